/*
 * Builds the map as a string of '0' and '1' characters from value and width pairs, packs it into
 * bytes, wraps those in a one-entry pack file in the test classes' directory, and compares the log
 * that Recorder's callbacks build with the expected lines.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

// BaseCanvas.loadMap reads a small map that the test writes as /RP61.rp, and calls the level callbacks in
// order with the values written; the callbacks read their own fields through readBits and readBoolean.
public class LevelLoaderTest {
	static final List<String> calls = new ArrayList<>();
	static String bits = "";

	/**
	 * Appends the low n bits of value, high bit first; a negative value keeps its two's complement
	 * bits, so -480 in 16 bits is 1111111000100000, which loadMap's (short) cast turns back into
	 * -480.
	 */
	static void put(int value, int n) {
		for (int i = n - 1; i >= 0; i--) {
			bits += (value >> i) & 1;
		}
	}

	static class Recorder extends BaseCanvas {
		Recorder() {
			super(null);
		}

		public void update() {}

		public void paintScene(Graphics g) {}

		public void setupLevel(int tables, int tiles, int img, int w, int h, int p6, int p7) {
			calls.add("setupLevel " + tables + " " + tiles + " " + img + " " + w + " " + h + " " + p6 + " " + p7);
		}

		public void setFlag(int enabled, int tile) {
			// readBoolean takes a whole byte, which lines up because the seven 16-bit fields end
			// on a byte boundary (112 bits), so the 8-bit flag fields fill whole bytes.
			calls.add("setFlag " + tile + " " + readBoolean());
		}

		public void initGrid(int cols, int rows) {
			calls.add("initGrid " + cols + " " + rows);
		}

		public void setCell(int x, int y, int tile) {
			calls.add("setCell " + x + " " + y + " " + tile);
		}

		public void allocateTable(int type, int size) {
			calls.add("allocateTable " + type + " " + size);
		}

		/**
		 * Reads the extra fields this test gives each type: three 16-bit ones for 182, and two
		 * 16-bit ones then two 4-bit ones for every other type.
		 */
		public void placeObject(int type, int x, int y) {
			String s = "placeObject " + type + " " + x + " " + y;
			if (type == 182) {
				s += " " + readBits(16) + " " + readBits(16) + " " + readBits(16);
			} else {
				s += " " + readBits(16) + " " + readBits(16) + " " + readBits(4) + " " + readBits(4);
			}
			calls.add(s);
		}

		public void onStateChanged(int state) {
			calls.add("onStateChanged " + state);
		}

		public void flushPending() {
			calls.add("flushPending");
		}
	}

	@Test
	public void callbacksComeInOrderWithTheValuesWritten() throws Exception {
		// Starts the headless MicroEmulator before Recorder, a Canvas, is built.
		org.microemu.app.Headless.main(new String[] {});
		// The fields come to 416 bits, exactly 52 bytes, so the division below drops nothing;
		// 65535 comes back unchanged because placeObject does not cast its extras to short.
		int[] fields = { 2, 16, 2, 16, 1078, 16, 40, 16, 32, 16, 7, 16, 9, 16, // setupLevel
				1, 8, 0, 8, // tile 1 walkable, tile 2 not
				3, 16, 1, 16, 0, 8, 2, 8, 1, 8, // 3 columns, 1 row, its cells
				2, 16, 182, 16, 1, 16, -480, 16, 320, 16, 0, 16, 3, 16, 65535, 16, // two tables
				183, 16, 1, 16, 0, 16, -1, 16, 4, 16, 8, 16, 6, 4, 15, 4 };
		for (int i = 0; i < fields.length; i += 2) {
			put(fields[i], fields[i + 1]);
		}
		byte[] map = new byte[bits.length() / 8];
		for (int i = 0; i < map.length; i++) {
			// parseInt gives 0..255; the byte cast wraps values above 127 to negative numbers.
			map[i] = (byte) Integer.parseInt(bits.substring(8 * i, 8 * i + 8), 2);
		}
		ByteArrayOutputStream pack = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(pack);
		out.write(new byte[] { 0, 0, 1 }); // u16 sizes, one entry
		out.writeShort(map.length);
		out.write(0);
		out.writeInt(map.length);
		out.write(map);
		// Writes into the directory the test classes are loaded from, so the file is found on the
		// classpath as /RP61.rp.
		File dir = new File(LevelLoaderTest.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		try (FileOutputStream f = new FileOutputStream(new File(dir, "RP61.rp"))) {
			f.write(pack.toByteArray());
		}
		// Cleared so the file just written is read, rather than any copy already loaded.
		ResourceLoader.clearCache();

		new Recorder().loadMap(61 << 10);
		assertEquals(String.join("\n", "setupLevel 2 2 1078 40 32 7 9", "setFlag 1 true", "setFlag 2 false",
				"initGrid 3 1", "setCell 0 0 0", "setCell 1 0 2", "setCell 2 0 1", "allocateTable 182 1",
				"placeObject 182 -480 320 0 3 65535", "allocateTable 183 1", "placeObject 183 0 -1 4 8 6 15",
				"onStateChanged 0", "flushPending"), String.join("\n", calls));
	}
}
