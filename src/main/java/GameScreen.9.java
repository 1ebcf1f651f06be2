import java.util.Vector;

import javax.microedition.lcdui.Image;

public class GameScreen extends BaseCanvas
{
	public int[] scoreBuffer;
	// Entity management
	Vector pending = new Vector();
	Vector effects = new Vector();
	Vector pendingThird = new Vector();
	Vector effects2 = new Vector();
	Vector pendingSpawns = new Vector();

	Vector deferredEntities = new Vector();

	// Camera/map system
	Camera cam;
	int mapImgId;
	int tileW, tileH;
	int mapPixW, mapPixH;
	int mapCols, mapRows;
	static int mapOffsetX, mapOffsetY;
	boolean[] cellFlags;
	boolean[][] occupied;
	
	// Sprite systems (SpriteSet instances for background/entity tile lookup)
	public SpriteSet backgroundSprites;
	public static SpriteSet sharedMap;
	public SpriteSet bannerSprite;
	public boolean dirty;

	// Hitbox/collision detection
	Rect[] hitBoxes;
	Rect currentBox;
	public static boolean inGame;
	public static Vector enemies = new Vector();

	// Fill counters for the tables below
	public short count11, count20, count29, count33, count34, count35, count36, count37;
	public short count1, count2, count3, count4, count5, count6, count7, count8, count9;
	public short count10, count12, count13, count15, count16, count17, count18, count19;
	public short count21, count22, count23, count24, count25, count26, count27, count28;
	public short count30, count31, count32, count38, count39, count40, count41, count42;
	public short count43, count44, count45, count46, count47, count48, count49, count50;
	public short count51, count52, count53, count54, count55, count56, count57, count58;
	public short count59, count60, count61, count62, count63, count64, count65, count66;
	public short count67, count68, count69, count70, count71, count72, count73, count74;
	public short count75;
	public short count76, count77, count78, count79, count80, count81, count82, count83;
	public short count84, count85, count86, count87, count88, count89, count90, count91;
	public short count92, count93, count94, count95, count96, count97, count98, count99;
	public short count100, count101, count112, count123, count125, count126, count127;
	public short count128, count129, count130;
	public byte count0;
	public short count102, count103, count104, count105, count106, count107, count108;
	public short count109, count110;

	// Two-column int tables
	public int[][] table0;
	public int[][] table11, table20, table29, table33, table34, table35, table36, table37;
	public int[][] table1, table2, table3, table4, table5, table6, table7, table8, table9, table10;
	public int[][] table12, table13, table15, table16, table17, table18, table19;
	public int[][] table21, table22, table23, table24, table25, table26, table27, table28;
	public int[][] table30, table31, table32, table38, table39, table40, table41, table42;
	public int[][] table43, table44, table45, table46, table47, table48, table49, table50;
	public int[][] table51, table52, table53, table54, table55, table56, table57, table58;
	public int[][] table59, table60, table61, table62, table63, table64, table65, table66;
	public int[][] table67, table68, table69, table70, table71, table72, table73, table74;
	public int[][] table75;
	public int[][] table76, table77, table78, table79, table80, table81, table82, table83;
	public int[][] table84, table85, table86, table87;
	public static byte mode=0;
    
    public Vector effectsList;
    
	public int currentIndex;
	
    public boolean compactFormat;
    
    public void onStateChanged(int state)
    {
    }

    /**
     * Allocate the tile flags and store the tile image id and tile size.
     */
    public void setupLevel(int tableSize, int numTiles, int imgId,
            int tileW, int tileH, int param6, int param7)
    {
        cellFlags = new boolean[numTiles + 1];
        cellFlags[0] = true;
        mapImgId = imgId;
        this.tileW = tileW;
        this.tileH = tileH;
    }

    /**
     * Set a tile's flag.
     */
    public void setFlag(int enabled, int cellIndex)
    {
        if (enabled != -1)
        {
            cellFlags[cellIndex] = readBoolean();
        }
    }

    /**
     * Initialize grid dimensions and create Camera.
     */
    public void initGrid(int cols, int rows)
    {
        this.mapCols = cols;
        this.mapRows = rows;

        int screenW = getScreenWidth();
        int screenH = getScreenHeight();

        this.mapPixW = Math.min(screenW, mapCols * tileW);
        this.mapPixH = Math.min(screenH, mapRows * tileH);

        cam = Camera.create(mapPixW, mapPixH);
        Image mapImg = ResourceLoader.getImage(mapImgId);
        cam.setTileSet(mapCols, mapRows, mapImg, tileW, tileH);

        occupied = new boolean[mapCols][];
        for (int i = 0; i < mapCols; i++)
        {
            occupied[i] = new boolean[mapRows];
        }

        mapOffsetX = mapCols * tileW;
        mapOffsetY = mapRows * tileH;

        // Set camera thresholds
        cam.setHighThreshold(500);
        cam.setLowThreshold(100);

        dirty = false;
    }

    /**
     * Store tile index at grid position and update occupied from cellFlags.
     */
    public void setCell(int x, int y, int tileIdx)
    {
        cam.setTile(x, y, tileIdx);
        occupied[x][y] = cellFlags[tileIdx];
    }

	public void allocateTable(int id, int size) {
		switch (id) {
		case 0: table0 = new int[size][2]; count0 = 0; return;
		case 1: table1 = new int[size][2]; count1 = 0; return;
		case 2: table2 = new int[size][2]; count2 = 0; return;
		case 3: table3 = new int[size][2]; count3 = 0; return;
		case 4: table4 = new int[size][2]; count4 = 0; return;
		case 5: table5 = new int[size][2]; count5 = 0; return;
		case 6: table6 = new int[size][2]; count6 = 0; return;
		case 7: table7 = new int[size][2]; count7 = 0; return;
		case 8: table8 = new int[size][2]; count8 = 0; return;
		case 9: table9 = new int[size][2]; count9 = 0; return;
		case 10: table10 = new int[size][2]; count10 = 0; return;
		case 11: table11 = new int[size][2]; count11 = 0; return;
		case 12: table12 = new int[size][2]; count12 = 0; return;
		case 13: table13 = new int[size][2]; count13 = 0; return;
		case 14: return; // No allocation
		case 15: table15 = new int[size][2]; count15 = 0; return;
		case 16: table16 = new int[size][2]; count16 = 0; return;
		case 17: table17 = new int[size][2]; count17 = 0; return;
		case 18: table18 = new int[size][2]; count18 = 0; return;
		case 19: table19 = new int[size][2]; count19 = 0;
            if (currentIndex != 0 && !this.compactFormat)
            {
                return;
            }
            shortTable = new short[size][2];
            return;
		case 20: table20 = new int[size][2]; count20 = 0; return;
		case 21: table21 = new int[size][2]; count21 = 0;
            if (currentIndex != 0 && !this.compactFormat)
            {
                return;
            }
            shortList = new short[size]; return;
		case 22: table22 = new int[size][2]; count22 = 0; return;
		case 23: table23 = new int[size][2]; count23 = 0; return;
		case 24: table24 = new int[size][2]; count24 = 0; return;
		case 25: table25 = new int[size][2]; count25 = 0; return;
		case 26: table26 = new int[size][2]; count26 = 0; return;
		case 27: table27 = new int[size][2]; count27 = 0; return;
		case 28: table28 = new int[size][2]; count28 = 0; return;
		case 29: table29 = new int[size][2]; count29 = 0; return;
		case 30: table30 = new int[size][2]; count30 = 0; return;
		case 31: table31 = new int[size][2]; count31 = 0; return;
		case 32: table32 = new int[size][2]; count32 = 0; return;
		case 33: table33 = new int[size][2]; count33 = 0; return;
		case 34: table34 = new int[size][2]; count34 = 0; return;
		case 35: table35 = new int[size][2]; count35 = 0; return;
		case 36: table36 = new int[size][2]; count36 = 0; return;
		case 37: table37 = new int[size][2]; count37 = 0; return;
		case 38: table38 = new int[size][2]; count38 = 0; return;
		case 39: table39 = new int[size][2]; count39 = 0; return;
		case 40: table40 = new int[size][2]; count40 = 0; return;
		case 41: table41 = new int[size][2]; count41 = 0; return;
		case 42: table42 = new int[size][2]; count42 = 0; return;
		case 43: table43 = new int[size][2]; count43 = 0; return;
		case 44: table44 = new int[size][2]; count44 = 0; return;
		case 45: table45 = new int[size][2]; count45 = 0; return;
		case 46: table46 = new int[size][2]; count46 = 0; return;
		case 47: table47 = new int[size][2]; count47 = 0; return;
		case 48: table48 = new int[size][2]; count48 = 0; return;
		case 49: table49 = new int[size][2]; count49 = 0; return;
		case 50: table50 = new int[size][2]; count50 = 0; return;
		case 51: table51 = new int[size][2]; count51 = 0; return;
		case 52: table52 = new int[size][2]; count52 = 0; return;
		case 53: table53 = new int[size][2]; count53 = 0; return;
		case 54: table54 = new int[size][2]; count54 = 0; return;
		case 55: table55 = new int[size][2]; count55 = 0; return;
		case 56: table56 = new int[size][2]; count56 = 0; return;
		case 57: table57 = new int[size][2]; count57 = 0; return;
		case 58: table58 = new int[size][2]; count58 = 0; return;
		case 59: table59 = new int[size][2]; count59 = 0; return;
		case 60: table60 = new int[size][2]; count60 = 0; return;
		case 61: table61 = new int[size][2]; count61 = 0; return;
		case 62: table62 = new int[size][2]; count62 = 0; return;
		case 63: table63 = new int[size][2]; count63 = 0; return;
		case 64: table64 = new int[size][2]; count64 = 0; return;
		case 65: table65 = new int[size][2]; count65 = 0; return;
		case 66: table66 = new int[size][2]; count66 = 0; return;
		case 67: table67 = new int[size][2]; count67 = 0; return;
		case 68: table68 = new int[size][2]; count68 = 0; return;
		case 69: table69 = new int[size][2]; count69 = 0; return;
		case 70: table70 = new int[size][2]; count70 = 0; return;
		case 71: table71 = new int[size][2]; count71 = 0; return;
		case 72: table72 = new int[size][2]; count72 = 0; return;
		case 73: table73 = new int[size][2]; count73 = 0; return;
		case 74: table74 = new int[size][2]; count74 = 0; return;
		// Hitbox tables
		case 75: table75 = new int[size][2]; count75 = 0;
			currentBox = hitBoxes[0]; hitBoxes = new Rect[size];
			for (int i = 0; i < size; i++) hitBoxes[i] = new Rect(currentBox, 3);
			return;
		case 76: table76 = new int[size][2]; count76 = 0; return;
		case 77: table77 = new int[size][2]; count77 = 0; return;
		case 78: table78 = new int[size][2]; count78 = 0; return;
		case 79: table79 = new int[size][2]; count79 = 0; return;
		case 80: table80 = new int[size][2]; count80 = 0; return;
		case 81: table81 = new int[size][2]; count81 = 0; return;
		case 82: table82 = new int[size][2]; count82 = 0; return;
		case 83: table83 = new int[size][2]; count83 = 0; return;
		case 84: table84 = new int[size][2]; count84 = 0; return;
		case 85: table85 = new int[size][2]; count85 = 0; return;
		case 86: table86 = new int[size][2]; count86 = 0; return;
		case 87: table87 = new int[size][2]; count87 = 0; return;
		case 88: table88 = new int[size][2]; count88 = 0; return;
		case 89: table89 = new int[size][2]; count89 = 0; return;
		case 90: table90 = new int[size][2]; count90 = 0; return;
		case 91: table91 = new int[size][2]; count91 = 0; return;
		case 92: table92 = new int[size][2]; count92 = 0; return;
		case 93: table93 = new int[size][2]; count93 = 0; return;
		case 94: table94 = new int[size][2]; count94 = 0; return;
		case 95: table95 = new int[size][2]; count95 = 0; return;
		case 96: table96 = new int[size][2]; count96 = 0; return;
		case 97: table97 = new int[size][2]; count97 = 0; return;
		case 98: table98 = new int[size][2]; count98 = 0; return;
		case 99: table99 = new int[size][2]; count99 = 0; return;
		case 100: table100 = new int[size][2]; count100 = 0; return;
		case 101: table101 = new int[size][2]; count101 = 0; return;
		case 102: table102 = new int[size][2]; count102 = 0; return;
		case 103: table103 = new int[size][2]; count103 = 0; return;
		case 104: table104 = new int[size][2]; count104 = 0; return;
		case 105: table105 = new int[size][2]; count105 = 0; return;
		case 106: table106 = new int[size][2]; count106 = 0; return;
		case 107: table107 = new int[size][2]; count107 = 0; return;
		case 108: table108 = new int[size][2]; count108 = 0; return;
		case 109: table109 = new int[size][2]; count109 = 0; return;
		case 110: table110 = new int[size][2]; count110 = 0; return;
		case 111:
			currentBox = hitBoxes[0]; hitBoxes = new Rect[size];
			for (int i = 0; i < size; i++) hitBoxes[i] = new Rect(currentBox, 3);
			count75 = 0; return;
		case 112: table112 = new int[size][2]; count112 = 0; return;
		case 113: return;
		case 114: return;
		case 115: return;
		case 116: case 117: case 118: case 119: case 120: case 121: case 122: case 124: return;
		case 123: table123 = new int[size][2]; count123 = 0; return;
		case 125: table125 = new int[size][2]; count125 = 0; return;
		case 126: table126 = new int[size][2]; count126 = 0; return;
		case 127: table127 = new int[size][2]; count127 = 0; return;
		case 128: table128 = new int[size][2]; count128 = 0; return;
		case 129: table129 = new int[size][2]; count129 = 0; return;
		case 130: table130 = new int[size][2]; count130 = 0; return;

		case 131:
		case 132:
		case 133:
		case 134:
		case 135:
		case 136:
		case 137:
		case 138:
			return;
		case 140:
		case 141:
		case 142:
		case 143:
		case 144:
		case 145:
		case 146:
		case 147:
		case 148:
		case 149:
		case 150:
		case 151:
		case 152:
		case 153:
		case 154:
		case 155:
		case 156:
		case 157:
		case 158:
		case 159:
		case 160:
		case 161:
		case 162:
		case 163:
		case 164:
		case 165:
		case 166:
		case 167:
		case 168:
		case 169:
		case 170:
		case 171: return;
		case 172:
			currentBox = hitBoxes[0];
			hitBoxes = new Rect[size];
			for (int i = 0; i < size; i++)
				hitBoxes[i] = new Rect(currentBox, 3);
			count75 = 0; return;
		case 173:
		case 174:
		case 175:
		case 176:
		case 177:
		case 178:
		case 179:
		case 180:
		case 181: return;
		case 182: hotspots = new int[size][4]; scoreBuffer = new int[size]; return;
		case 183: levelMap = new byte[size][8]; return;
		case 139: table8 = new int[size][2]; count8 = 0; return;
		default: return;
		}
	}

	/**
	 * Flush all pending entity queues to the camera buffer.
	 * Drawing order differs by mode; in modes 1-3 spawns of type 13 add no enemies.
	 */
	public void flushPending()
	{
		int i;
		Image glyphImg;

		switch (mode)
		{
			case 0:
				for (i = 0; i < pending.size(); i++)
				{
					WorldObject o = (WorldObject) pending.elementAt(i);
					glyphImg = backgroundSprites.getFrame(o.type);
					cam.drawImage(glyphImg, o.x, o.y, 0);
				}
				for (i = 0; i < effects.size(); i++)
				{
					WorldObject o = (WorldObject) effects.elementAt(i);
					glyphImg = backgroundSprites.getFrame(o.type);
					cam.drawImage(glyphImg, o.x, o.y, 0);
				}
				// Third queue → SpriteSet
				for (i = 0; i < pendingThird.size(); i++)
				{
					WorldObject o = (WorldObject) pendingThird.elementAt(i);
					glyphImg = backgroundSprites.getFrame(o.type);
					cam.drawImage(glyphImg, o.x, o.y, 0);
				}
				// Fourth queue → SpriteSet
				for (i = 0; i < pendingSpawns.size(); i++)
				{
					WorldObject o = (WorldObject) pendingSpawns.elementAt(i);
					glyphImg = bannerSprite.getFrame(o.type);
					cam.drawImage(glyphImg, o.x, o.y, 0);
					enemies.addElement(new WorldObject(-1, sharedMap, bannerSprite.getFrame(11), 1, o.x, o.y));
					if (!inGame)
					{
						inGame = true;
						enemies.addElement(new WorldObject(11, sharedMap, bannerSprite.getFrame(11), 8, o.x, o.y));
					}
				}
				// Clear all queues
				pendingSpawns.removeAllElements();
				pending.removeAllElements();
				effects.removeAllElements();
				pendingThird.removeAllElements();
				effects2.removeAllElements();
				// Move deferred entities
				for (i = deferredEntities.size() - 1; i >= 0; i--)
				{
					effectsList.addElement(deferredEntities.elementAt(i));
				}
				deferredEntities.removeAllElements();
				break;

			case 1:
				for (i = 0; i < pending.size(); i++)
				{
					WorldObject o = (WorldObject) pending.elementAt(i);
					glyphImg = backgroundSprites.getFrame(o.type);
					cam.drawImage(glyphImg, o.x, o.y, 0);
				}
				for (i = 0; i < pendingThird.size(); i++)
				{
					WorldObject o = (WorldObject) pendingThird.elementAt(i);
					glyphImg = backgroundSprites.getFrame(o.type);
					cam.drawImage(glyphImg, o.x, o.y, 0);
				}
				for (i = 0; i < effects.size(); i++)
				{
					WorldObject o = (WorldObject) effects.elementAt(i);
					glyphImg = backgroundSprites.getFrame(o.type);
					cam.drawImage(glyphImg, o.x, o.y, 0);
				}
				// Fourth queue
				for (i = 0; i < effects2.size(); i++)
				{
					WorldObject o = (WorldObject) effects2.elementAt(i);
					glyphImg = backgroundSprites.getFrame(o.type);
					cam.drawImage(glyphImg, o.x, o.y, 0);
				}
				// Fifth queue — enemies spawn unless type == 13
				for (i = 0; i < pendingSpawns.size(); i++)
				{
					WorldObject o = (WorldObject) pendingSpawns.elementAt(i);
					glyphImg = bannerSprite.getFrame(o.type);
					cam.drawImage(glyphImg, o.x, o.y, 0);
					if (o.type != 13)
					{
						enemies.addElement(new WorldObject(-1, sharedMap, bannerSprite.getFrame(11), 1, o.x, o.y));
						if (!inGame)
						{
							inGame = true;
							enemies.addElement(new WorldObject(11, sharedMap, bannerSprite.getFrame(11), 8, o.x, o.y));
						}
					}
				}
				pendingSpawns.removeAllElements();
				pending.removeAllElements();
				effects.removeAllElements();
				pendingThird.removeAllElements();
				effects2.removeAllElements();
				for (i = deferredEntities.size() - 1; i >= 0; i--)
				{
					effectsList.addElement(deferredEntities.elementAt(i));
				}
				deferredEntities.removeAllElements();
				break;

			case 2: // third, effects2, effects
				for (i = 0; i < pendingThird.size(); i++)
				{
					WorldObject o = (WorldObject) pendingThird.elementAt(i);
					glyphImg = backgroundSprites.getFrame(o.type);
					cam.drawImage(glyphImg, o.x, o.y, 0);
				}
				for (i = 0; i < effects2.size(); i++)
				{
					WorldObject o = (WorldObject) effects2.elementAt(i);
					glyphImg = backgroundSprites.getFrame(o.type);
					cam.drawImage(glyphImg, o.x, o.y, 0);
				}
				for (i = 0; i < effects.size(); i++)
				{
					WorldObject o = (WorldObject) effects.elementAt(i);
					glyphImg = backgroundSprites.getFrame(o.type);
					cam.drawImage(glyphImg, o.x, o.y, 0);
				}
				// Spawn queue — enemies spawn unless type == 13
				for (i = 0; i < pendingSpawns.size(); i++)
				{
					WorldObject o = (WorldObject) pendingSpawns.elementAt(i);
					glyphImg = bannerSprite.getFrame(o.type);
					cam.drawImage(glyphImg, o.x, o.y, 0);
					if (o.type != 13)
					{
						enemies.addElement(new WorldObject(-1, sharedMap, bannerSprite.getFrame(11), 1, o.x, o.y));
						if (!inGame)
						{
							inGame = true;
							enemies.addElement(new WorldObject(11, sharedMap, bannerSprite.getFrame(11), 8, o.x, o.y));
						}
					}
				}
				pendingSpawns.removeAllElements();
				pending.removeAllElements();
				effects.removeAllElements();
				pendingThird.removeAllElements();
				effects2.removeAllElements();
				for (i = deferredEntities.size() - 1; i >= 0; i--)
				{
					effectsList.addElement(deferredEntities.elementAt(i));
				}
				deferredEntities.removeAllElements();
				break;

			case 3: // pending, third, effects2
				for (i = 0; i < pending.size(); i++)
				{
					WorldObject o = (WorldObject) pending.elementAt(i);
					glyphImg = backgroundSprites.getFrame(o.type);
					cam.drawImage(glyphImg, o.x, o.y, 0);
				}
				for (i = 0; i < pendingThird.size(); i++)
				{
					WorldObject o = (WorldObject) pendingThird.elementAt(i);
					glyphImg = backgroundSprites.getFrame(o.type);
					cam.drawImage(glyphImg, o.x, o.y, 0);
				}
				for (i = 0; i < effects2.size(); i++)
				{
					WorldObject o = (WorldObject) effects2.elementAt(i);
					glyphImg = backgroundSprites.getFrame(o.type);
					cam.drawImage(glyphImg, o.x, o.y, 0);
				}
				// Spawn queue — enemies spawn unless type == 13
				for (i = 0; i < pendingSpawns.size(); i++)
				{
					WorldObject o = (WorldObject) pendingSpawns.elementAt(i);
					glyphImg = bannerSprite.getFrame(o.type);
					cam.drawImage(glyphImg, o.x, o.y, 0);
					if (o.type != 13)
					{
						enemies.addElement(new WorldObject(-1, sharedMap, bannerSprite.getFrame(11), 1, o.x, o.y));
						if (!inGame)
						{
							inGame = true;
							enemies.addElement(new WorldObject(11, sharedMap, bannerSprite.getFrame(11), 8, o.x, o.y));
						}
					}
				}
				pendingSpawns.removeAllElements();
				pending.removeAllElements();
				effects.removeAllElements();
				pendingThird.removeAllElements();
				effects2.removeAllElements();
				for (i = deferredEntities.size() - 1; i >= 0; i--)
				{
					effectsList.addElement(deferredEntities.elementAt(i));
				}
				deferredEntities.removeAllElements();
				break;
		}
	}
}
