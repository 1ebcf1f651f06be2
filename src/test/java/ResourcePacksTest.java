import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

// Every pack entry the game opens loads through the game's own loaders.
// The packs are written by tools/makepacks.py.
public class ResourcePacksTest {
	/**
	 * Image entries the game opens by id.
	 */
	static final int[] IMAGES = { 1055, 1056, 1057, 1064, 1065, 1069, 1074, 2055, 2057, 2058, 2061, 2063, 20495,
			20497, 20498, 20499 };
	// descriptor, its frame table, the highest state and the highest frame the code selects
	static final int[][] SPRITES = { { 1024, 1038, 1, 0 }, { 1025, 1039, 0, 0 }, { 1026, 1040, 12, 0 },
			{ 1027, 1041, 12, 43 }, { 1028, 1042, 0, 0 }, { 1029, 1044, 3, 18 }, { 1030, 1045, 39, 0 },
			{ 1031, 1046, 0, 64 }, { 1032, 1047, 12, 59 }, { 1033, 1048, 3, 0 }, { 1034, 2052, 0, 19 },
			{ 1035, 1049, 16, 60 }, { 1036, 1050, 38, 20 }, { 1037, 1052, 0, 0 }, { 11264, 1043, 0, 64 },
			{ 13312, 13313, 0, 64 }, { 31744, 31745, 0, 64 }, { 2048, 2051, 15, 184 }, { 2049, 2053, 0, 3 },
			{ 2050, 2054, 0, 4 }, { 6144, 6147, 12, 0 }, { 6145, 6148, 13, 0 }, { 6146, 6149, 20, 0 },
			{ 20480, 20484, 19, 80 }, { 20483, 20487, 3, 0 }, { 22528, 22529, 12, 86 }, { 23552, 23553, 0, 13 } };
	// the hero, enemies and bosses: one group-0 and at most one group-1 box a frame (Rect.ensureCapacity),
	// none while the hero or a Sentinel that EnemyManager drives is down
	static final int[] FIGHTERS = { 1026, 1027, 1032, 1033, 1035, 6144, 6145, 6146, 22528 };

	@BeforeClass
	public static void phone() {
		org.microemu.app.Headless.main(new String[] {}); // Image.createImage needs an emulated device
	}

	@Test
	public void imagesDecode() {
		for (int id : IMAGES) {
			Image image = ResourceLoader.getImage(id);
			assertTrue(id + "", image.getWidth() > 0 && image.getHeight() > 0);
		}
	}

	static Frame[] frames(int id) {
		Frame[] frames = ResourceLoader.loadFrames(id);
		assertTrue(id + "", frames != null && frames.length > 0);
		for (Frame f : frames) { // drawRegion needs the clip inside the PNG
			assertTrue(id + "", f.clipSrcX >= 0 && f.clipSrcY >= 0 && f.clipSrcX + f.width <= f.image.getWidth()
					&& f.clipSrcY + f.height <= f.image.getHeight());
		}
		return frames;
	}

	@Test
	public void spritesHaveTheirStatesAndFrames() {
		frames(1051);
		for (int[] s : SPRITES) {
			SpriteSet set = ResourceLoader.getDescriptor(s[0]);
			set.setParts(frames(s[1]));
			String id = s[0] + "";
			// A count above the highest index means the code's largest state and frame exist.
			assertTrue(id, set.getCellCount() > s[2] && set.getFrameCount() > s[3] && set.durations.length > 0);
			for (int f = 0; f < set.getFrameCount(); f++) {
				set.getFrame(f);
			}
			Animator animator = new Animator(set);
			for (int state = 0; state < set.getCellCount(); state++) {
				animator.setState(state);
				assertTrue(id, animator.getFrameCount() > 0);
				animator.advance(100000); // returns: every duration is above 0
			}
		}
		Rect[] rects = Rect.ensureCapacity(null, 4);
		for (int id : FIGHTERS) {
			Animator animator = new Animator(SpriteSet.load(id));
			for (int state = 0; state < animator.getModel().getCellCount(); state++) {
				animator.setState(state);
				for (int k = 0; k < animator.getFrameCount(); k++) {
					animator.jumpToFrame(k);
					// Group 0 and group 1 are counted separately into the same four slots.
					int hurt = animator.collectBoxes(rects, 0), attack = animator.collectBoxes(rects, 1);
					boolean down = id == 6146 && state >= 15 && state <= 17 // the hero dying, lying, getting up
							|| (id == 6144 || id == 6145) && (state == 2 || state == 12); // a walker or flyer dying or lying
					// At most one box of each group is allowed, and there is at least one box
					// exactly when the fighter is not down.
					assertTrue(id + " " + state, hurt <= 1 && attack <= 1 && (hurt + attack > 0) != down);
				}
			}
		}
	}

	@Test
	public void fontsStringsAndMusic() {
		for (int id = 7168; id <= 7170; id++) {
			BitmapFont font = BitmapFont.create(ResourceLoader.loadFrames(id));
			assertEquals(12, font.getHeight());
			// Both cases share a glyph, so lowercase text draws as uppercase.
			assertEquals(font.findGlyph('W').clipSrcX, font.findGlyph('w').clipSrcX);
		}
		// Byte 1 is the count's low byte; 207 is below 256, so it is the whole count.
		assertEquals(207, ResourceLoader.getBytes(7174)[1] & 0xFF); // the u16 count
		CompressedStrings strings = new CompressedStrings(7174);
		for (int i = 0; i < 207; i++) {
			String s = strings.getString(i);
			// Strings 145 to 202 must end in a digit from 0 to 4.
			assertTrue(i + "", s.length() > 0 && (i < 145 || i > 202 || "01234".indexOf(s.charAt(s.length() - 1)) >= 0));
		}
		for (int id = 15361; id <= 15362; id++) {
			assertEquals(0, ResourceLoader.getByte(id)); // audio/midi
			// "MThd" opens every Standard MIDI File.
			assertEquals("MThd", new String(ResourceLoader.getBytes(id), 0, 4));
		}
	}
}
