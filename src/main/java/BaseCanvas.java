import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

// The engine under GameScreen: the game loop, keys, painting, the record store, the level
// loader, pixel helpers, settings and sound.
public abstract class BaseCanvas
		extends Canvas implements Runnable {
	/**
	 * The last canvas constructed; the tests and the static helpers reach the game through it.
	 */
	public static BaseCanvas instance;
	private static final ClipFill clipFill = new ClipFill();

	private MIDlet midlet;
	private Thread loop;
	/**
	 * -1 until showNotify first starts the loop. 3 is final: changeState then takes no other
	 * state, and the loop leaves when it sees it.
	 */
	private volatile int lifeState = -1;
	/**
	 * Set on the display's thread by showNotify and hideNotify and read by the loop, hence
	 * volatile.
	 */
	private volatile boolean hidden;
	/**
	 * Raised by every hide and cleared by the loop, so several hides before the loop looks give
	 * one onStateEvent(1).
	 */
	private volatile boolean paused;
	/**
	 * Raised only when a hidden screen is shown again; the loop turns it into one onStateEvent(2).
	 */
	private volatile boolean resumed;
	private volatile boolean started; // onStateEvent(0) has loaded what painting needs
	private int frameDelay = 40;
	private int idleDelay = 400;
	/**
	 * Reset after start and after each idle sleep, so getFrameDelta never counts the time spent
	 * hidden.
	 */
	private long lastFrame;

	// keys pressed or repeated, and pressed only, since the last frame; and as seen by this frame
	private volatile int keysLatched;
	private volatile int pressLatched;
	private int keysDown;
	private int keysPressed;

	// the record writer and reader
	public static byte[] saveBuffer;
	/**
	 * savePos is the next byte to write and also the length writeRecord stores; recordPos is the
	 * next byte to read.
	 */
	public static int savePos;
	public static byte[] recordData;
	public static int recordPos;
	/**
	 * The bit within recordData[recordPos] that readBits takes next, 0 being the highest.
	 */
	private static int recordBit;

	public boolean soundEnabled = true;
	/**
	 * After the first call, reads are skipped; only saves touch the store again.
	 */
	private boolean settingsRead;
	public SoundPlayer soundPlayer;

	public BaseCanvas(MIDlet midlet) {
		this.midlet = midlet;
		instance = this;
		setFullScreenMode(true);
	}

	public abstract void update();

	public abstract void paintScene(Graphics g);

	// 0 first start, 1 hidden (pause), 2 shown again (resume), 3 stop
	public void onStateEvent(int event) {
		if (event == 3) {
			if (soundPlayer != null) {
				soundPlayer.shutdown();
			}
			midlet.notifyDestroyed();
		}
	}

	public void changeState(int state) {
		if (lifeState != 3) {
			// lifeState is set before the event, so a 3 raised during update stops the loop before
			// its repaint.
			lifeState = state;
			onStateEvent(state);
		}
	}

	public void showNotify() {
		// Only the first show starts the loop; a later show flags a resume, and only after a hide.
		if (loop == null) {
			lifeState = 0;
			loop = new Thread(this);
			loop.start();
		} else if (hidden) {
			resumed = true;
		}
		hidden = false;
	}

	public void hideNotify() {
		paused = true;
		hidden = true;
	}

	public void run() {
		onStateEvent(0);
		// Set only once event 0 has returned, so paint draws nothing while the loop still loads.
		started = true;
		lastFrame = System.currentTimeMillis();
		while (lifeState != 3) {
			long start = System.currentTimeMillis();
			// The pause event goes out before the hidden check, so it comes even while the screen
			// stays hidden.
			if (paused) {
				paused = false;
				onStateEvent(1);
			}
			if (hidden) {
				sleep(idleDelay);
				lastFrame = System.currentTimeMillis();
				continue;
			}
			if (resumed) {
				resumed = false;
				onStateEvent(2);
			}
			synchronized (this) { // a frame's update and its paint do not overlap
				update();
			}
			if (lifeState == 3) {
				break; // the MIDlet is gone: its screen no longer paints, and serviceRepaints would wait forever
			}
			repaint();
			serviceRepaints();
			if (soundPlayer != null) {
				soundPlayer.run();
			}
			// The frame's remainder: with frameDelay 40, a 15 ms frame sleeps 25 ms, and a 60 ms
			// frame still sleeps 1 ms.
			sleep(frameDelay - (System.currentTimeMillis() - start));
		}
	}

	private static void sleep(long ms) {
		try {
			// At least 1 ms, so a late frame still yields and a negative time never reaches
			// Thread.sleep, which throws on one. An interrupt is ignored.
			Thread.sleep(Math.max(1, ms));
		} catch (InterruptedException e) {
		}
	}

	protected void setFrameDelay(int ms) {
		frameDelay = ms;
	}

	protected void setIdleDelay(int ms) {
		idleDelay = ms;
	}

	// milliseconds since the last call: the frame's tick delta
	protected int getFrameDelta() {
		long now = System.currentTimeMillis();
		int delta = (int) (now - lastFrame);
		lastFrame = now;
		return delta;
	}

	// takes the keys of this frame (update runs under the canvas's lock, as key events do)
	protected void updateBase() {
		// A key pressed and released between two frames still reads as down for one frame;
		// clearing both latches keeps a press to one frame.
		keysDown = keysLatched;
		keysPressed = pressLatched;
		keysLatched = 0;
		pressLatched = 0;
	}

	public boolean isKeyDown(byte key) {
		// key is a bit number from 0 to 31; keyNumber gives at most 29.
		return (keysDown & (1 << key)) != 0;
	}

	public boolean isKeyPressed(byte key) {
		return (keysPressed & (1 << key)) != 0;
	}

	// digits 0..9 are 16..25, the soft keys 27 (left, OK) and 29 (right, Back), the game
	// actions UP 1, LEFT 2, RIGHT 5, DOWN 6, FIRE 8
	private int keyNumber(int keyCode) {
		if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
			return 16 + keyCode - KEY_NUM0;
		}
		if (keyCode == -6 || keyCode == -21) {
			return 27;
		}
		if (keyCode == -7 || keyCode == -22) {
			return 29;
		}
		// getGameAction throws IllegalArgumentException for a code that is no key; that, like any
		// other action, gives -1, which the key handlers ignore.
		try {
			int action = getGameAction(keyCode);
			if (action == UP || action == LEFT || action == RIGHT || action == DOWN || action == FIRE) {
				return action;
			}
		} catch (IllegalArgumentException e) {
		}
		return -1;
	}

	protected synchronized void keyPressed(int keyCode) {
		int key = keyNumber(keyCode);
		if (key >= 0) {
			// The bits are ORed, so several presses of one key within a frame count once.
			keysLatched |= 1 << key;
			pressLatched |= 1 << key;
		}
	}

	// a held key repeats: it is down again, but not pressed again
	protected synchronized void keyRepeated(int keyCode) {
		int key = keyNumber(keyCode);
		if (key >= 0) {
			keysLatched |= 1 << key;
		}
	}

	public void repaintScreen() {
		repaint();
	}

	protected void paint(Graphics g) {
		if (!started) {
			return; // the display may paint as soon as the screen is shown, while the loop still loads
		}
		synchronized (this) {
			paintScene(g);
		}
	}

	public int getScreenWidth() {
		return getWidth();
	}

	public int getScreenHeight() {
		return getHeight();
	}

	public static void fillTranslucentRect(Graphics g, int x, int y, int w, int h, int alpha) {
		clipFill.draw(g, x, y, w, h, alpha);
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
			try {
				// The first call ever, reading or saving, creates record 1 from the current
				// soundEnabled. Any failure leaves soundEnabled as it was.
				if (store.getNumRecords() == 0) {
					store.addRecord(data, 0, 1);
				} else if (save) {
					store.setRecord(1, data, 0, 1);
				} else {
					soundEnabled = store.getRecord(1)[0] != 0;
				}
			} finally {
				store.closeRecordStore();
			}
		} catch (Exception e) {
		}
	}

	public static void writeBoolean(boolean value) {
		// No bound but the array's: saveBuffer must hold everything written since savePos was set
		// to 0.
		saveBuffer[savePos++] = (byte) (value ? 1 : 0);
	}

	public static void writeNumber(int value) {
		// Big-endian: 500 is written as 0, 0, 1, 244.
		for (int shift = 24; shift >= 0; shift -= 8) {
			saveBuffer[savePos++] = (byte) (value >> shift);
		}
	}

	public static void writeString(String value) {
		// Two length bytes, high first, then the bytes in the platform's default encoding, which
		// readString decodes the same way; the length must fit 16 bits.
		byte[] chars = value.getBytes();
		saveBuffer[savePos++] = (byte) (chars.length >> 8);
		saveBuffer[savePos++] = (byte) chars.length;
		System.arraycopy(chars, 0, saveBuffer, savePos, chars.length);
		savePos += chars.length;
	}

	public static boolean readBoolean() {
		return recordData[recordPos++] != 0;
	}

	public static int readInt() {
		int value = 0;
		for (int i = 0; i < 4; i++) {
			// The & 255 stops a byte's sign from spreading: the bytes FF FF FF FE read as -2.
			value = (value << 8) | (recordData[recordPos++] & 255);
		}
		return value;
	}

	public static String readString() {
		int length = ((recordData[recordPos] & 255) << 8) | (recordData[recordPos + 1] & 255);
		recordPos += 2;
		String value = new String(recordData, recordPos, length);
		recordPos += length;
		return value;
	}

	// Records 0, 1, 2 are the record store's records 1, 2, 3; an empty one is no record
	private static RecordStore openStore() throws Exception {
		RecordStore store = RecordStore.openRecordStore("wolverine", true);
		// Padding to three records means setRecord on ids 1 to 3 always finds its record.
		while (store.getNumRecords() < 3) {
			store.addRecord(null, 0, 0);
		}
		return store;
	}

	public static byte[] openRecord(int record) {
		// null when the store fails or the record is empty. recordPos is not reset here: the
		// reader sets it before reading.
		recordData = null;
		try {
			RecordStore store = openStore();
			recordData = store.getRecord(record + 1);
			store.closeRecordStore();
		} catch (Exception e) {
		}
		return recordData;
	}

	public static void writeRecord(int record, byte[] data) {
		try {
			RecordStore store = openStore();
			try {
				// Only the first savePos bytes of data are stored, so data is normally saveBuffer
				// as the write helpers left it.
				store.setRecord(record + 1, data, 0, savePos);
			} finally {
				store.closeRecordStore();
			}
		} catch (Exception e) {
		}
	}

	public static void resetRecord(int record) {
		savePos = 0;
		// savePos 0 stores nothing and also starts the next record at the buffer's head.
		writeRecord(record, new byte[0]); // setRecord copies its data even when empty: null throws
	}

	// The level map loader. A map is a run of big-endian fields read by readBits:
	// 16 bits each for tableSize, numTiles, imgId, tileW, tileH, p6, p7 (setupLevel);
	// one flag byte for each tile 1..numTiles (setFlag reads it); cols, rows (initGrid);
	// 8 bits a cell, row by row (setCell); the count of object tables, then for each its
	// type and size (allocateTable) and size times signed x, y (placeObject, which reads
	// whatever more the type has); then onStateChanged(0) and flushPending().
	public void loadMap(int id) {
		recordData = ResourceLoader.getBytes(id);
		// Both are reset because readBits carries on from wherever the last read stopped.
		recordPos = 0;
		recordBit = 0;
		int tableSize = readBits(16);
		int numTiles = readBits(16);
		int imgId = readBits(16);
		int tileW = readBits(16);
		int tileH = readBits(16);
		// Java evaluates arguments left to right, so p6 is read before p7.
		setupLevel(tableSize, numTiles, imgId, tileW, tileH, readBits(16), readBits(16));
		for (int tile = 1; tile <= numTiles; tile++) {
			// Every field before this is whole bytes, so the callback's byte read lands on a byte
			// boundary; readBoolean ignores recordBit.
			setFlag(0, tile);
		}
		int cols = readBits(16);
		int rows = readBits(16);
		initGrid(cols, rows);
		for (int y = 0; y < rows; y++) {
			for (int x = 0; x < cols; x++) {
				setCell(x, y, readBits(8));
			}
		}
		for (int tables = readBits(16); tables > 0; tables--) {
			int type = readBits(16);
			int size = readBits(16);
			allocateTable(type, size);
			for (int i = 0; i < size; i++) {
				// The short casts sign-extend: 65056 comes back as -480. x is read into a local
				// first, so it comes before y.
				int x = (short) readBits(16);
				placeObject(type, x, (short) readBits(16));
			}
		}
		onStateChanged(0);
		flushPending();
		// The map shares recordData with the record reader; its bytes are dropped once the level
		// is built.
		recordData = null;
	}

	// reads the next bits of the map, high bit first
	public int readBits(int bits) {
		int value = 0;
		while (bits-- > 0) {
			// The byte 01101111 read as readBits(4) twice gives 6, then 15. A read past the end
			// throws.
			value = (value << 1) | ((recordData[recordPos] >> (7 - recordBit)) & 1);
			if (++recordBit == 8) {
				recordBit = 0;
				recordPos++;
			}
		}
		return value;
	}

	public abstract void setupLevel(int tableSize, int numTiles, int imgId, int tileW, int tileH, int p6, int p7);

	public abstract void setFlag(int enabled, int cellIndex);

	public abstract void initGrid(int cols, int rows);

	public abstract void setCell(int x, int y, int tileIdx);

	public abstract void allocateTable(int id, int size);

	public abstract void placeObject(int type, int x, int y);

	public abstract void onStateChanged(int state);

	public abstract void flushPending();
}
