import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

// Writes a pack, in the format that ResourcePack and its loaders read, as /RP60.rp (a bank the game does not use)
// and reads it back the way the game does.
public class ResourceLayerTest {
	/**
	 * An entry's id is its pack number shifted left by 10 plus its index in the pack: 60 << 10 =
	 * 61440 for the PNG, 61441 for the frames, and so on.
	 */
	static final int BANK = 60 << 10, PNG = BANK, FRAMES = BANK + 1, SPRITE = BANK + 2, STRINGS = BANK + 3,
			TRUNCATED = BANK + 4, TOO_FEW = BANK + 5;
	static final String[] TEXT = { "Hello", "", "Café ü €" };
	// per frame: srcX, srcY, clipSrcX, clipSrcY, width, height, offsetX, offsetY, advance, lineHeight
	static final int[][] FIELDS = { { -3, -4, 0, 0, 6, 8, -1, 2, 5, 7 }, { 2, -1, 6, 2, 10, 4, 3, -2, 0x8000 | 9, 3 } };
	static byte[] strings;

	@BeforeClass
	public static void writePack() throws Exception {
		org.microemu.app.Headless.main(new String[] {});
		BufferedImage img = new BufferedImage(16, 8, BufferedImage.TYPE_INT_ARGB);
		img.setRGB(0, 0, 0xFFFF0000);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);

		ByteArrayOutputStream fields = new ByteArrayOutputStream();
		// The fields are stored field by field across all frames, each as a big-endian u16.
		for (int f = 0; f < 10; f++) {
			for (int[] frame : FIELDS) {
				fields.write(u16(frame[f]));
			}
		}
		byte[] data = fields.toByteArray();
		// The length field covers the 4 bytes of the two u16 after it plus the field data.
		byte[] frames = cat(u16(0), bytes(0), u16(4 + data.length), u16(0), u16(FIELDS.length), data);
		// Cutting 5 bytes ends the table in the middle of a field.
		byte[] truncated = java.util.Arrays.copyOf(frames, frames.length - 5);
		// claims 3 frames but holds the data of 2
		byte[] tooFew = cat(u16(0), bytes(0), u16(4 + data.length), u16(0), u16(3), data);

		byte[] sprite = cat(bytes(0), u16(2), // 2 animations
				bytes(2, 1), // frame references per animation
				bytes(-1, 0), // loops: forever, static
				bytes(0, 1 | 0x40, 0), // duration index | priority << 6
				bytes(0, 1, 1), // frame index
				bytes(3, -5, 0), // dx
				bytes(-2, 4, 0), // dy
				u16(2), // 2 frames
				bytes(1, 2), // parts per frame
				bytes(0 << 6 | 2 << 4 | 1 << 2), // transforms 0, 2, 1
				bytes(0, 1, 0), // part index
				bytes(1, -2, 0x80), u16(300), // part dx (300 escaped)
				bytes(0, 5, -7), // part dy
				bytes(1, 2), // boxes per frame
				bytes(-4, 2, 10), // box x
				bytes(-8, 0, -3), // box y
				bytes(8, 0xFF), u16(300), bytes(5), // box width (300 escaped)
				bytes(16, 4, 5), // box height
				bytes(0, 1, 0x20 | 2), // box group | circle
				u16(2), bytes(3, 5)); // durations

		ByteArrayOutputStream s = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(s);
		// writeUTF gives each string a 2-byte length. The empty entry and the multi-byte
		// characters test both ends of that.
		out.writeShort(TEXT.length);
		for (String t : TEXT) {
			out.writeUTF(t);
		}
		strings = s.toByteArray();

		byte[][] entries = { png.toByteArray(), frames, sprite, strings, truncated, tooFew };
		ByteArrayOutputStream pack = new ByteArrayOutputStream();
		// The pack holds a byte, the entry count, one u16 length per entry, one type byte per
		// entry, the data's total length as an int, then the data.
		pack.write(cat(bytes(0), u16(entries.length)));
		int total = 0;
		for (byte[] e : entries) {
			pack.write(u16(e.length));
			total += e.length;
		}
		// Only the strings entry carries type 9, and getByte checks it below.
		pack.write(bytes(0, 0, 0, 9, 0, 0)); // type bytes
		new DataOutputStream(pack).writeInt(total);
		for (byte[] e : entries) {
			pack.write(e);
		}
		// Writing into the test classes' root puts /RP60.rp on the classpath, where the loader
		// looks.
		File dir = new File(ResourceLayerTest.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		try (FileOutputStream f = new FileOutputStream(new File(dir, "RP60.rp"))) {
			f.write(pack.toByteArray());
		}
		// Clearing the cache means no entry is served from an earlier load.
		ResourceLoader.clearCache();
	}

	@Test
	public void everythingReadsBack() {
		Image image = ResourceLoader.getImage(PNG);
		assertEquals(16, image.getWidth());
		assertEquals(8, image.getHeight());
		int[] argb = new int[1];
		image.getRGB(argb, 0, 1, 0, 0, 1, 1);
		assertEquals(0xFFFF0000, argb[0]);

		Frame[] frames = ResourceLoader.loadFrames(FRAMES);
		assertEquals(2, frames.length);
		for (int i = 0; i < 2; i++) {
			Frame f = frames[i];
			int[] w = FIELDS[i];
			Rect box = new Rect();
			f.fillRegion(box, 0, 0, 0); // bit 15 of advance: a circle (shape 4)
			Rect[] slots = { new Rect(), new Rect() };
			assertEquals(1, f.collectRegions(0, slots, 1)); // its region, in the slot asked for
			assertBox(slots[1], box.x, box.y, box.width, box.height, box.group, box.shape);
			// Bit 15 is stripped from advance, and shape minus 3 must equal that bit: 3 for a box,
			// 4 for a circle.
			assertArrayEquals(new int[] { w[0], w[1], w[2], w[3], w[4], w[5], w[6], w[7], w[8] & 0x7FFF, w[9], w[8] >>> 15 },
					new int[] { f.srcX, f.srcY, f.clipSrcX, f.clipSrcY, f.width, f.height, f.offsetX, f.offsetY, f.advance,
							f.lineHeight, box.shape - 3 });
			assertEquals(16, f.image.getWidth());
		}

		SpriteSet set = ResourceLoader.getDescriptor(SPRITE);
		assertEquals(2, set.getCellCount());
		assertEquals(2, set.getCellFrameCount(0));
		assertEquals(1, set.getCellFrameCount(1));
		assertEquals(2, set.getFrameCount());
		assertArrayEquals(new char[] { 3, 5 }, set.durations); // the last field: the whole descriptor was read
		int[][] parts = { { 0, 0, 1, 0 }, { 2, 1, -2, 5 }, { 1, 0, 300, -7 } }; // transform, index, dx, dy
		for (int p = 0; p < 3; p++) {
			int v = set.pieceFlags[p];
			// The packing is transform in bits 0-1, index in bits 22-31, dx in bits 12-21 and dy
			// in bits 2-11. Both offsets are sign-extended 10-bit values (-512..511), so 300 fits.
			assertArrayEquals(parts[p], new int[] { v & 3, v >>> 22, v << 10 >> 22, v << 20 >> 22 });
		}
		set.setParts(frames);
		AnimationFrame f0 = set.getFrame(0); // part 0 of frame 0 at (srcX + 1, srcY)
		// -2 = srcX -3 + part dx 1, and -4 = srcY -4 + part dy 0.
		assertArrayEquals(new int[] { -2, -4, 6, 8 }, new int[] { f0.frameX, f0.frameY, f0.frameWidth, f0.frameHeight });

		Rect[] boxes = { new Rect(), new Rect() };
		assertEquals(1, set.fillPieces(0, 0, boxes, -1));
		assertBox(boxes[0], -4, -8, 8, 16, 0, 3);
		assertEquals(2, set.fillPieces(1, 0, boxes, -1));
		// The 0xFF escape gives the first box of frame 1 a width of 300. The 0x20 flag makes the
		// last box a circle (shape 4) in group 2.
		assertBox(boxes[0], 2, 0, 300, 4, 1, 3);
		assertBox(boxes[1], 10, -3, 5, 5, 2, 4);

		Animator a = new Animator(set);
		a.setState(0);
		assertEquals(2, a.getFrameCount());
		assertEquals(0, a.getFrameId());
		assertTrue(a.advance(3)); // duration 3 over: frame reference 1, offset (-5, 4), frame 1
		assertEquals(1, a.getFrameId());
		assertEquals(-5, a.getX());
		assertEquals(4, a.getY());
		assertEquals(2, a.countRegions());
		assertTrue(a.advance(5)); // duration 5 over: loops forever back to reference 0, offset (3, -2)
		assertEquals(1, a.getFrameId()); // but reference 1 has priority 1: it stays shown until painted
		assertEquals(-2, a.getX());
		assertEquals(2, a.getY());
		a.setState(1);
		assertEquals(1, a.getFrameCount());
		assertEquals(1, a.getFrameId());
		// A loop value of 0 never advances, so no amount of time changes the frame.
		assertFalse(a.advance(100)); // static

		CompressedStrings text = new CompressedStrings(STRINGS);
		for (int i = 0; i < TEXT.length; i++) {
			assertEquals(TEXT[i], text.getString(i));
		}
		assertArrayEquals(strings, ResourceLoader.getBytes(STRINGS));
		assertEquals(9, ResourceLoader.getByte(STRINGS));
	}

	@Test
	public void unparseableFrameTableGivesNull() {
		assertNull(ResourceLoader.loadFrames(TRUNCATED));
		assertNull(ResourceLoader.loadFrames(TOO_FEW));
		// A strings entry is not a frame table, and the loader gives null for it rather than
		// throwing.
		assertNull(ResourceLoader.loadFrames(STRINGS));
		assertNotNull(ResourceLoader.loadFrames(FRAMES));
	}

	static void assertBox(Rect r, int x, int y, int w, int h, int group, int shape) {
		assertArrayEquals(new int[] { x, y, w, h, group, shape }, new int[] { r.x, r.y, r.width, r.height, r.group, r.shape });
	}

	static byte[] u16(int v) {
		return bytes(v >> 8, v);
	}

	static byte[] bytes(int... v) {
		byte[] b = new byte[v.length];
		for (int i = 0; i < v.length; i++) {
			b[i] = (byte) v[i];
		}
		return b;
	}

	static byte[] cat(byte[]... parts) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] p : parts) {
			out.write(p);
		}
		return out.toByteArray();
	}
}
