/*
 * Describes one frame of a sprite sheet as a rectangle placed relative to the draw point, and
 * reports that rectangle's position and size under a flag mask: bit 4 swaps the horizontal and
 * vertical axes, bit 2 reflects the horizontal span and bit 1 reflects the vertical span. Drawing
 * and region lookups are handed to the owning SpriteSet together with the stored frame index.
 */
import javax.microedition.lcdui.Graphics;

public class AnimationFrame extends Sprite {
    private final SpriteSet sheet;
    private final short frameIndex;
    public final short frameX;
    public final short frameY;
    public final short frameWidth;
    public final short frameHeight;

    AnimationFrame(SpriteSet sheet, int frameIndex, int[] info) {
        this.sheet = sheet;
        this.frameIndex = (short) frameIndex;
        this.frameX = (short) info[0];
        this.frameY = (short) info[1];
        this.frameWidth = (short) info[2];
        this.frameHeight = (short) info[3];
    }

    /**
     * With bit 4 set, the vertical values are used and bit 1 chooses reflection. A reflected span
     * becomes -(start + size): for example, frameX 3, width 10 and flags 2 give -13.
     */
    public int getOffsetX(int flags) {
        if ((flags & 4) != 0) {
            if ((flags & 1) == 0) {
                return frameY;
            }
            return -(frameY + frameHeight);
        }
        if ((flags & 2) == 0) {
            return frameX;
        }
        return -(frameX + frameWidth);
    }

    public int getOffsetY(int flags) {
        if ((flags & 4) != 0) {
            if ((flags & 2) == 0) {
                return frameX;
            }
            return -(frameX + frameWidth);
        }
        if ((flags & 1) == 0) {
            return frameY;
        }
        return -(frameY + frameHeight);
    }

    public int getFrameWidth(int flags) {
        if ((flags & 4) == 0) {
            return frameWidth;
        }
        return frameHeight;
    }

    public int getFrameHeight(int flags) {
        if ((flags & 4) == 0) {
            return frameHeight;
        }
        return frameWidth;
    }

    public void drawAt(Graphics g, int x, int y, int flags) {
        sheet.paintFrame(g, frameIndex, x, y, flags);
    }

    public void getTransformedRect(int flags, int[] rect) {
        rect[0] = getOffsetX(flags);
        rect[1] = getOffsetY(flags);
        rect[2] = getFrameWidth(flags);
        rect[3] = getFrameHeight(flags);
    }

    public int collectRegions(int flags, Rect[] out, int group) {
        return sheet.fillPieces(frameIndex, flags, out, group);
    }

    /**
     * A negative index counts as a frame with no regions.
     */
    public int countRegions() {
        if (frameIndex < 0) {
            return 0;
        }
        return sheet.getPieceCount(frameIndex);
    }

}
