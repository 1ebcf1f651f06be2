/*
 * Keeps an ARGB copy of a frame's clip region and draws it through BaseCanvas.drawRGB with a
 * per-image alpha. The buffer is rewritten in place. Each draw first brings it to the requested
 * transform flags, then rewrites its alpha bytes. appliedFlags and appliedAlpha record what the
 * buffer holds, so that work repeats only when something changes. Draws with flag 4 use a rotated
 * copy built on first use.
 */
import javax.microedition.lcdui.Graphics;

// Frame backed by an ARGB pixel buffer, drawn with a global alpha and cached transforms.
class AlphaImage extends Frame {
    /**
     * As a byte, -1 reads as 255, fully opaque; 0 skips drawing.
     */
    private byte alpha = -0x1;
    /**
     * 0 means prepareAlphaMask has not yet run on the loaded pixels.
     */
    private byte appliedAlpha;
    private byte appliedFlags;
    private int[] pixels;
    private byte[] alphaMask;
    private AlphaImage mirrorCopy;

    AlphaImage(Frame frame) {
        frame.copyTo(this);
        loadFrom(frame);
    }

    private AlphaImage() {
    }

    /**
     * Forces the source to opaque, untransformed pixels before rotating, then restores its alpha
     * value; the source reapplies it on its next draw because its alpha then differs from
     * appliedAlpha.
     */
    private void copyFrom(AlphaImage src) {
        src.copyTo(this);
        this.width = src.height;
        this.height = src.width;
        int savedAlpha = src.getAlpha();
        src.setAlpha(255);
        src.applyAlpha();
        src.setFlags(0x0);
        this.pixels = Frame.rotateInts(src.pixels, src.width, src.height);
        Frame.mirrorRowsInts(this.pixels, this.width, this.height);
        src.setAlpha(savedAlpha);
    }

    private void loadFrom(Frame frame) {
        ResourceLoader.touch();
        this.pixels = new int[this.width * this.height];
        BaseCanvas.getRGB(frame.image, this.pixels, 0x0, this.width, frame.clipSrcX, frame.clipSrcY, this.width, this.height);
    }

    private void applyAlpha() {
        if (this.alpha == 0x0) {
            return;
        }
        // Normalize once, on the first non-opaque alpha; after that the buffer holds alpha 255.
        if (this.appliedAlpha == 0x0) {
            if ((this.alpha & 0xff) == 0xff) {
                return;
            }
            prepareAlphaMask();
            this.appliedAlpha = -0x1;
        }
        if (this.alphaMask != null) {
            // The top byte of mask * (alpha + 1) << 16 is (mask * (alpha + 1)) >> 8, so mask 128
            // with alpha 127 gives 64, and 255 with 255 stays 255.
            int scale = ((this.alpha & 0xff) + 0x1) << 16;
            for (int i = this.pixels.length - 0x1; i >= 0x0; i--) {
                this.pixels[i] = ((this.alphaMask[i] & 0xff) * scale & -0x1000000) | (this.pixels[i] & 0xffffff);
            }
        } else {
            // Every pixel here shares the alpha byte appliedAlpha, so XOR with alpha ^
            // appliedAlpha turns it into alpha (0xFF becomes 0x80); the transparent marker is
            // skipped.
            int mask = (this.alpha ^ this.appliedAlpha) << 24;
            for (int i = this.pixels.length - 0x1; i >= 0x0; i--) {
                if (this.pixels[i] != 16711935) {
                    this.pixels[i] ^= mask;
                }
            }
        }
        this.appliedAlpha = this.alpha;
    }

    private void prepareAlphaMask() {
        boolean hasAlpha = false;
        for (int i = this.pixels.length - 0x1; i >= 0x0; i--) {
            int alphaValue = this.pixels[i] >>> 24;
            if (alphaValue != 0 && alphaValue != 255) {
                hasAlpha = true;
                break;
            }
        }
        // Partial alphas are kept in alphaMask; otherwise each pixel becomes either opaque or the
        // marker, which allows the XOR path.
        if (hasAlpha) {
            this.alphaMask = new byte[this.pixels.length];
            for (int i = this.pixels.length - 0x1; i >= 0x0; i--) {
                this.alphaMask[i] = (byte) (this.pixels[i] >>> 24);
            }
            return;
        }
        for (int i = this.pixels.length - 0x1; i >= 0x0; i--) {
            int pixel = this.pixels[i];
            if ((pixel & -0x1000000) != 0) {
                this.pixels[i] = -0x1000000 | (pixel & 0xffffff);
            } else {
                this.pixels[i] = 16711935;
            }
        }
    }

    public void drawAt(Graphics g, int x, int y, int flags) {
        if (this.alpha == 0x0) {
            return;
        }
        int adjustedX = x + getOffsetX(flags);
        int adjustedY = y + getOffsetY(flags);
        AlphaImage actualImage = this;
        if ((flags & 4) != 0) {
            if (this.mirrorCopy == null) {
                this.mirrorCopy = new AlphaImage();
                this.mirrorCopy.copyFrom(this);
            }
            actualImage = this.mirrorCopy;
            this.mirrorCopy.alpha = this.alpha;
            flags = Frame.mapTransform(flags);
        }
        actualImage.drawTransformed(g, adjustedX, adjustedY, flags);
    }

    private void drawTransformed(Graphics g, int x, int y, int flags) {
        // Flags are applied before alpha so that alphaMask, transformed alongside the pixels in
        // setFlags, still matches them index by index.
        if (this.appliedFlags != flags) {
            setFlags(flags);
        }
        if (this.alpha != this.appliedAlpha) {
            applyAlpha();
        }
        BaseCanvas.drawRGB(g, this.pixels, 0x0, this.width, x, y, this.width, this.height, true);
    }

    public void setAlpha(int alpha) {
        this.alpha = (byte) alpha;
    }

    public int getAlpha() {
        return this.alpha & 0xff;
    }

    public Frame duplicate() {
        return this;
    }

    private void setFlags(int flags) {
        // Only the XOR of the held and requested flags is passed, since the buffer already holds
        // the appliedFlags transform.
        Frame.transformInts(this.pixels, this.width, this.height, this.appliedFlags ^ flags);
        if (this.alphaMask != null) {
            Frame.transformBytes(this.alphaMask, this.width, this.height, this.appliedFlags ^ flags);
        }
        this.appliedFlags = (byte) flags;
    }

    public final boolean isBlank() {
        return true;
    }
}
