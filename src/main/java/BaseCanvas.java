import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

// The engine under GameScreen: screen size, pixel helpers, settings and sound.
public abstract class BaseCanvas
		extends Canvas {
	public static BaseCanvas instance;

	public boolean soundEnabled = true;
	private boolean settingsRead;
	public SoundPlayer soundPlayer;

	public int getScreenWidth() {
		return getWidth();
	}

	// Graphics.drawRGB, where a scan of 0 repeats the first row on every line
	public static void drawRGB(Graphics g, int[] rgb, int off, int scan, int x, int y, int w, int h, boolean alpha) {
		if (scan == 0) {
			for (int row = 0; row < h; row++) {
				g.drawRGB(rgb, off, w, x, y + row, w, 1, alpha);
			}
		} else {
			g.drawRGB(rgb, off, scan, x, y, w, h, alpha);
		}
	}

	public static void getRGB(Image image, int[] rgb, int off, int scan, int x, int y, int w, int h) {
		image.getRGB(rgb, off, scan, x, y, w, h);
	}

	public static void appendNumber(StringBuffer buffer, int number) {
		buffer.append(number);
	}

	// Reads the sound setting once (save false), or writes it (save true)
	public void syncSettings(boolean save) {
		if (settingsRead && !save) {
			return;
		}
		settingsRead = true;
		try {
			RecordStore store = RecordStore.openRecordStore("settings", true);
			byte[] data = { (byte) (soundEnabled ? 1 : 0) };
			if (store.getNumRecords() == 0) {
				store.addRecord(data, 0, 1);
			} else if (save) {
				store.setRecord(1, data, 0, 1);
			} else {
				soundEnabled = store.getRecord(1)[0] != 0;
			}
			store.closeRecordStore();
		} catch (Exception e) {
		}
	}
}
