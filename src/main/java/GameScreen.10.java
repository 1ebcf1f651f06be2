import java.util.Vector;

public class GameScreen extends BaseCanvas {

   int frameIndex;
   Vector pending = new Vector();
   Vector effects = new Vector();
   Vector pendingThird = new Vector();
   Vector effects2 = new Vector();
   Vector pendingSpawns = new Vector();
   public static Vector extraEvents = new Vector();
   public Vector pathList;
   public Vector resultList;
   public Vector trapList;
   public static int frameCount;
   public Vector effectList = new Vector();
   public int checkpointIndex = -1;
   SpriteSet hintSprite;
   private boolean checkpointEnabled = true;
   public SpriteSet backgroundSprites;
   public static SpriteSet sharedMap;
   public SpriteSet bannerSprite;
   public static byte mode = (byte)0;
   public TubeGame cutsceneController;
   public boolean compactFormat;
   Rect[] hitBoxes;
   Rect[] doorBoxes;
   public static byte[] byteBuffer = new byte[50];
   int elapsed;
   public Vector effectsList;
   public byte count0;
   public short count11;
   public short count20;
   public short count29;
   public short count33;
   public short count34;
   public short count35;
   public short count36;
   public short count37;
   public short count1;
   public short count2;
   public short count3;
   public short count4;
   public short count5;
   public short count6;
   public short count7;
   public short count8;
   public short count9;
   public short count10;
   public short count12;
   public short count13;
   public short count15;
   public short count16;
   public short count17;
   public short count19;
   public short count21;
   public short count22;
   public short count23;
   public short count24;
   public short count25;
   public short count26;
   public short count27;
   public short count28;
   public short count30;
   public short count31;
   public short count32;
   public short count38;
   public short count39;
   public short count40;
   public short count41;
   public short count42;
   public short count43;
   public short count44;
   public short count45;
   public short count46;
   public short count47;
   public short count48;
   public short count49;
   public short count50;
   public short count51;
   public short count52;
   public short count53;
   public short count54;
   public short count55;
   public short count56;
   public short count57;
   public short count58;
   public short count59;
   public short count60;
   public short count61;
   public short count62;
   public short count63;
   public short count64;
   public short count65;
   public short count66;
   public short count67;
   public short count68;
   public short count69;
   public short count70;
   public short count71;
   public short count72;
   public short count73;
   public short count74;
   public short count75;
   public short count76;
   public short count77;
   public short count78;
   public short count79;
   public short count80;
   public short count81;
   public short count82;
   public short count83;
   public short count84;
   public short count85;
   public short count86;
   public short count87;
   public short count88;
   public short count89;
   public short count90;
   public short count91;
   public short count92;
   public short count93;
   public short count94;
   public short count95;
   public short count96;
   public short count97;
   public short count98;
   public short count99;
   public short count101;
   public short count112;
   public short count123;
   public short count125;
   public short count126;
   public short count127;
   public short count128;
   public short count129;
   public short count130;
   public short count102;
   public short count103;
   public short count104;
   public short count105;
   public short count106;
   public short count107;
   public short count108;
   public short count109;
   public short count110;
   public int[][] table0;
   public int[][] table11;
   public int[][] table20;
   public int[][] table29;
   public int[][] table33;
   public int[][] table34;
   public int[][] table35;
   public int[][] table36;
   public int[][] table37;
   public int[][] table1;
   public int[][] table2;
   public int[][] table3;
   public int[][] table4;
   public int[][] table5;
   public int[][] table6;
   public int[][] table7;
   public int[][] table8;
   public int[][] table9;
   public int[][] table10;
   public int[][] table12;
   public int[][] table13;
   public int[][] table15;
   public int[][] table16;
   public int[][] table17;
   public int[][] table19;
   public int[][] table21;
   public int[][] table22;
   public int[][] table23;
   public int[][] table24;
   public int[][] table25;
   public int[][] table26;
   public int[][] table27;
   public int[][] table28;
   public int[][] table30;
   public int[][] table31;
   public int[][] table32;
   public int[][] table38;
   public int[][] table39;
   public int[][] table40;
   public int[][] table41;
   public int[][] table42;
   public int[][] table43;
   public int[][] table44;
   public int[][] table45;
   public int[][] table46;
   public int[][] table47;
   public int[][] table48;
   public int[][] table49;
   public int[][] table50;
   public int[][] table51;
   public int[][] table52;
   public int[][] table53;
   public int[][] table54;
   public int[][] table55;
   public int[][] table56;
   public int[][] table57;
   public int[][] table58;
   public int[][] table59;
   public int[][] table60;
   public int[][] table61;
   public int[][] table62;
   public int[][] table63;
   public int[][] table64;
   public int[][] table65;
   public int[][] table66;
   public int[][] table67;
   public int[][] table68;
   public int[][] table69;
   public int[][] table70;
   public int[][] table71;
   public int[][] table72;
   public int[][] table73;
   public int[][] table74;
   public int[][] table75;
   public int[][] table76;
   public int[][] table77;
   public int[][] table78;
   public int[][] table79;
   public int[][] table80;
   public int[][] table81;
   public int[][] table82;
   public int[][] table83;
   public int[][] table84;
   public int[][] table85;
   public int[][] table86;
   public int[][] table87;
   public int[][] table88;
   public int[][] table89;
   public int[][] table90;
   public int[][] table91;
   public int mapSize;

   // Places a level object of the given type at (x, y): records its position and queues its sprites.
   public void addCommand(int type, int x, int y) {
      switch(type) {
      case 0:
         this.table0[this.count0][0] = x;
         this.table0[this.count0][1] = y;
         ++this.count0;
         this.effects.addElement(new WorldObject(7, (short)x, (short)y));
         break;
      case 1:
         this.table1[this.count1][0] = x;
         this.table1[this.count1][1] = y;
         ++this.count1;
         extraEvents.addElement(new WorldObject(-1, sharedMap, backgroundSprites.getFrame(16), 29, (short)x, (short)y));
         this.effects.addElement(new WorldObject(16, (short)x, (short)y));
         break;
      case 2:
         this.table2[this.count2][0] = x;
         this.table2[this.count2][1] = y;
         ++this.count2;
         this.effects.addElement(new WorldObject(17, (short)x, (short)y));
         break;
      case 3:
         this.table3[this.count3][0] = x;
         this.table3[this.count3][1] = y;
         ++this.count3;
         extraEvents.addElement(new WorldObject(-1, sharedMap, backgroundSprites.getFrame(18), 33, (short)x, (short)y));
         this.effects.addElement(new WorldObject(18, (short)x, (short)y));
         break;
      case 4:
         this.table4[this.count4][0] = x;
         this.table4[this.count4][1] = y;
         ++this.count4;
         this.effects.addElement(new WorldObject(19, (short)x, (short)y));
         break;
      case 5:
         this.table5[this.count5][0] = x;
         this.table5[this.count5][1] = y;
         ++this.count5;
         extraEvents.addElement(new WorldObject(-1, sharedMap, backgroundSprites.getFrame(20), 32, (short)x, (short)y));
         this.effects.addElement(new WorldObject(20, (short)x, (short)y));
         break;
      case 6:
         this.table6[this.count6][0] = x;
         this.table6[this.count6][1] = y;
         ++this.count6;
         extraEvents.addElement(new WorldObject(-1, sharedMap, backgroundSprites.getFrame(21), 34, (short)x, (short)y));
         this.effects.addElement(new WorldObject(21, (short)x, (short)y));
         break;
      case 7:
         this.table7[this.count7][0] = x;
         this.table7[this.count7][1] = y;
         ++this.count7;
         this.effects.addElement(new WorldObject(22, (short)x, (short)y));
         break;
      case 8:
         this.table8[this.count8][0] = x;
         this.table8[this.count8][1] = y;
         ++this.count8;
         this.effects.addElement(new WorldObject(23, (short)x, (short)y));
         break;
      case 9:
         this.table9[this.count9][0] = x;
         this.table9[this.count9][1] = y;
         ++this.count9;
         this.effects.addElement(new WorldObject(0, (short)x, (short)y));
         break;
      case 10:
         this.table10[this.count10][0] = x;
         this.table10[this.count10][1] = y;
         ++this.count10;
         this.effects.addElement(new WorldObject(1, (short)x, (short)y));
         break;
      case 11:
         this.table11[this.count11][0] = x;
         this.table11[this.count11][1] = y;
         ++this.count11;
         this.effects.addElement(new WorldObject(8, (short)x, (short)y));
         break;
      case 12:
         this.table12[this.count12][0] = x;
         this.table12[this.count12][1] = y;
         ++this.count12;
         this.pending.addElement(new WorldObject(24, (short)x, (short)y));
         break;
      case 13:
         this.table13[this.count13][0] = x;
         this.table13[this.count13][1] = y;
         ++this.count13;
         this.effects.addElement(new WorldObject(25, (short)x, (short)y));
         break;
      case 14:
         if(byteBuffer[this.mapSize] == 0) {
            this.effectsList.addElement(new WorldObject(6, sharedMap, this.bannerSprite.getFrame(6), 31, (short)x, (short)y, this.mapSize));
         }

         ++this.mapSize;
         break;
      case 15:
         this.table15[this.count15][0] = x;
         this.table15[this.count15][1] = y;
         ++this.count15;
         this.pendingThird.addElement(new WorldObject(3, (short)x, (short)y));
         break;
      case 16:
         this.table16[this.count16][0] = x;
         this.table16[this.count16][1] = y;
         ++this.count16;
         this.effects.addElement(new WorldObject(30, (short)x, (short)y));
         break;
      case 17:
         this.table17[this.count17][0] = x;
         this.table17[this.count17][1] = y;
         ++this.count17;
         this.pendingThird.addElement(new WorldObject(5, (short)x, (short)y));
         if(!this.cutsceneController.solved) {
            extraEvents.addElement(new WorldObject(-1, sharedMap, backgroundSprites.getFrame(5), 35, (short)x, (short)y));
            frameCount = extraEvents.size() - 1;
         }

         for(int i = 0; i < this.hitBoxes.length; ++i) {
            this.hitBoxes[i].x += x;
            this.hitBoxes[i].y += y;
         }
         break;
      case 18:
         this.effectsList.addElement(new WorldObject(27, this.backgroundSprites.getFrame(27), (short)x, (short)y));
         break;
      case 19:
         if(this.currentIndex != 0 && !this.compactFormat) {
            this.table19[this.count19][0] = this.savedPositions[this.count19][0];
            this.table19[this.count19][1] = this.savedPositions[this.count19][1];
         } else {
            this.table19[this.count19][0] = x;
            this.table19[this.count19][1] = y;
            this.savedPositions[this.count19][0] = (short)x;
            this.savedPositions[this.count19][1] = (short)y;
         }

         ++this.count19;
         if(mode == 0) {
            this.effectsList.addElement(new WorldObject(7, this.bannerSprite.getFrame(7), (short)this.table19[this.count19 - 1][0], (short)this.table19[this.count19 - 1][1], (short)(this.count19 - 1)));
         } else {
            this.effectsList.addElement(new WorldObject(9, this.bannerSprite.getFrame(9), (short)this.table19[this.count19 - 1][0], (short)this.table19[this.count19 - 1][1], (short)(this.count19 - 1)));
         }

         this.effectsList.insertElementAt(new WorldObject(8, sharedMap, this.bannerSprite.getFrame(8), 2, (short)(this.table19[this.count19 - 1][0] + 72), (short)(this.table19[this.count19 - 1][1] + 92)), 0);
         this.effectsList.addElement(new WorldObject(4, sharedMap, this.bannerSprite.getFrame(4), 7, (short)(this.table19[this.count19 - 1][0] + 50), (short)(this.table19[this.count19 - 1][1] - 40)));
         break;
      case 20:
         this.table20[this.count20][0] = x;
         this.table20[this.count20][1] = y;
         ++this.count20;
         this.effects.addElement(new WorldObject(9, (short)x, (short)y));
         break;
      case 21:
         this.elapsed = this.tileCounts(16);
         this.table21[this.count21][0] = x;
         this.table21[this.count21][1] = y;
         if(this.currentIndex != 0 && !this.compactFormat) {
            if(this.slotIds[this.count21] == -1) {
               this.pendingSpawns.addElement(new WorldObject(13, (short)x, (short)y));
            } else if(this.elapsed == 5) {
               this.effectsList.addElement(new WorldObject(31, this.bannerSprite.getFrame(5), (short)x, (short)y, (short)this.elapsed));
               this.pathList.addElement(new WorldObject(-1, sharedMap, this.backgroundSprites.getFrame(5), 36, (short)x, (short)y, (short)this.elapsed));
            } else {
               this.effectsList.addElement(new WorldObject(31, this.bannerSprite.getFrame(13), (short)x, (short)y, (short)this.elapsed));
               this.pathList.addElement(new WorldObject(-1, sharedMap, this.bannerSprite.getFrame(13), 39, (short)x, (short)y, (short)this.elapsed));
            }
         } else {
            this.slotIds[this.count21] = (short)this.elapsed;
            if(this.elapsed == 5) {
               this.effectsList.addElement(new WorldObject(31, this.bannerSprite.getFrame(5), (short)x, (short)y, (short)this.elapsed));
               this.pathList.addElement(new WorldObject(-1, sharedMap, this.backgroundSprites.getFrame(5), 36, (short)x, (short)y, (short)this.elapsed));
            } else {
               this.effectsList.addElement(new WorldObject(31, this.bannerSprite.getFrame(13), (short)x, (short)y, (short)this.elapsed));
               this.pathList.addElement(new WorldObject(-1, sharedMap, this.backgroundSprites.getFrame(13), 39, (short)x, (short)y, (short)this.elapsed));
            }
         }

         ++this.count21;
         break;
      case 22:
         this.table22[this.count22][0] = x;
         this.table22[this.count22][1] = y;
         ++this.count22;
         this.effects.addElement(new WorldObject(6, (short)x, (short)y));
         break;
      case 23:
         this.table23[this.count23][0] = x;
         this.table23[this.count23][1] = y;
         ++this.count23;
         this.effects.addElement(new WorldObject(26, (short)x, (short)y));
         break;
      case 24:
         if(this.currentIndex != 0 && !this.compactFormat) {
            this.table24[this.count24][0] = x;
            this.table24[this.count24][1] = this.savedPositions[this.count24][1] - 40;
         } else {
            this.table24[this.count24][0] = x;
            this.table24[this.count24][1] = y;
         }

         ++this.count24;
         break;
      case 25:
         this.table25[this.count25][0] = x;
         this.table25[this.count25][1] = y;
         ++this.count25;
         break;
      case 26:
         this.table26[this.count26][0] = x;
         this.table26[this.count26][1] = y;
         ++this.count26;
         this.effectsList.insertElementAt(new WorldObject(3, this.bannerSprite.getFrame(3), (short)x, (short)y), 0);
         break;
      case 27:
         this.table27[this.count27][0] = x;
         this.table27[this.count27][1] = y;
         ++this.count27;
         this.effectsList.addElement(new WorldObject(10, this.bannerSprite.getFrame(10), (short)x, (short)y));
         break;
      case 28:
         this.table28[this.count28][0] = x;
         this.table28[this.count28][1] = y;
         ++this.count28;
         this.effectsList.addElement(new WorldObject(0, this.bannerSprite.getFrame(0), (short)x, (short)y));
         break;
      case 29:
         this.table29[this.count29][0] = x;
         this.table29[this.count29][1] = y;
         ++this.count29;
         this.pending.addElement(new WorldObject(10, (short)x, (short)y));
         break;
      case 30:
         this.table30[this.count30][0] = x;
         this.table30[this.count30][1] = y;
         ++this.count30;
         this.effectsList.addElement(new WorldObject(1, this.bannerSprite.getFrame(1), (short)x, (short)y));
         break;
      case 31:
         this.table31[this.count31][0] = x;
         this.table31[this.count31][1] = y;
         ++this.count31;
         this.effectsList.addElement(new WorldObject(2, this.bannerSprite.getFrame(2), (short)x, (short)y));
         break;
      case 32:
         this.table32[this.count32][0] = x;
         this.table32[this.count32][1] = y;
         ++this.count32;
         this.effectsList.addElement(new WorldObject(11, this.bannerSprite.getFrame(11), (short)x, (short)y, this.count32 == 1));
         this.pendingSpawns.addElement(new WorldObject(11, (short)x, (short)y));
         break;
      case 33:
         this.table33[this.count33][0] = x;
         this.table33[this.count33][1] = y;
         ++this.count33;
         this.pending.addElement(new WorldObject(11, (short)x, (short)y));
         break;
      case 34:
         this.table34[this.count34][0] = x;
         this.table34[this.count34][1] = y;
         ++this.count34;
         this.effects.addElement(new WorldObject(12, (short)x, (short)y));
         break;
      case 35:
         this.table35[this.count35][0] = x;
         this.table35[this.count35][1] = y;
         ++this.count35;
         this.pending.addElement(new WorldObject(13, (short)x, (short)y));
         break;
      case 36:
         this.table36[this.count36][0] = x;
         this.table36[this.count36][1] = y;
         ++this.count36;
         this.effects.addElement(new WorldObject(14, (short)x, (short)y));
         break;
      case 37:
         this.table37[this.count37][0] = x;
         this.table37[this.count37][1] = y;
         ++this.count37;
         this.effects.addElement(new WorldObject(15, (short)x, (short)y));
         break;
      case 38:
         this.table38[this.count38][0] = x;
         this.table38[this.count38][1] = y;
         ++this.count38;
         this.effects.addElement(new WorldObject(29, (short)x, (short)y));
         break;
      case 39:
         this.table39[this.count39][0] = x;
         this.table39[this.count39][1] = y;
         ++this.count39;
         this.effects.addElement(new WorldObject(30, (short)x, (short)y));
         break;
      case 40:
         this.table40[this.count40][0] = x;
         this.table40[this.count40][1] = y;
         ++this.count40;
         this.effects.addElement(new WorldObject(0, (short)x, (short)y));
         break;
      case 41:
         this.table41[this.count41][0] = x;
         this.table41[this.count41][1] = y;
         ++this.count41;
         this.effects.addElement(new WorldObject(1, (short)x, (short)y));
         break;
      case 42:
         this.table42[this.count42][0] = x;
         this.table42[this.count42][1] = y;
         ++this.count42;
         this.pendingThird.addElement(new WorldObject(2, (short)x, (short)y));
         break;
      case 43:
         this.table43[this.count43][0] = x;
         this.table43[this.count43][1] = y;
         ++this.count43;
         this.effects.addElement(new WorldObject(31, (short)x, (short)y));
         break;
      case 44:
         this.table44[this.count44][0] = x;
         this.table44[this.count44][1] = y;
         ++this.count44;
         this.pendingThird.addElement(new WorldObject(3, (short)x, (short)y));
         break;
      case 45:
         this.table45[this.count45][0] = x;
         this.table45[this.count45][1] = y;
         ++this.count45;
         this.pendingThird.insertElementAt(new WorldObject(32, (short)x, (short)y), 0);
         break;
      case 46:
         this.table46[this.count46][0] = x;
         this.table46[this.count46][1] = y;
         ++this.count46;
         this.effects.addElement(new WorldObject(33, (short)x, (short)y));
         break;
      case 47:
         this.table47[this.count47][0] = x;
         this.table47[this.count47][1] = y;
         ++this.count47;
         this.effects.addElement(new WorldObject(34, (short)x, (short)y));
         break;
      case 48:
         this.table48[this.count48][0] = x;
         this.table48[this.count48][1] = y;
         ++this.count48;
         this.effects.addElement(new WorldObject(35, (short)x, (short)y));
         break;
      case 49:
         this.table49[this.count49][0] = x;
         this.table49[this.count49][1] = y;
         ++this.count49;
         extraEvents.addElement(new WorldObject(-1, sharedMap, this.backgroundSprites.getFrame(36), 18, (short)x, (short)y));
         this.effects.addElement(new WorldObject(36, (short)x, (short)y));
         break;
      case 50:
         this.table50[this.count50][0] = x;
         this.table50[this.count50][1] = y;
         ++this.count50;
         extraEvents.addElement(new WorldObject(-1, sharedMap, this.backgroundSprites.getFrame(37), 12, (short)x, (short)y));
         this.effects.addElement(new WorldObject(37, (short)x, (short)y));
         break;
      case 51:
         this.table51[this.count51][0] = x;
         this.table51[this.count51][1] = y;
         ++this.count51;
         extraEvents.addElement(new WorldObject(-1, sharedMap, this.backgroundSprites.getFrame(39), 14, (short)x, (short)y));
         this.effects.addElement(new WorldObject(39, (short)x, (short)y));
         break;
      case 52:
         this.table52[this.count52][0] = x;
         this.table52[this.count52][1] = y;
         ++this.count52;
         extraEvents.addElement(new WorldObject(-1, sharedMap, this.backgroundSprites.getFrame(64), 13, (short)x, (short)y));
         extraEvents.addElement(new WorldObject(-1, sharedMap, this.backgroundSprites.getFrame(40), 15, (short)x, (short)y));
         this.effects.addElement(new WorldObject(40, (short)x, (short)y));
         break;
      case 53:
         this.table53[this.count53][0] = x;
         this.table53[this.count53][1] = y;
         ++this.count53;
         extraEvents.addElement(new WorldObject(-1, sharedMap, this.backgroundSprites.getFrame(4), 16, (short)x, (short)y));
         this.effects.addElement(new WorldObject(4, (short)x, (short)y));
         break;
      case 54:
         this.table54[this.count54][0] = x;
         this.table54[this.count54][1] = y;
         ++this.count54;
         this.effects2.addElement(new WorldObject(50, (short)x, (short)y));
         break;
      case 55:
         this.table55[this.count55][0] = x;
         this.table55[this.count55][1] = y;
         ++this.count55;
         this.effects2.addElement(new WorldObject(5, (short)x, (short)y));
         break;
      case 56:
         this.table56[this.count56][0] = x;
         this.table56[this.count56][1] = y;
         ++this.count56;
         this.effects.addElement(new WorldObject(38, (short)x, (short)y));
         break;
      case 57:
         this.table57[this.count57][0] = x;
         this.table57[this.count57][1] = y;
         ++this.count57;
         this.effects.addElement(new WorldObject(41, (short)x, (short)y));
         break;
      case 58:
         this.table58[this.count58][0] = x;
         this.table58[this.count58][1] = y;
         ++this.count58;
         this.effects.addElement(new WorldObject(42, (short)x, (short)y));
         break;
      case 59:
         this.table59[this.count59][0] = x;
         this.table59[this.count59][1] = y;
         ++this.count59;
         this.effects.addElement(new WorldObject(43, (short)x, (short)y));
         break;
      case 60:
         this.table60[this.count60][0] = x;
         this.table60[this.count60][1] = y;
         ++this.count60;
         this.effects.addElement(new WorldObject(44, (short)x, (short)y));
         break;
      case 61:
         this.table61[this.count61][0] = x;
         this.table61[this.count61][1] = y;
         ++this.count61;
         this.effects.addElement(new WorldObject(45, (short)x, (short)y));
         break;
      case 62:
         this.table62[this.count62][0] = x;
         this.table62[this.count62][1] = y;
         ++this.count62;
         this.effects.addElement(new WorldObject(46, (short)x, (short)y));
         break;
      case 63:
         this.table63[this.count63][0] = x;
         this.table63[this.count63][1] = y;
         ++this.count63;
         this.effects.addElement(new WorldObject(47, (short)x, (short)y));
         break;
      case 64:
         this.table64[this.count64][0] = x;
         this.table64[this.count64][1] = y;
         ++this.count64;
         if(this.checkpointEnabled) {
            ++this.checkpointIndex;
            this.effectList.addElement(new Turret(this.backgroundSprites.getFrame(27), x, y, this.checkpointIndex, this.hintSprite));
            this.effects.addElement(new WorldObject(27, (short)x, (short)y));
         }
         break;
      case 65:
         this.table65[this.count65][0] = x;
         this.table65[this.count65][1] = y;
         ++this.count65;
         break;
      case 66:
         this.table66[this.count66][0] = x;
         this.table66[this.count66][1] = y;
         ++this.count66;
         break;
      case 67:
         this.table67[this.count67][0] = x;
         this.table67[this.count67][1] = y;
         ++this.count67;
         break;
      case 68:
         this.table68[this.count68][0] = x;
         this.table68[this.count68][1] = y;
         ++this.count68;
         break;
      case 69:
         this.table69[this.count69][0] = x;
         this.table69[this.count69][1] = y;
         ++this.count69;
         break;
      case 70:
         this.table70[this.count70][0] = x;
         this.table70[this.count70][1] = y;
         ++this.count70;
         break;
      case 71:
         this.table71[this.count71][0] = x;
         this.table71[this.count71][1] = y;
         this.elapsed = this.tileCounts(16);
         if(this.currentIndex != 0 && !this.compactFormat) {
            for(int i = 0; i < this.slotIds.length; ++i) {
               if(this.elapsed == this.slotIds[i]) {
                  this.trapList.addElement(new WorldObject(-1, this.backgroundSprites.getFrame(53), (short)x, (short)y, (short)this.elapsed));
                  this.elapsed = -1;
               }
            }

            if(this.elapsed != -1) {
               this.trapList.addElement(new WorldObject(1, this.backgroundSprites.getFrame(53), (short)x, (short)y, (short)this.elapsed));
            }
         } else {
            this.trapList.addElement(new WorldObject(-1, this.backgroundSprites.getFrame(53), (short)x, (short)y, (short)this.elapsed));
         }

         this.resultList.addElement(new WorldObject(-1, this.backgroundSprites.getFrame(28), (short)x, (short)y, (short)this.elapsed));
         this.effects2.addElement(new WorldObject(48, this.backgroundSprites.getFrame(48), (short)x, (short)y, (short)this.elapsed));
         ++this.count71;
         break;
      case 72:
         this.table72[this.count72][0] = x;
         this.table72[this.count72][1] = y;
         ++this.count72;
         break;
      case 73:
         this.table73[this.count73][0] = x;
         this.table73[this.count73][1] = y;
         ++this.count73;
         break;
      case 74:
         this.table74[this.count74][0] = x;
         this.table74[this.count74][1] = y;
         ++this.count74;
         break;
      case 75:
         this.table75[this.count75][0] = x;
         this.table75[this.count75][1] = y;
         this.hitBoxes[this.count75].x += x;
         this.hitBoxes[this.count75].y += y;
         ++this.count75;
         this.effects2.insertElementAt(new WorldObject(12, (short)x, (short)y), 0);
         break;
      case 76:
         this.table76[this.count76][0] = x;
         this.table76[this.count76][1] = y;
         ++this.count76;
         break;
      case 77:
         this.table77[this.count77][0] = x;
         this.table77[this.count77][1] = y;
         ++this.count77;
         break;
      case 78:
         this.table78[this.count78][0] = x;
         this.table78[this.count78][1] = y;
         ++this.count78;
         break;
      case 79:
         this.table79[this.count79][0] = x;
         this.table79[this.count79][1] = y;
         ++this.count79;
         break;
      case 80:
         this.table80[this.count80][0] = x;
         this.table80[this.count80][1] = y;
         ++this.count80;
         break;
      case 81:
         this.table81[this.count81][0] = x;
         this.table81[this.count81][1] = y;
         ++this.count81;
         this.pending.addElement(new WorldObject(59, (short)x, (short)y));
         break;
      case 82:
         this.table82[this.count82][0] = x;
         this.table82[this.count82][1] = y;
         ++this.count82;
         this.pending.addElement(new WorldObject(60, (short)x, (short)y));
         break;
      case 83:
         this.table83[this.count83][0] = x;
         this.table83[this.count83][1] = y;
         ++this.count83;
         this.pending.addElement(new WorldObject(61, (short)x, (short)y));
         break;
      case 84:
         this.table84[this.count84][0] = x;
         this.table84[this.count84][1] = y;
         ++this.count84;
         this.pending.addElement(new WorldObject(62, (short)x, (short)y));
         break;
      case 85:
         this.table85[this.count85][0] = x;
         this.table85[this.count85][1] = y;
         ++this.count85;
         this.pending.addElement(new WorldObject(18, (short)x, (short)y));
         break;
      case 86:
         this.table86[this.count86][0] = x;
         this.table86[this.count86][1] = y;
         ++this.count86;
         this.pending.addElement(new WorldObject(19, (short)x, (short)y));
         break;
      case 87:
         this.table87[this.count87][0] = x;
         this.table87[this.count87][1] = y;
         ++this.count87;
         this.pending.addElement(new WorldObject(63, (short)x, (short)y));
         break;
      case 88:
         this.table88[this.count88][0] = x;
         this.table88[this.count88][1] = y;
         ++this.count88;
         extraEvents.addElement(new WorldObject(-1, sharedMap, this.backgroundSprites.getFrame(64), 10, (short)x, (short)y));
         extraEvents.addElement(new WorldObject(-1, sharedMap, this.backgroundSprites.getFrame(64), 11, (short)x, (short)y));
         this.effects2.addElement(new WorldObject(64, (short)x, (short)y));
         break;
      case 89:
         this.table89[this.count89][0] = x;
         this.table89[this.count89][1] = y;
         ++this.count89;
         this.effects2.addElement(new WorldObject(65, (short)x, (short)y));
         break;
      case 90:
         this.table90[this.count90][0] = x;
         this.table90[this.count90][1] = y;
         ++this.count90;
         this.pending.addElement(new WorldObject(20, (short)x, (short)y));
         break;
      case 91:
         this.table91[this.count91][0] = x;
         this.table91[this.count91][1] = y;
         ++this.count91;
         this.pending.addElement(new WorldObject(21, (short)x, (short)y));
         break;
      case 92:
         this.table92[this.count92][0] = x;
         this.table92[this.count92][1] = y;
         ++this.count92;
         this.pending.addElement(new WorldObject(66, (short)x, (short)y));
         break;
      case 93:
         this.table93[this.count93][0] = x;
         this.table93[this.count93][1] = y;
         ++this.count93;
         this.pending.addElement(new WorldObject(67, (short)x, (short)y));
         break;
      case 94:
         this.table94[this.count94][0] = x;
         this.table94[this.count94][1] = y;
         ++this.count94;
         this.pending.addElement(new WorldObject(22, (short)x, (short)y));
         break;
      case 95:
         this.table95[this.count95][0] = x;
         this.table95[this.count95][1] = y;
         ++this.count95;
         this.pending.addElement(new WorldObject(23, (short)x, (short)y));
         break;
      case 96:
         this.table96[this.count96][0] = x;
         this.table96[this.count96][1] = y;
         ++this.count96;
         break;
      case 97:
         this.table97[this.count97][0] = x;
         this.table97[this.count97][1] = y;
         ++this.count97;
         break;
      case 98:
         // the value is read only to advance the stream
         this.tileCounts(16);
         this.table98[this.count98][0] = x;
         this.table98[this.count98][1] = y;
         ++this.count98;
         break;
      case 99:
         this.table99[this.count99][0] = x;
         this.table99[this.count99][1] = y;
         ++this.count99;
         this.pending.addElement(new WorldObject(51, (short)x, (short)y));
         break;
      case 100:
      case 159:
      case 170:
         break;
      case 101:
         this.table101[this.count101][0] = x;
         this.table101[this.count101][1] = y;
         ++this.count101;
         this.effects2.addElement(new WorldObject(26, (short)x, (short)y));
         break;
      case 102:
         this.table102[this.count102][0] = x;
         this.table102[this.count102][1] = y;
         ++this.count102;
         this.effects2.addElement(new WorldObject(0, (short)x, (short)y));
         break;
      case 103:
         this.table103[this.count103][0] = x;
         this.table103[this.count103][1] = y;
         ++this.count103;
         extraEvents.addElement(new WorldObject(-1, sharedMap, this.backgroundSprites.getFrame(1), 23, (short)x, (short)y));
         this.effects2.addElement(new WorldObject(1, (short)x, (short)y));
         break;
      case 104:
         this.table104[this.count104][0] = x;
         this.table104[this.count104][1] = y;
         ++this.count104;
         extraEvents.addElement(new WorldObject(-1, sharedMap, this.backgroundSprites.getFrame(20), 37, (short)x, (short)y));
         extraEvents.addElement(new WorldObject(-1, sharedMap, this.backgroundSprites.getFrame(20), 24, (short)x, (short)y));
         this.effects2.addElement(new WorldObject(20, (short)x, (short)y));
         break;
      case 105:
         this.table105[this.count105][0] = x;
         this.table105[this.count105][1] = y;
         ++this.count105;
         extraEvents.addElement(new WorldObject(-1, sharedMap, this.backgroundSprites.getFrame(24), 25, (short)x, (short)y));
         this.effects2.addElement(new WorldObject(24, (short)x, (short)y));
         break;
      case 106:
         this.table106[this.count106][0] = x;
         this.table106[this.count106][1] = y;
         ++this.count106;
         extraEvents.addElement(new WorldObject(-1, sharedMap, this.backgroundSprites.getFrame(2), 21, (short)x, (short)y));
         this.effects2.addElement(new WorldObject(2, (short)x, (short)y));
         break;
      case 107:
         this.table107[this.count107][0] = x;
         this.table107[this.count107][1] = y;
         ++this.count107;
         break;
      case 108:
         this.table108[this.count108][0] = x;
         this.table108[this.count108][1] = y;
         ++this.count108;
         this.pathList.addElement(new WorldObject(-2, sharedMap, this.backgroundSprites.getFrame(4), 20, (short)x, (short)y));
         this.effects2.addElement(new WorldObject(4, (short)x, (short)y));
         break;
      case 109:
         this.table109[this.count109][0] = x;
         this.table109[this.count109][1] = y;
         ++this.count109;
         this.effects2.addElement(new WorldObject(5, (short)x, (short)y));
         break;
      case 110:
         this.table110[this.count110][0] = x;
         this.table110[this.count110][1] = y;
         ++this.count110;
         extraEvents.insertElementAt(new WorldObject(-1, sharedMap, this.backgroundSprites.getFrame(6), 22, (short)x, (short)y), 0);
         this.effects2.addElement(new WorldObject(6, (short)x, (short)y));
         break;
      case 111:
         this.elapsed = this.tileCounts(16);
         this.effects.addElement(new WorldObject(21, this.backgroundSprites.getFrame(21), (short)x, (short)y, (short)this.elapsed));
         this.resultList.addElement(new WorldObject(-1, this.backgroundSprites.getFrame(31), (short)(x + 3), (short)(y + 5)));
         this.hitBoxes[this.count75].x += x;
         this.hitBoxes[this.count75].y += y;
         if(this.currentIndex != 0 && !this.compactFormat) {
            if(this.slotIds[this.count75] == -1) {
               this.trapList.addElement(new WorldObject(1, this.backgroundSprites.getFrame(18), (short)x, (short)y, (short)this.elapsed));
            } else {
               this.trapList.addElement(new WorldObject(-1, this.backgroundSprites.getFrame(18), (short)x, (short)y, (short)this.elapsed));
            }
         } else {
            this.trapList.addElement(new WorldObject(-1, this.backgroundSprites.getFrame(18), (short)x, (short)y, (short)this.elapsed));
         }

         ++this.count75;
         break;
      case 112:
         this.table112[this.count112][0] = x;
         this.table112[this.count112][1] = y;
         ++this.count112;
         this.effects2.addElement(new WorldObject(27, (short)x, (short)y));
         break;
      case 113:
         this.effects.addElement(new WorldObject(23, (short)x, (short)y));
         break;
      case 114:
         this.effects2.addElement(new WorldObject(7, (short)x, (short)y));
         break;
      case 115:
         if(this.checkpointEnabled) {
            this.effectList.addElement(new Turret(this.backgroundSprites.getFrame(8), x, y, this.checkpointIndex, this.hintSprite));
            this.effects2.addElement(new WorldObject(8, (short)x, (short)y));
         }
         break;
      case 116:
         this.pendingThird.addElement(new WorldObject(9, (short)x, (short)y));
         break;
      case 117:
         this.pendingThird.addElement(new WorldObject(10, (short)x, (short)y));
         break;
      case 118:
         this.pendingThird.addElement(new WorldObject(11, (short)x, (short)y));
         break;
      case 119:
         this.pendingThird.addElement(new WorldObject(12, (short)x, (short)y));
         break;
      case 120:
         this.pendingThird.addElement(new WorldObject(13, (short)x, (short)y));
         break;
      case 121:
         this.pendingThird.addElement(new WorldObject(14, (short)x, (short)y));
         break;
      case 122:
         this.effects.addElement(new WorldObject(15, (short)x, (short)y));
         break;
      case 123:
         this.table123[this.count123][0] = x;
         this.table123[this.count123][1] = y;
         ++this.count123;
         this.effects2.addElement(new WorldObject(29, (short)x, (short)y));
         break;
      case 124:
         this.effects.addElement(new WorldObject(22, (short)x, (short)y));
         break;
      case 125:
         this.table125[this.count125][0] = x;
         this.table125[this.count125][1] = y;
         ++this.count125;
         this.effects2.addElement(new WorldObject(28, (short)x, (short)y));
         break;
      case 126:
         this.table126[this.count126][0] = x;
         this.table126[this.count126][1] = y;
         ++this.count126;
         extraEvents.addElement(new WorldObject(-1, sharedMap, this.backgroundSprites.getFrame(30), 27, (short)x, (short)y));
         extraEvents.addElement(new WorldObject(-1, sharedMap, this.backgroundSprites.getFrame(30), 28, (short)x, (short)y));
         this.effects2.addElement(new WorldObject(30, (short)x, (short)y));
         break;
      case 127:
         this.table127[this.count127][0] = x;
         this.table127[this.count127][1] = y;
         ++this.count127;
         this.pendingThird.addElement(new WorldObject(17, (short)x, (short)y));
         break;
      case 128:
         this.table128[this.count128][0] = x;
         this.table128[this.count128][1] = y;
         ++this.count128;
         this.effects2.addElement(new WorldObject(19, (short)x, (short)y));
         break;
      case 129:
         this.table129[this.count129][0] = x;
         this.table129[this.count129][1] = y;
         ++this.count129;
         extraEvents.addElement(new WorldObject(-1, sharedMap, this.backgroundSprites.getFrame(16), 26, (short)x, (short)y));
         this.effects2.addElement(new WorldObject(16, (short)x, (short)y));
         break;
      case 130:
         this.table130[this.count130][0] = x;
         this.table130[this.count130][1] = y;
         ++this.count130;
         this.effects2.addElement(new WorldObject(25, (short)x, (short)y));
         break;
      case 131:
         this.effects2.addElement(new WorldObject(29, (short)x, (short)y));
         break;
      case 132:
         this.pendingThird.addElement(new WorldObject(0, (short)x, (short)y));
         break;
      case 133:
         this.pendingThird.addElement(new WorldObject(1, (short)x, (short)y));
         break;
      case 134:
         this.pending.addElement(new WorldObject(33, (short)x, (short)y));
         break;
      case 135:
         this.pending.addElement(new WorldObject(2, (short)x, (short)y));
         break;
      case 136:
         this.pending.addElement(new WorldObject(34, (short)x, (short)y));
         break;
      case 137:
         this.pending.addElement(new WorldObject(35, (short)x, (short)y));
         break;
      case 138:
         this.pending.addElement(new WorldObject(32, (short)x, (short)y));
         break;
      case 139:
         this.table8[this.count8][0] = x;
         this.table8[this.count8][1] = y;
         ++this.count8;
         this.effects2.addElement(new WorldObject(36, (short)x, (short)y));

         for(int i = 0; i < this.doorBoxes.length; ++i) {
            this.doorBoxes[i].x += x;
            this.doorBoxes[i].y += y;
         }
         break;
      case 140:
         this.effects2.addElement(new WorldObject(37, (short)x, (short)y));
         break;
      case 141:
         this.effects2.addElement(new WorldObject(3, (short)x, (short)y));
         break;
      case 142:
         this.effects2.addElement(new WorldObject(30, (short)x, (short)y));
         break;
      case 143:
         this.effects2.addElement(new WorldObject(38, (short)x, (short)y));
         break;
      case 144:
         this.pending.addElement(new WorldObject(39, (short)x, (short)y));
         break;
      case 145:
         this.pending.addElement(new WorldObject(40, (short)x, (short)y));
         break;
      case 146:
         this.pending.addElement(new WorldObject(47, (short)x, (short)y));
         break;
      case 147:
         this.pending.addElement(new WorldObject(41, (short)x, (short)y));
         break;
      case 148:
         this.pending.addElement(new WorldObject(42, (short)x, (short)y));
         break;
      case 149:
         this.pending.addElement(new WorldObject(43, (short)x, (short)y));
         break;
      case 150:
         this.pending.addElement(new WorldObject(44, (short)x, (short)y));
         break;
      case 151:
         this.pending.addElement(new WorldObject(6, (short)x, (short)y));
         break;
      case 152:
         this.pending.addElement(new WorldObject(45, (short)x, (short)y));
         break;
      case 153:
         this.effects2.addElement(new WorldObject(31, (short)x, (short)y));
         break;
      case 154:
         this.pending.addElement(new WorldObject(46, (short)x, (short)y));
         break;
      case 155:
         this.pending.addElement(new WorldObject(28, (short)x, (short)y));
         break;
      case 156:
         this.pending.addElement(new WorldObject(27, (short)x, (short)y));
         break;
      case 157:
         this.pending.addElement(new WorldObject(26, (short)x, (short)y));
         break;
      case 158:
         this.pending.addElement(new WorldObject(14, (short)x, (short)y));
         break;
      case 160:
         this.pendingThird.addElement(new WorldObject(52, (short)x, (short)y));
         extraEvents.addElement(new WorldObject(-1, sharedMap, this.backgroundSprites.getFrame(52), 27, (short)x, (short)y));
         break;
      case 161:
         this.pending.addElement(new WorldObject(7, (short)x, (short)y));
         break;
      case 162:
         this.pending.addElement(new WorldObject(8, (short)x, (short)y));
         break;
      case 163:
         this.pending.addElement(new WorldObject(9, (short)x, (short)y));
         break;
      case 164:
         this.pendingThird.addElement(new WorldObject(24, (short)x, (short)y));
         break;
      case 165:
         this.pending.addElement(new WorldObject(10, (short)x, (short)y));
         break;
      case 166:
         this.pending.addElement(new WorldObject(48, (short)x, (short)y));
         break;
      case 167:
         this.pending.addElement(new WorldObject(49, (short)x, (short)y));
         break;
      case 168:
         this.pending.addElement(new WorldObject(50, (short)x, (short)y));
         break;
      case 169:
         this.pending.addElement(new WorldObject(53, (short)x, (short)y));
         extraEvents.addElement(new WorldObject(-1, sharedMap, this.backgroundSprites.getFrame(53), 26, (short)x, (short)y));
         break;
      case 171:
         this.pathList.addElement(new WorldObject(-2, sharedMap, this.backgroundSprites.getFrame(13), 20, (short)x, (short)y));
         this.pending.addElement(new WorldObject(13, (short)x, (short)y));
         break;
      case 172:
         this.elapsed = this.tileCounts(16);
         this.effects2.addElement(new WorldObject(51, this.backgroundSprites.getFrame(51), (short)x, (short)y, (short)this.elapsed));
         this.resultList.addElement(new WorldObject(-1, this.backgroundSprites.getFrame(15), (short)(x + 3), (short)(y + 5)));
         this.hitBoxes[this.count75].x += x;
         this.hitBoxes[this.count75].y += y;
         if(this.currentIndex != 0 && !this.compactFormat) {
            if(this.slotIds[this.count75] == -1) {
               this.trapList.addElement(new WorldObject(1, this.backgroundSprites.getFrame(16), (short)x, (short)y, (short)this.elapsed));
            } else {
               this.trapList.addElement(new WorldObject(-1, this.backgroundSprites.getFrame(16), (short)x, (short)y, (short)this.elapsed));
            }
         } else {
            this.trapList.addElement(new WorldObject(-1, this.backgroundSprites.getFrame(16), (short)x, (short)y, (short)this.elapsed));
         }

         ++this.count75;
         break;
      case 173:
         this.pending.addElement(new WorldObject(54, (short)x, (short)y));
         break;
      case 174:
         this.pendingThird.addElement(new WorldObject(17, (short)x, (short)y));
         break;
      case 175:
         this.pending.addElement(new WorldObject(22, (short)x, (short)y));
         break;
      case 176:
         this.pendingThird.addElement(new WorldObject(18, (short)x, (short)y));
         break;
      case 177:
         this.pendingThird.addElement(new WorldObject(20, (short)x, (short)y));
         break;
      case 178:
         this.pending.addElement(new WorldObject(23, (short)x, (short)y));
         break;
      case 179:
         this.pending.addElement(new WorldObject(4, (short)x, (short)y));
         break;
      case 180:
         this.pending.addElement(new WorldObject(5, (short)x, (short)y));
         break;
      case 181:
         this.pending.addElement(new WorldObject(25, (short)x, (short)y));
         break;
      case 182:
         int index = this.tileCounts(16);
         int thirdValue = this.tileCounts(16);
         int fourthValue = this.tileCounts(16);
         this.table182[index][0] = x;
         this.table182[index][1] = y;
         this.table182[index][2] = (byte)thirdValue;
         this.table182[index][3] = (byte)fourthValue;
         break;
      case 183:
         int popupIndex = this.tileCounts(16);
         this.setLabel(new StringBuffer("pop ups=").append(this.tileCounts(16)).toString());
         this.levelMap[popupIndex][0] = (byte)this.tileCounts(4);
         this.levelMap[popupIndex][1] = (byte)this.tileCounts(4);
         this.levelMap[popupIndex][2] = (byte)this.tileCounts(4);
         this.levelMap[popupIndex][3] = (byte)this.tileCounts(4);
         this.levelMap[popupIndex][4] = (byte)this.tileCounts(4);
         this.levelMap[popupIndex][5] = (byte)this.tileCounts(4);
         this.levelMap[popupIndex][6] = (byte)this.tileCounts(4);
         this.levelMap[popupIndex][7] = (byte)this.tileCounts(4);
      }

   }
}
