import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * Reader for the game-asset packs ({@code RPxx.rp} and their split
 * {@code ...partN.rp} siblings).
 *
 * <h2>On-disk format</h2>
 *
 * <p>A package file starts with a single-byte header whose low bit selects
 * the width of each entry size ({@code 0} = 2 bytes, {@code 1} = 4 bytes):
 * <pre>
 *   byte   flags        (bit 0: entry-size width)
 *   char   entryCount
 *   entryLen × entryCount
 *   byte[entryCount] entryFlags
 *   // if hasPartial:
 *   int    totalBytes
 *   byte[totalBytes] concatenated-entries
 * </pre>
 *
 * <p>Entry IDs are encoded as {@code bankIndex * 1024 + slotIndex}.
 */
public class ResourcePack
{

    // ── Fields ────────────────────────────────────────────────────────────
    protected static int    currentBank = -1;

    protected boolean hasPartial;
    protected boolean    inMemory;
    protected int[] entrySizes;
    protected byte[]  data;
    protected byte[] entryFlags;

    private static StringBuffer nameBuffer = new StringBuffer(8);

    // ── Public entry accessors
    /**
     * Loads entry {@code id} as an {@link Image}; the entry bytes are passed
     * through {@link ResourceLoader#swapInPlace} with {@code scratch} before
     * decoding and again afterwards.
     */
    public Image loadImage(int id, byte[] scratch)
    {
        selectBank(id);
        // The low 10 bits are the slot and id >> 10 is the bank. Slot-only ids therefore fall in
        // bank 0 and never reload.
        int slot   = id & 0x3FF;
        byte[] bytes = dataOf(slot);
        int  off   = offsetOf(slot);
        // The same swap runs before and after decoding, so the pack buffer ends as it started.
        // Both calls need the same scratch.
        ResourceLoader.swapInPlace (bytes, off, scratch);
        Image img  = ResourceLoader.createImage(bytes, off, entrySizes[slot]);
        ResourceLoader.swapInPlace (bytes, off, scratch);
        return img;
    }

    /** @return a freshly-allocated byte[] copy of the entry. */
    public byte[] loadBytes(int id)
    {
        selectBank(id);
        int slot      = id & 0x3FF;
        ResourceLoader.touch();
        byte[] result = new byte[entrySizes[slot]];
        if(inMemory)
        {
            System.arraycopy(data, offsetOf(slot), result, 0, result.length);
        }
        else
        {
            readEntry(slot, result);
        }
        return result;
    }

    /** Reads an entry from its own part file when the pack isn't held in memory. */
    protected void readEntry(int slot, byte[] destination)
    {
        DataInputStream in = openResource(resourceName(currentBank, slot));
        try
        {
            in.readFully(destination, 0, destination.length);
        }
        catch(Exception e)
        {
            throw new RuntimeException(e.toString());
        }
        finally
        {
            try
            {
                in.close();
            }
            catch(Exception ignored) { }
        }
    }

    /** Opens a stream over entry {@code id}. */
    public DataInputStream openStream(int id)
    {
        selectBank(id);
        int slot = id & 0x3FF;
        return ResourceLoader.createStream(dataOf(slot), offsetOf(slot), entrySizes[slot]);
    }

    /** @return byte offset of entry {@code id} in the concatenated buffer. */
    public int offsetOf(int id)
    {
        // Offset is the sum of earlier entry sizes, e.g. sizes {10, 20, 5} give 30 for slot 2. It
        // is 0 when not in memory, because dataOf then returns the entry alone.
        selectBank(id);
        int slot = id & 0x3FF;
        int total = 0;
        if(inMemory)
        {
            while(--slot >= 0) total += entrySizes[slot];
        }
        return total;
    }

    /** Returns the flags byte for entry {@code id}. */
    public byte flagsOf(int id)
    {
        selectBank(id);
        return entryFlags[id & 0x3FF];
    }

    /**
     * Returns the buffer holding entry {@code id}: the whole pack data when
     * in memory, otherwise a fresh copy of the entry.
     */
    public byte[] dataOf(int id)
    {
        selectBank(id);
        return inMemory ? data : loadBytes(id);
    }

    // ── Bank lifecycle ────────────────────────────────────────────────────
    /**
     * Switches the active bank to the one that owns {@code id}. Bank 0 and
     * the current bank need no loading.
     */
    public void selectBank(int id)
    {
        int bank = id >> 10;
        // currentBank is set even when opening or parsing failed, so a missing bank is not retried
        // on later calls.
        if(bank == 0 || bank == currentBank) return;
        reset();
        if(bank > 0)
        {
            try
            {
                ResourceLoader.touch();
                DataInputStream in = openBank(bank);
                if(in != null)
                {
                    parseHeader(in);
                    in.close();
                }
                ResourceLoader.touch();
                ResourceLoader.touch();
            }
            catch(Exception ignored){ }
            currentBank = bank;
        }
    }

    /** Hook for subclasses that need to release cached resources on bank swap. */
    void onReset() { }

    /**
     * Parses the header + size table + entry-flag table (+ optional inlined
     * body when {@link #hasPartial} is set) from {@code in}. Leaves the
     * archive ready for {@link #loadBytes} / {@link #loadImage} calls.
     */
    public boolean parseHeader(DataInputStream in)
    {
        reset();
        // Set to 0 here; selectBank then replaces it with the bank that was loaded.
        currentBank = 0;
        try
        {
            // Header bit 0 picks 2 or 4 bytes per size: (1 + bit) << 1.
            int entryBytes = (1 + (in.read() & 1)) << 1;
            int entryCount = in.readChar();
            byte[] raw = new byte[entryBytes * entryCount];
            in.readFully(raw);
            entrySizes = new int[entryCount];
            int total  = 0;
            int cursor = 0;
            for(int i = 0; i < entryCount; i++)
            {
                for(int j = entryBytes - 1; j >= 0; j--)
                    entrySizes[i] |= (0xFF & raw[cursor++]) << (j << 3);
                total += entrySizes[i];
            }
            entryFlags = new byte[entryCount];
            in.readFully(entryFlags);
            if(hasPartial)
            {
                data = new byte[in.readInt()];
                in.readFully(data);
            }
            return true;
        }
        catch(Exception e)
        {
            reset();
            return false;
        }
    }

    public void reset()
    {
        entrySizes  = null;
        entryFlags = null;
        data  = null;
        currentBank = -1;
        onReset();
        ResourceLoader.touch();
    }

    // ── Archive-file open helpers ───────────────────────────────────────
    public DataInputStream openResource(String path)
    {
        InputStream is = getClass().getResourceAsStream(path);
        if(is != null) return new DataInputStream(is);
        return null;
    }

    public DataInputStream openBank(int bankIndex)
    {
        // Banks are always held in memory with an inlined body, so parseHeader reads the data
        // block.
        inMemory = true;
        hasPartial = true;
        return openResource(resourceName(bankIndex, -1));
    }

    /** Default archive filename: {@code "/RP<bank>.rp"}. */
    protected String resourceName(int bank, int slot)
    {
        return buildResourceName(bank, slot, null);
    }

    /**
     * Builds {@code "/RP<bank>[part<slot>].<ext>"}, with {@code ext}
     * defaulting to {@code "rp"}, in the shared {@link #nameBuffer}.
     */
    protected String buildResourceName(int bank, int slot, String ext)
    {
        // The static buffer is shared, so concurrent calls would mix their names.
        nameBuffer.setLength(0);
        nameBuffer.append('/');
        nameBuffer.append("RP");
        BaseCanvas.appendNumber(nameBuffer, bank);
        // Slot -1 names the whole bank file; other slots name a part file.
        if(slot != -1)
        {
            nameBuffer.append("part");
            BaseCanvas.appendNumber(nameBuffer, slot);
        }
        nameBuffer.append('.');
        if(ext == null) ext = "rp";
        nameBuffer.append(ext);
        return nameBuffer.toString();
    }
}
