/*
 * Holds a table of strings, stored as runs of modified UTF-8 each prefixed by a 16-bit length and
 * packed into one byte array, and decodes them on request. The constructor records each string's
 * start offset plus one end offset, so a string's length is the gap to the next offset. Offsets
 * are chars when the whole input fits in 65535 bytes and ints otherwise. getString decodes into a
 * static buffer shared by all instances when the string is at most 128 bytes.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class CompressedStrings {
   private int[] intOffsets;
   private char[] charOffsets;
   private int stringCount;
   private byte[] data;
   private static StringBuffer sharedBuffer;

   public CompressedStrings(int resourceId) {
      this(ResourceLoader.getBytes(resourceId));
   }

   public CompressedStrings(byte[] bytes) {
      this(new DataInputStream(new ByteArrayInputStream(bytes)), bytes.length);
   }

   public CompressedStrings(DataInputStream in, int size) {
      try {
         // The header gives the string count, and one extra slot holds the end offset. The data
         // array excludes the 2-byte header and each 2-byte length: 20 input bytes with a count of
         // 3 leave 20 - 8 = 12 data bytes.
         this.stringCount = in.readChar() + 1;
         if (size <= '\uffff') {
            this.charOffsets = new char[this.stringCount];
         } else {
            this.intOffsets = new int[this.stringCount];
         }

         this.data = new byte[size - (this.stringCount << 1)];
         --this.stringCount;
         int offset = 0;

         for(int i = 0; i < this.stringCount; ++i) {
            if (this.charOffsets != null) {
               this.charOffsets[i] = (char)offset;
            } else {
               this.intOffsets[i] = offset;
            }

            int length = in.readShort();
            if (length > 0) {
               in.readFully(this.data, offset, length);
            }

            offset += length;
         }

         if (this.charOffsets != null) {
            this.charOffsets[this.stringCount] = (char)offset;
         } else {
            this.intOffsets[this.stringCount] = offset;
         }
      } catch (Exception e) {
      }

   }

   public String getString(int index) {
      int length = this.getStringLength(index);
      StringBuffer buffer;
      // The shared buffer is reused across calls; toString copies its contents out before the next
      // call clears it.
      if (length <= 128) {
         if (sharedBuffer == null) {
            sharedBuffer = new StringBuffer();
         }

         buffer = sharedBuffer;
      } else {
         buffer = new StringBuffer(length);
      }

      return this.readString(index, buffer).toString();
   }

   public StringBuffer readString(int index, StringBuffer buffer) {
      // Clearing first makes the decoded string the buffer's whole contents.
      buffer.setLength(0);
      return this.readStringAt(index, buffer, 0);
   }

   public StringBuffer readStringAt(int index, StringBuffer buffer, int pos) {
      int start = this.getStringStart(index);
      int length = this.getStringLength(index);

      try {
         decodeInto(this.data, start, length, buffer, pos);
      } catch (Exception e) {
      }

      return buffer;
   }

   private int getStringStart(int index) {
      return this.charOffsets != null ? this.charOffsets[index] : this.intOffsets[index];
   }

   private int getStringLength(int index) {
      int length;
      if (this.charOffsets != null) {
         length = this.charOffsets[index + 1] - this.charOffsets[index];
         if (this.charOffsets[0] != 0) {
            length -= 2;
         }
      } else {
         length = this.intOffsets[index + 1] - this.intOffsets[index];
         if (this.intOffsets[0] != 0) {
            length -= 2;
         }
      }

      return length;
   }

   // Decodes modified UTF-8 bytes, inserting the characters into the buffer at pos.
   public static void decodeInto(byte[] bytes, int start, int length, StringBuffer buffer, int pos) {
      int read;
      // Fast path that inserts plain ASCII bytes one by one until the first byte above 127.
      for(read = 0; read < length; pos++) {
         int charToDecode = bytes[start + read] & 255;
         if (charToDecode > 127) {
            break;
         }
         read++;
         buffer.insert(pos, (char)charToDecode);
      }

      while(read < length) {
         int lead = bytes[start + read] & 255;
         read++;
         char decoded = 0;
         // The high nibble selects the sequence length; continuation or unsupported lead bytes
         // yield char 0.
         switch(lead >> 4) {
         case 0:
         case 1:
         case 2:
         case 3:
         case 4:
         case 5:
         case 6:
         case 7:
            decoded = (char)lead;
            break;
         case 8:
         case 9:
         case 10:
         case 11:
         default:
            break;
         case 12:
         case 13:
            byte next = bytes[start + read];
            ++read;
            // Two-byte form: for bytes C3 A9, (3<<6)|41 gives 0xE9.
            decoded = (char)((lead & 31) << 6 | (next & 63) << 0);
            break;
         case 14:
            byte second = bytes[start + read];
            ++read;
            byte third = bytes[start + read];
            ++read;
            decoded = (char)((lead & 15) << 12 | (second & 63) << 6 | (third & 63) << 0);
         }

         // Inserting at an advancing pos keeps the decoded order and leaves any text after pos
         // behind the new characters.
         buffer.insert(pos++, decoded);
      }

   }
}
