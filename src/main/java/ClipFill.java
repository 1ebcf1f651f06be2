import javax.microedition.lcdui.Graphics;

public class ClipFill implements Drawable {

    private static int[] pixelBuffer;

    // Fills the first count entries of the row buffer with one ARGB colour
    private void fillBuffer(int color, int count) {
        // The buffer only grows and is never smaller than the screen width, so fills up to that
        // width reuse it without allocating again.
        int max = Math.max(count, BaseCanvas.instance.getScreenWidth());
        if (pixelBuffer == null || pixelBuffer.length < max) {
            pixelBuffer = new int[max];
        }
        for (int n = 0; n < count; n++) {
            pixelBuffer[n] = color;
        }
    }

    // Fills a rectangle with the current colour at the given alpha, clipped to the clip area
    public void draw(Graphics graphics, int x, int y, int width, int height, int alpha) {
        int clipX = graphics.getClipX();
        int clipY = graphics.getClipY();
        int clipRight = clipX + graphics.getClipWidth();
        int clipBottom = clipY + graphics.getClipHeight();
        if (x < clipX) {
            width -= clipX - x;
            x = clipX;
        }
        if (x + width > clipRight) {
            width = clipRight - x;
        }
        if (width > 0) {
            if (y < clipY) {
                height -= clipY - y;
                y = clipY;
            }
            if (y + height > clipBottom) {
                height = clipBottom - y;
            }
            if (height > 0) {
                // Alpha goes in the top byte and the current colour's RGB in the low 24 bits;
                // alpha above 255 loses its high bits in the shift.
                fillBuffer((alpha << 24) | (graphics.getColor() & 16777215), width);
                // Only one row of width pixels is filled, so the call relies on that single row
                // being reused for all height rows.
                BaseCanvas.drawRGB(graphics, pixelBuffer, 0, 0, x, y, width, height, true);
            }
        }
    }
}
