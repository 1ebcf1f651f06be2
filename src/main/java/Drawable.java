/*
 * Contract for painting into a rectangle, taking an extra alpha argument.
 */
import javax.microedition.lcdui.Graphics;

public interface Drawable {
   void draw(Graphics g, int x, int y, int width, int height, int alpha);
}
