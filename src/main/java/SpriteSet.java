/*
 * Loads a packed sprite description from a resource stream into parallel arrays and answers
 * geometry and drawing queries over it. Cells list frame references with offsets. Frames list
 * pieces that each place a shared image part with a two-bit transform, and also carry rectangles
 * tagged with a group and a kind flag. load fills the arrays in one pass over the stream; getFrame
 * and getStateFrame then build AnimationFrame objects lazily from bounds computed into a shared
 * static buffer, and cache them per index. paintFrame draws a frame by shifting each part by its
 * piece offset, drawing it and shifting it back.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class SpriteSet {
    /**
     * Id passed to load, set once the stream has opened.
     */
    int resourceId;
    /* parts[index] = one image region with srcX, srcY, width and height
     */
    Frame[] parts;
    /* cellRanges[index] & 0x3ff      = number of frame references in the cell
     * cellRanges[index] >>> 16       = first frame reference of the cell
     * cellRanges[index] & 0xfc00     = extra 6-bit value read for the cell
     */
    int[] cellRanges;
    int[] cellSpans;
    /* frameRefAttrs[index] = low byte of the value read for each frame reference
     */
    byte[] frameRefAttrs;
    /* frameRefs[index] >> 22            = frame index
     * frameRefs[index] << 10 >> 22      = x offset
     * frameRefs[index] << 20 >> 22      = y offset
     */
    int[] frameRefs;
    /* frameFirstPiece[index] = first entry in pieceData and pieceAttrs for the frame
     */
    char[] frameFirstPiece;
    /*
     * frameData[index] & 0xff           = part count for the frame
     * frameData[index] >>> 16           = first entry in pieceFlags
     * frameData[index] >> 8 & 0xff      = piece count for the frame
     */
    int[] frameData;
    /* pieceFlags[index] & 3            = transform flags
     * pieceFlags[index] >>> 22         = part index
     * pieceFlags[index] << 10 >> 22    = x offset
     * pieceFlags[index] << 20 >> 22    = y offset
     */
    int[] pieceFlags;
    /* pieceData[index] >> 21           = piece x
     * pieceData[index] << 11 >> 21     = piece y
     * pieceData[index] & 0x3ff         = piece width
     */
    int[] pieceData;
    /* pieceAttrs[index] >> 6           = piece height
     * pieceAttrs[index] & 0x1f         = piece group
     * pieceAttrs[index] & 0x20         = piece kind flag
     */
    char[] pieceAttrs;
    /**
     * Values read after the piece tables, as a char count followed by one variable-length value
     * each.
     */
    char[] durations;
    /**
     * Allocated on first use with one slot per frame; a null slot means getFrame has not built
     * that frame yet.
     */
    private AnimationFrame[] frameCache;
    /**
     * Same caching as frameCache, but indexed by cell and filled by getStateFrame.
     */
    private AnimationFrame[] stateFrameCache;
    /**
     * Shared scratch for the left, top, width and height written by computeBounds and
     * computeTileBounds; its contents hold only until the next bounds call.
     */
    private static int[] boundsBuffer = new int[4];
    /**
     * Stream that every read helper uses; load sets it and clears it at the end, so only one load
     * can be in progress at a time.
     */
    private static DataInputStream input;

    SpriteSet() {}

    /**
     * Builds the AnimationFrame for a whole cell from its untransformed bounds, passing the
     * negated cell index, and caches it in stateFrameCache.
     */
    AnimationFrame getStateFrame(int state) {
        if (this.stateFrameCache == null) {
            this.stateFrameCache = new AnimationFrame[getCellCount()];
        }
        AnimationFrame animationFrame = this.stateFrameCache[state];
        if (animationFrame != null) {
            return animationFrame;
        }
        // The nested getFrame calls inside computeBounds may overwrite boundsBuffer, which does no
        // harm because computeBounds writes it only after its loop.
        computeBounds(state, 0, boundsBuffer);
        AnimationFrame created = new AnimationFrame(this, -state, boundsBuffer);
        this.stateFrameCache[state] = created;
        return created;
    }

    /**
     * Returns the cached AnimationFrame for a frame, building it from computeTileBounds on first
     * use; an index at or past getFrameCount makes the array access throw.
     */
    public AnimationFrame getFrame(int index) {
        if (this.frameCache == null) {
            this.frameCache = new AnimationFrame[getFrameCount()];
        }
        AnimationFrame animationFrame = this.frameCache[index];
        if (animationFrame != null) {
            return animationFrame;
        }
        computeTileBounds(index, 0, boundsBuffer);
        AnimationFrame created = new AnimationFrame(this, index, boundsBuffer);
        this.frameCache[index] = created;
        return created;
    }

    /**
     * Writes into bounds the box enclosing every frame placed by the cell's references, as left,
     * top, width and height. Each reference offset goes through transformX and transformY as a
     * zero-size point and is added to what getOffsetX and getOffsetY return for that transform.
     * Frames spanning x 0..10 and 5..20 give left 0 and width 20. An empty cell leaves left and
     * top at Integer.MAX_VALUE with width and height 0.
     */
    public void computeBounds(int cell, int transform, int[] bounds) {
        int count = getCellFrameCount(cell);
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        int first = this.cellRanges[cell] >>> 16;
        for (int n = 0; n < count; n++) {
            int ref = this.frameRefs[first + n];
            int frameIndex = ref >> 22;
            int offsetX = (ref << 10) >> 22;
            int offsetY = (ref << 20) >> 22;
            AnimationFrame frame = getFrame(frameIndex);
            int frameX = frame.getOffsetX(transform);
            int frameY = frame.getOffsetY(transform);
            int x = 0;
            int y = 0;
            if (transform != 0) {
                x = frameX + transformX(offsetX, offsetY, 0, 0, transform);
                y = frameY + transformY(offsetX, offsetY, 0, 0, transform);
            } else {
                x = frameX + offsetX;
                y = frameY + offsetY;
            }
            minX = Math.min(minX, x);
            minY = Math.min(minY, y);
            maxX = Math.max(maxX, x + frame.getFrameWidth(transform));
            maxY = Math.max(maxY, y + frame.getFrameHeight(transform));
        }
        bounds[0] = minX;
        bounds[1] = minY;
        // Width stays 0 only when the loop never ran, since then both extremes still hold their
        // starting values.
        bounds[2] = (minX != Integer.MAX_VALUE || maxX != Integer.MIN_VALUE) ? maxX - minX : 0;
        bounds[3] = (minY != Integer.MAX_VALUE || maxY != Integer.MIN_VALUE) ? maxY - minY : 0;
    }

    /**
     * Computes the same left, top, width and height box for one frame from its parts, walking
     * pieceFlags from the index in frameData's upper half for the part count in its low byte. Each
     * part's transform is its own two bits XORed with the requested transform, and bit 4 swaps
     * which of the part's width and height extends the box horizontally.
     */
    public void computeTileBounds(int frameIndex, int transform, int[] bounds) {
        int data = this.frameData[frameIndex];
        int start = data >>> 16;
        int end = start + (data & 0xff);
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        int next = start;
        while (true) {
            start = next;
            if (start >= end) {
                break;
            }
            next = start + 1;
            int flags = this.pieceFlags[start];
            int partTransform = (flags & 3) ^ transform;
            Frame frame = this.parts[flags >>> 22];
            int partX = frame.srcX + ((flags << 10) >> 22);
            int partY = frame.srcY + ((flags << 20) >> 22);
            int transformX = transformX(partX, partY, frame.width, frame.height, partTransform);
            int transformY = transformY(partX, partY, frame.width, frame.height, partTransform);
            int right = transformX + ((partTransform & 4) == 0 ? frame.width : frame.height);
            int bottom = transformY + ((partTransform & 4) == 0 ? frame.height : frame.width);
            minX = Math.min(minX, transformX);
            minY = Math.min(minY, transformY);
            maxX = Math.max(maxX, right);
            maxY = Math.max(maxY, bottom);
        }
        bounds[0] = minX;
        bounds[1] = minY;
        bounds[2] = (minX != Integer.MAX_VALUE || maxX != Integer.MIN_VALUE) ? maxX - minX : 0;
        bounds[3] = (minY != Integer.MAX_VALUE || maxY != Integer.MIN_VALUE) ? maxY - minY : 0;
    }

    /**
     * Copies the frame's rectangles into rects, at most rects.length of them, and returns how many
     * were written; a non-negative group keeps only pieces of that group. With transform bit 4 the
     * position is computed from the unswapped size and then width and height are exchanged;
     * otherwise bits 2 and 1 mirror x and y about zero, so a piece at x 3 of width 10 under
     * transform 2 lands at x -13. Shape is 4 when the kind flag is set, otherwise 3.
     */
    public int fillPieces(int frameIndex, int transform, Rect[] rects, int group) {
        // These rectangles come from frameFirstPiece and the count in bits 8 to 15 of frameData, a
        // range kept apart from the pieceFlags entries that paintFrame walks.
        int start = this.frameFirstPiece[frameIndex];
        int end = start + ((this.frameData[frameIndex] >> 8) & 0xff);
        int filled = 0;
        for (int piece = start; piece < end && filled < rects.length; piece++) {
            int data = this.pieceData[piece];
            int x = data >> 21;
            int y = (data << 11) >> 21;
            int width = data & 0x3ff;
            char attrs = this.pieceAttrs[piece];
            int height = attrs >> 6;
            int pieceGroup = attrs & 31;
            boolean kindFlag = (attrs & 32) != 0;
            // a negative group accepts every piece
            if (group >= 0) {
                if (pieceGroup != group) {
                    continue;
                }
            }
            Rect rect = rects[filled];
            if (transform != 0) {
                if ((transform & 4) != 0) {
                    rect.x = transformX(x, y, width, height, transform);
                    rect.y = transformY(x, y, width, height, transform);
                    int swap = width;
                    width = height;
                    height = swap;
                } else {
                    rect.x = (transform & 2) == 0 ? x : -(x + width);
                    rect.y = (transform & 1) == 0 ? y : -(y + height);
                }
            } else {
                rect.x = x;
                rect.y = y;
            }
            rect.width = width;
            rect.height = height;
            rect.group = pieceGroup;
            rect.shape = kindFlag ? 4 : 3;
            filled++;
        }
        return filled;
    }

    /**
     * The piece count sits in bits 8 to 15 of the frame's packed data.
     */
    public int getPieceCount(int frameIndex) {
        return (this.frameData[frameIndex] >> 8) & 0xff;
    }

    /**
     * Each cell has exactly one packed range entry, so the array length is the cell count.
     */
    public int getCellCount() {
        return this.cellRanges.length;
    }

    public int getFrameCount() {
        return this.frameData.length;
    }

    /**
     * The low ten bits of a cell's range hold its frame reference count.
     */
    public int getCellFrameCount(int cell) {
        return this.cellRanges[cell] & 0x3ff;
    }

    /**
     * Draws each part of the frame at x, y, using the piece transform XORed with the requested
     * one. A Frame in parts is shared by every piece that names it, so its source position is
     * shifted only around the drawAt call and restored straight after; leaving it shifted would
     * move that part in every later use.
     */
    public void paintFrame(Graphics graphics, int frameIndex, int x, int y, int transform) {
        int data = this.frameData[frameIndex];
        int start = data >>> 16;
        int end = start + (data & 0xff);
        int piece = start;
        while (piece < end) {
            int current = piece;
            piece++;
            int flags = this.pieceFlags[current];
            int offsetX = (flags << 10) >> 22;
            int offsetY = (flags << 20) >> 22;
            Frame frame = this.parts[flags >>> 22];
            frame.srcX += offsetX;
            frame.srcY += offsetY;
            frame.drawAt(graphics, x, y, (flags & 3) ^ transform);
            frame.srcX -= offsetX;
            frame.srcY -= offsetY;
        }
    }

    /**
     * Replaces the image parts that pieceFlags index into; the part indices already loaded must
     * stay within the new array.
     */
    public void setParts(Frame[] parts) {
        this.parts = parts;
    }

    /**
     * Reads the resource in the order the arrays depend on: cell ranges and their 6-bit extras,
     * frame references and their high bits, frame part ranges, packed transforms and their high
     * bits, per-frame piece counts, then piece positions, sizes and attributes, and finally the
     * trailing values. Any exception ends loading early, and the set is returned with only the
     * arrays filled so far.
     */
    static SpriteSet load(int id) {
        SpriteSet spriteSet = new SpriteSet();
        try {
            input = ResourceLoader.openStream(id);
            spriteSet.resourceId = id;
            input.read();
            int cellCount = input.readChar();
            spriteSet.cellRanges = new int[cellCount];
            spriteSet.cellSpans = new int[cellCount];
            // The sum of the per-cell counts sizes both frame reference arrays.
            int refCount = readOffsets(spriteSet.cellRanges);
            for (int n = 0; n < cellCount; n++) {
                // The signed value is cut to six bits and placed in bits 10 to 15, just above the
                // ten-bit count.
                spriteSet.cellRanges[n] |= (0x3f & readSignedVar()) << 10;
            }
            spriteSet.frameRefAttrs = new byte[refCount];
            spriteSet.frameRefs = new int[refCount];
            for (int n = 0; n < refCount; n++) {
                // The low byte of each value goes to frameRefAttrs and the rest starts the packed
                // reference, whose frame index and offsets readHighBits ORs in next.
                int value = readVarInt();
                spriteSet.frameRefAttrs[n] = (byte) value;
                spriteSet.frameRefs[n] = value >> 8;
            }
            readHighBits(spriteSet.frameRefs);
            int frameCount = input.readChar();
            spriteSet.frameFirstPiece = new char[frameCount];
            spriteSet.frameData = new int[frameCount];
            // Each frame entry gets its first pieceFlags index in the upper half and its part
            // count below it; the returned total sizes pieceFlags.
            int partCount = readOffsets(spriteSet.frameData);
            spriteSet.pieceFlags = new int[partCount];
            // transform flags are packed four to a value, two bits each
            int packed = 0;
            int bitsLeft = 0;
            // Pairs are taken from the highest bits down, so 228 (binary 11100100) gives 3, 2, 1
            // and 0 to four consecutive parts.
            for (int n = 0; n < partCount; n++) {
                int current = packed;
                if (bitsLeft == 0) {
                    packed = readVarInt();
                    current = packed;
                    bitsLeft = 8;
                }
                bitsLeft -= 2;
                spriteSet.pieceFlags[n] = 3 & (current >> bitsLeft);
            }
            readHighBits(spriteSet.pieceFlags);
            int pieceTotal = 0;
            for (int n = 0; n < frameCount; n++) {
                int pieces = readVarInt();
                // The piece count goes to bits 8 to 15 and frameFirstPiece keeps the running
                // total, so frames with 2 and 3 pieces start at 0 and 2.
                spriteSet.frameData[n] |= pieces << 8;
                spriteSet.frameFirstPiece[n] = (char) pieceTotal;
                pieceTotal += pieces;
            }
            spriteSet.pieceData = new int[pieceTotal];
            spriteSet.pieceAttrs = new char[pieceTotal];
            for (int n = 0; n < pieceTotal; n++) {
                // x fills bits 21 to 31 as a signed value, read back with >> 21.
                spriteSet.pieceData[n] |= readSignedVar() << 21;
            }
            for (int n = 0; n < pieceTotal; n++) {
                // Shifting left 21 and then unsigned right 11 drops y into bits 10 to 20, which
                // fillPieces recovers with << 11 >> 21.
                spriteSet.pieceData[n] |= (readSignedVar() << 21) >>> 11;
            }
            for (int n = 0; n < pieceTotal; n++) {
                // Width goes in the low bits and is read back through & 0x3ff.
                spriteSet.pieceData[n] |= readVarInt();
            }
            for (int n = 0; n < pieceTotal; n++) {
                // Height sits above the six low bits, which the next loop fills with the group and
                // kind flag.
                spriteSet.pieceAttrs[n] = (char) (readVarInt() << 6);
            }
            for (int n = 0; n < pieceTotal; n++) {
                spriteSet.pieceAttrs[n] |= (char) readVarInt();
            }
            int extraCount = input.readChar();
            spriteSet.durations = new char[extraCount];
            for (int n = 0; n < extraCount; n++) {
                spriteSet.durations[n] = (char) readVarInt();
            }
        } catch (Exception e) {
        }
        input = null;
        return spriteSet;
    }

    // one unsigned byte, or an escape byte 255 followed by a char
    private static int readVarInt() throws IOException {
        int read = input.read();
        return read == 255 ? input.readChar() : read;
    }

    // one signed byte, or an escape byte -128 followed by a short
    private static int readSignedVar() throws IOException {
        int readByte = input.readByte();
        return readByte == -128 ? input.readShort() : readByte;
    }

    /**
     * Stores each count in the low half and the sum of all earlier counts in the upper half, and
     * returns the grand total. Counts 3, 0, 2 become (0<<16)|3, (3<<16)|0 and (3<<16)|2, and 5 is
     * returned.
     */
    private static int readOffsets(int[] values) throws IOException {
        int total = 0;
        int n = 0;
        while (n < values.length) {
            int value = readVarInt();
            values[n] = (total << 16) | value;
            total += value;
            n++;
        }
        return total;
    }

    /**
     * ORs three fields into each packed value in three passes over the array: an unsigned value at
     * bit 22 and up, then two signed ten-bit values in bits 12 to 21 and bits 2 to 11, matching
     * the >> 22, << 10 >> 22 and << 20 >> 22 decoding used elsewhere.
     */
    private static void readHighBits(int[] values) throws IOException {
        int length = values.length;
        for (int n = 0; n < length; n++) {
            values[n] |= readVarInt() << 22;
        }
        for (int n = 0; n < length; n++) {
            values[n] |= (readSignedVar() << 22) >>> 10;
        }
        for (int n = 0; n < length; n++) {
            values[n] |= (readSignedVar() << 22) >>> 20;
        }
    }

    /**
     * Maps a rectangle's left edge under a transform: bit 4 swaps axes so the y input supplies x,
     * and the matching mirror bit turns the edge into -(edge + size), reflecting the span about
     * zero.
     */
    public static int transformX(int x, int y, int width, int height, int transform) {
        if ((transform & 4) != 0) {
            return (transform & 1) == 0 ? y : -(y + height);
        }
        return (transform & 2) == 0 ? x : -(x + width);
    }

    /**
     * Counterpart of transformX for the top edge: with bit 4 set, x supplies y and bit 2 mirrors
     * it; otherwise bit 1 mirrors y.
     */
    public static int transformY(int x, int y, int width, int height, int transform) {
        if ((transform & 4) != 0) {
            return (transform & 2) == 0 ? x : -(x + width);
        }
        return (transform & 1) == 0 ? y : -(y + height);
    }
}
