/*
 * Provides static entry points over a single ResourcePack: images, raw bytes, streams and flag
 * bytes are passed through to it, while frame tables are decoded here. parseFrames reads a header,
 * builds 10 field values per frame from a column-wise byte table, and hands them to each Frame
 * after Frame.loadImages has run. swapInPlace and findChunk exchange a palette with the bytes that
 * follow a chunk header inside image data. values, flags, fieldWidths, imageId and offset are
 * static scratch state shared by all calls.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public class ResourceLoader {
    private static final ResourcePack pack = new ResourcePack();
    static short[] values;
    static boolean[] flags;
    static byte[] fieldWidths;
    private static char imageId;
    private static int offset;

    private ResourceLoader() {
    }

    public static Frame[] loadFrames(int id) {
        return loadFramesData(id, null);
    }

    public static Frame[] loadFramesData(int id, byte[] palette) {
        return parseFrames(id, palette, openStream(id), null);
    }

    private static Frame[] parseFrames(int id, byte[] palette, DataInputStream dis, DataInputStream unusedStream) {
        try {
            // The low bits come from the stream, and the top six bits (mask 64512) are kept from
            // the requested id.
            imageId = (char) (dis.readChar() | id & 64512);
            dis.readByte();
            byte[] data = new byte[dis.readShort() - 4];
            char layoutMask = dis.readChar();
            char countAndFlags = dis.readChar();
            dis.readFully(data);
            // The scratch arrays are allocated once and reused by later calls.
            if (flags == null) {
                touch();
                flags = new boolean[20];
                fieldWidths = new byte[10];
                values = new short[10];
            }

            // The top four bits of countAndFlags go to flags 16 to 19; the low 12 bits are the
            // frame count, so there are at most 4095 frames.
            int mask = 32768;
            int count;
            for (count = 0; count < 4; ++count) {
                flags[16 + count] = (countAndFlags & mask) != 0;
                mask >>= 1;
            }

            count = countAndFlags & 4095;
            Frame[] frames = null;

            for (int bit = 0; bit < 16; ++bit) {
                // A clear bit in layoutMask makes the matching flag true.
                flags[bit] = (layoutMask >> bit & 1) == 0;
            }

            // Field widths: 0 = absent, 1 = one byte, 2 = two bytes
            int flagIndex = 5;
            // Groups 0, 1 and 2 hold 2, 4 and 4 fields, 10 in all; a group is present when
            // flags[group] is set, and each present field takes the next flag from index 5 on to
            // choose two bytes over one.
            int widthIndex = 0;
            for (int group = 0; group < 3; ++group) {
                for (int k = 0; k < (group == 0 ? 2 : 4); ++widthIndex) {
                    fieldWidths[widthIndex] = flags[group] ? (flags[flagIndex++] ? (byte) 2 : (byte) 1) : (byte) 0;
                    ++k;
                }
            }

            int pos = 0;
            touch();
            frames = new Frame[count];

            for (int s = 0; s < count; ++s) {
                frames[s] = new Frame();
            }

            // Images are attached before any field values are read.
            Frame.loadImages(frames, imageId, palette, unusedStream);

            for (int frameIdx = 0; frameIdx < count; ++frameIdx) {
                pos = 0;

                // Fields are stored column by column: the values of one field for all frames, then
                // the next field. index picks this frame within the column and pos then moves past
                // the whole column. E.g. with 3 frames, field 0 one byte and field 1 two bytes,
                // frame 1 reads field 0 at 1 and field 1 at 3 + 2 = 5.
                for (int field = 0; field < values.length; ++field) {
                    int value = 0;
                    int shift;
                    if ((shift = fieldWidths[field] - 1) >= 0) {
                        int index = pos + (frameIdx << shift);
                        if (shift == 0) {
                            value = data[index];
                            // One-byte fields 0, 1, 6 and 7 stay signed; the others are read as 0
                            // to 255.
                            if (field > 1 && field != 6 && field != 7) {
                                value &= 255;
                            }
                        } else {
                            // Two-byte fields are big-endian, and the short cast below makes
                            // values above 32767 negative.
                            value = (data[index] & 255) << 8 | data[index + 1] & 255;
                        }

                        pos = index + (count - frameIdx << shift);
                    }

                    // Absent fields are stored as 0.
                    values[field] = (short) value;
                }

                frames[frameIdx].readFields(values);
            }

            return frames;
        } catch (Exception e) {
            return null;
        }
    }

    public static Image createImage(byte[] data, int off, int len) {
        touch();
        Image result = Image.createImage(data, off, len);
        touch();
        return result;
    }

    public static Image getImage(int id) {
        return loadImage(id, null);
    }

    public static Image loadImage(int id, byte[] palette) {
        return pack.loadImage(id, palette);
    }

    /**
     * Exchanges palette.length bytes, starting just past the located chunk header, with the
     * contents of palette, so both arrays change and a second call with the same palette undoes
     * the first. It does nothing for a null palette or when the chunk is not found, and exceptions
     * are swallowed.
     */
    public static void swapInPlace(byte[] data, int index, byte[] palette) {
        if (palette != null) {
            DataInputStream stream = createStream(data, index, data.length - index);

            try {
                if (findChunk(stream) != -1) {
                    int src = 0;
                    // offset is relative to index, since the stream starts there.
                    int dst = index + offset;

                    while (src < palette.length) {
                        byte tmp = data[dst];
                        data[dst++] = palette[src];
                        palette[src++] = tmp;
                    }
                }
            } catch (Exception e) {
            }

        }
    }

    // Walks the PNG chunks until PLTE (returns its length) or IEND (returns -1);
    // offset ends just past the chunk header.
    private static int findChunk(DataInputStream stream) throws IOException {
        // Skips the 8-byte signature; offset tracks the position from the start of the stream.
        stream.skipBytes(8);
        offset = 8;
        int length = -1;

        while (true) {
            int chunkLength = stream.readInt();
            int chunkType = stream.readInt();
            offset += 8;
            if (1347179589 == chunkType) {
                length = chunkLength;
                break;
            }

            if (1229278788 == chunkType) {
                break;
            }

            // Skips the chunk data plus its 4-byte checksum.
            stream.skipBytes(chunkLength + 4);
            offset += chunkLength + 4;
        }

        return length;
    }

    public static byte[] getBytes(int id) {
        return pack.loadBytes(id);
    }

    public static DataInputStream openStream(int id) {
        DataInputStream stream = pack.openStream(id);
        if (stream.markSupported()) {
            stream.mark(0);
        }

        return stream;
    }

    public static byte getByte(int id) {
        return pack.flagsOf(id);
    }

    public static void clearCache() {
        pack.reset();
    }

    public static SpriteSet getDescriptor(int id) {
        return SpriteSet.load(id);
    }

    public static DataInputStream createStream(byte[] bytes, int off, int len) {
        return new DataInputStream(new ByteArrayInputStream(bytes, off, len));
    }

    public static void touch() {
    }
}
