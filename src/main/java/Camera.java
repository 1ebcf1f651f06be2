import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// The level's tiled background, seen through a scrolling view of the screen's size.
public class Camera {
	private int viewW;
	private int viewH;
	private int viewX;
	private int viewY;
	private int cols;
	private int rows;
	private Image tileSet;
	private int tileW;
	private int tileH;
	private short[] tiles;
	// sprite frames stamped into the background, with their place {x, y, flags}
	private Vector stampFrames = new Vector();
	private Vector stampPlaces = new Vector();
	// how far beyond the view, left and right, stamped frames are still drawn
	private int highThreshold;
	private int lowThreshold;

	public static Camera create(int w, int h) {
		Camera camera = new Camera();
		camera.viewW = w;
		camera.viewH = h;
		return camera;
	}

	public void setTileSet(int cols, int rows, Image image, int tileW, int tileH) {
		this.cols = cols;
		this.rows = rows;
		this.tileSet = image;
		this.tileW = tileW;
		this.tileH = tileH;
		tiles = new short[cols * rows];
		stampFrames.removeAllElements();
		stampPlaces.removeAllElements();
	}

	public void setHighThreshold(int pixels) {
		highThreshold = pixels;
	}

	public void setLowThreshold(int pixels) {
		lowThreshold = pixels;
	}

	// Tile 0 is empty; tile n is the n-th cell of the tile image, row by row
	public void setTile(int col, int row, int tile) {
		tiles[row * cols + col] = (short) tile;
	}

	public void drawImage(AnimationFrame frame, int x, int y, int flags) {
		stampFrames.addElement(frame);
		stampPlaces.addElement(new int[] { x, y, flags });
	}

	public int getX() {
		return viewX;
	}

	public int getY() {
		return viewY;
	}

	public void setPosition(int x, int y) {
		viewX = x;
		viewY = y;
	}

	public void paintBackground(Graphics g) {
		if (tileSet != null) {
			int perRow = tileSet.getWidth() / tileW;
			int lastCol = Math.min(cols - 1, (viewX + viewW - 1) / tileW);
			int lastRow = Math.min(rows - 1, (viewY + viewH - 1) / tileH);
			for (int row = Math.max(0, viewY / tileH); row <= lastRow; row++) {
				for (int col = Math.max(0, viewX / tileW); col <= lastCol; col++) {
					int tile = tiles[row * cols + col] - 1;
					if (tile >= 0) {
						g.drawRegion(tileSet, (tile % perRow) * tileW, (tile / perRow) * tileH, tileW, tileH, 0,
								col * tileW - viewX, row * tileH - viewY, Graphics.TOP | Graphics.LEFT);
					}
				}
			}
		}
		for (int i = 0; i < stampFrames.size(); i++) {
			int[] place = (int[]) stampPlaces.elementAt(i);
			if (place[0] > viewX - lowThreshold && place[0] < viewX + viewW + highThreshold) {
				((AnimationFrame) stampFrames.elementAt(i)).drawAt(g, place[0] - viewX, place[1] - viewY, place[2]);
			}
		}
	}
}
