/*
 * Plays one animation state of a SpriteSet. setState decodes the state's packed frame range,
 * advance consumes ticks frame by frame and moves posX/posY by the change in each frame's packed
 * offset, and paint draws the chosen frame. Offsets are cumulative within a loop, so wrapping
 * subtracts the last frame's offset and a repeating cycle keeps travelling. advance picks the
 * shown frame by a 2-bit priority and paint resets that priority, so the two are meant to
 * alternate. Collision fetches the current frame's pieces into the inherited regions buffer,
 * shifts them to world position and records the hit pair in Rect's static fields.
 */
import javax.microedition.lcdui.Graphics;

public class Animator extends Sprite {
   private SpriteSet model;
   private AnimationFrame stateFrame;
   private short stateId = -1;
   private char frameCount;
   private char frameStart;
   private char subTick;
   private short frameIndex;
   private short currentFrame;
   /**
    * Offset already applied to posX/posY; advance moves the sprite by the difference between the
    * new offset and this value.
    */
   private short frameDx;
   private short frameDy;
   /**
    * Zero means stopped and a positive value counts the loops left; a negative value is never
    * decremented, so it loops forever.
    */
   private byte loopCount;
   /**
    * Highest frame priority passed since the last paint; a frame becomes the shown one only if its
    * priority is at least this value.
    */
   private byte lastPriority;
   public byte flags;
   public byte boxGroup = -1;
   public short posX;
   public short posY;
   public short prevX;
   public short prevY;

   public Animator() {
   }

   public Animator(SpriteSet m) {
      this.model = m;
   }

   public boolean hitsPoint(int x, int y) {
      // Overwrites the shared Rect.EMPTY instance instead of allocating, so its fields keep this
      // 1x1 probe afterwards.
      Rect r = Rect.EMPTY;
      r.x = x;
      r.y = y;
      r.width = 1;
      r.height = 1;
      r.shape = 3;
      r.group = -1;
      return this.collides(r);
   }

   public boolean collides(Rect region) {
      boolean hit = false;
      int pieceCount = this.countRegions();
      if (pieceCount > 0 && !region.isEmpty()) {
         regions = Rect.ensureCapacity(regions, pieceCount);
         int count = this.collectRegions(this.flags, regions, this.boxGroup);

         // Pieces come back relative to the sprite; adding posX/posY puts them in the same space
         // as region, and the first hit ends the search.
         for(int i = 0; i < count; ++i) {
            Rect piece = regions[i];
            piece.x += this.posX;
            piece.y += this.posY;
            if (hit = piece.intersects(region)) {
               Rect.hitPiece = piece;
               Rect.hitRegion = region;
               break;
            }
         }
      }

      // On a miss both statics are cleared, so callers never see a stale pair from an earlier
      // test.
      if (!hit) {
         Rect.hitPiece = null;
         Rect.hitRegion = null;
      }

      return hit;
   }

   public int collectRegions(int flags, Rect[] buffer, int group) {
      int count = 0;
      if (this.frameCount > 0) {
         count = this.model.fillPieces(this.getFrameId(), flags, buffer, group);
      }

      return count;
   }

   public int countRegions() {
      int count = 0;
      if (this.frameCount > 0) {
         count = this.model.getPieceCount(this.getFrameId());
      }

      return count;
   }

   public int collectBoxes(Rect[] buffer, int group) {
      return this.collectRegions(this.flags, buffer, group);
   }

   public void setState(int state) {
      this.stateId = (short)state;
      // Packed range: low 10 bits frame count, bits 16+ first frame, bits 10..15 signed loop count.
      int range = this.model.cellRanges[state];
      this.frameCount = (char)(range & 1023);
      this.frameStart = (char)(range >>> 16);
      // Shifting left 16 and then arithmetic right 26 sign-extends bits 10..15. For example, range
      // (5<<16)|(2<<10)|8 gives frameStart 5, loopCount 2 and frameCount 8, while all six loop
      // bits set give -1.
      this.loopCount = (byte)(range << 16 >> 26);
      this.jumpToFrame(0);
      // Zeroing after jumpToFrame makes the first advance apply frame 0's whole offset as a
      // movement step.
      this.frameDx = this.frameDy = 0;
      this.stateFrame = null; // getStateFrame's bounds are those of the state
   }

   public int getState() {
      return this.stateId;
   }

   public int getElapsedTicks() {
      int ticks = this.subTick;
      if (this.frameCount > 0) {
         // Sums the durations of every frame before frameIndex, each indexed by the low 6 bits of
         // that frame's attributes, then adds the ticks already spent in the current frame.
         for(int i = this.frameIndex; --i >= 0; ticks += this.model.durations[this.model.frameRefAttrs[this.frameStart + i] & 63]) {
         }
      }

      return ticks;
   }

   public void jumpToFrame(int index) {
      // Packed frame ref: bits 22+ cell id, two signed 10-bit offsets, low 2 bits interpolation flag.
      int packed = this.model.frameRefs[this.frameStart + index];
      // The shift pairs extract bits 12..21 and 2..11 as signed 10-bit values, so a field of all
      // ones reads as -1. index must lie in 0..frameCount-1 for the frame to belong to this state.
      int dx = packed << 10 >> 22;
      int dy = packed << 20 >> 22;
      this.subTick = 0;
      this.frameDx = (short)dx;
      this.frameDy = (short)dy;
      this.frameIndex = (short)index;
      this.currentFrame = this.frameIndex;
      this.lastPriority = (byte)(this.model.frameRefAttrs[this.frameStart + this.currentFrame] >> 6 & 3);
   }

   public int getFrameIndex() {
      return this.frameIndex;
   }

   public int getFrameCount() {
      return this.frameCount;
   }

   public boolean advance(int deltaTicks) {
      // A finished animation copies the position into prev so getDeltaX reports no motion.
      if (this.loopCount == 0) {
         this.prevX = this.posX;
         this.prevY = this.posY;
         return false;
      } else if (this.frameCount == 0) {
         return false;
      } else {
         int ticks = deltaTicks + this.subTick;
         short shownFrame = this.frameIndex;

         char duration;
         int packed;
         // Whole frame durations are consumed while the accumulated ticks cover them; the leftover
         // becomes subTick.
         while(ticks >= (duration = this.model.durations[this.model.frameRefAttrs[this.frameStart + this.frameIndex] & 63])) {
            ticks -= duration;
            ++this.frameIndex;
            if (this.frameIndex == this.frameCount) {
               // Only positive counts are decremented. When the last loop ends, the animation
               // stays on the final frame with ticks set to that frame's full duration.
               if (this.loopCount > 0 && --this.loopCount == 0) {
                  --this.frameIndex;
                  ticks = duration;
                  break;
               }

               this.frameIndex = 0;
               // Removing the last frame's offset rebases frameDx to the new loop's start, so an
               // offset of 30 on the final frame moves the sprite 30 further each cycle.
               packed = this.model.frameRefs[this.frameStart + (this.frameCount - 1)];
               this.frameDx -= packed << 10 >> 22;
               this.frameDy -= packed << 20 >> 22;
            }

            // Priority sits in bits 6..7 of the attributes, and ties move the shown frame forward.
            // A priority-3 frame stops consumption, so it stays shown until paint, and the
            // remaining ticks carry over to the next call.
            int priority = this.model.frameRefAttrs[this.frameStart + this.frameIndex] >> 6 & 3;
            if (this.lastPriority <= priority) {
               this.lastPriority = (byte)priority;
               shownFrame = this.frameIndex;
               if (priority == 3) {
                  break;
               }
            }
         }

         packed = this.model.frameRefs[this.frameStart + this.frameIndex];
         int dx = packed << 10 >> 22;
         int dy = packed << 20 >> 22;
         // Interpolate the offset towards the next frame when the frame asks for it.
         if ((packed & 3) > 0 && this.loopCount != 0 && (this.frameIndex + 1 != this.frameCount || this.loopCount != 1)) {
            int baseDx;
            int baseDy;
            int nextFrame;
            // From the last frame the target is the next loop's frame 0, whose offset is added on
            // top of the current one because offsets restart each loop.
            if (this.frameIndex + 1 == this.frameCount) {
               baseDx = dx;
               baseDy = dy;
               nextFrame = 0;
            } else {
               baseDx = 0;
               baseDy = 0;
               nextFrame = this.frameIndex + 1;
            }

            packed = this.model.frameRefs[this.frameStart + nextFrame];
            int targetDx = baseDx + (packed << 10 >> 22);
            int targetDy = baseDy + (packed << 20 >> 22);
            // Progress is ticks/duration in units of 1/4096. For example, 3 of 6 ticks gives 2048,
            // so an offset moving from 0 to 10 reads 5.
            int progress = (ticks << 12) / duration;
            dx += (targetDx - dx) * progress >> 12;
            dy += (targetDy - dy) * progress >> 12;
         }

         int stepX = dx - this.frameDx;
         int stepY = dy - this.frameDy;
         this.subTick = (char)ticks;
         this.frameDx = (short)dx;
         this.frameDy = (short)dy;
         this.currentFrame = shownFrame;
         this.prevX = this.posX;
         this.prevY = this.posY;
         // Bit 2 negates the X step and bit 1 the Y step. Bit 4 swaps the axes, so X moves by the
         // Y step (negated by bit 1) and Y by the X step (negated by bit 2).
         if (this.flags == 0) {
            this.posX += stepX;
            this.posY += stepY;
         } else if ((this.flags & 4) == 0) {
            this.posX += (this.flags & 2) == 0 ? stepX : -stepX;
            this.posY += (this.flags & 1) == 0 ? stepY : -stepY;
         } else {
            this.posX += (this.flags & 1) == 0 ? stepY : -stepY;
            this.posY += (this.flags & 2) == 0 ? stepX : -stepX;
         }

         // False once the final loop has ended.
         return this.loopCount != 0;
      }
   }

   public void paint(Graphics g) {
      if (this.model != null && this.frameCount != 0) {
         // The frame id is the top 10 bits of the packed frame reference.
         int frameId = this.model.frameRefs[this.frameStart + this.currentFrame] >>> 22;
         this.model.paintFrame(g, frameId, this.posX, this.posY, this.flags);
         // Resetting priority lets the next advance choose any frame passed after this draw.
         this.lastPriority = 0;
      }
   }

   public void drawAt(Graphics g, int offsetX, int offsetY, int flipMask) {
      // Temporarily shifts the position and XORs the flip bits for one paint, then restores both.
      byte savedFlags = this.flags;
      this.posX += offsetX;
      this.posY += offsetY;
      this.flags ^= flipMask;
      this.paint(g);
      this.posX -= offsetX;
      this.posY -= offsetY;
      this.flags = savedFlags;
   }

   public AnimationFrame getStateFrame() {
      // Cached per state; setState clears it.
      if (this.stateFrame == null) {
         this.stateFrame = this.model.getStateFrame(this.stateId);
      }
      return this.stateFrame;
   }

   public int getOffsetX(int transform) {
      return this.getStateFrame().getOffsetX(transform);
   }

   public int getOffsetY(int transform) {
      return this.getStateFrame().getOffsetY(transform);
   }

   public int getFrameWidth(int transform) {
      return this.getStateFrame().getFrameWidth(transform);
   }

   public int getFrameHeight(int transform) {
      return this.getStateFrame().getFrameHeight(transform);
   }

   public int getDeltaX() {
      // Horizontal movement made by the last advance.
      return this.posX - this.prevX;
   }

   public int getFrameId() {
      return this.model.frameRefs[this.frameStart + this.currentFrame] >>> 22;
   }

   public AnimationFrame getFrameData() {
      return this.model.getFrame(this.getFrameId());
   }

   public int getX() {
      return this.posX;
   }

   public void setX(int x) {
      this.posX = (short)x;
   }

   public int getY() {
      return this.posY;
   }

   public void setY(int y) {
      this.posY = (short)y;
   }

   public int getFlags() {
      return this.flags;
   }

   public void setFlags(int flags) {
      this.flags = (byte)flags;
   }

   public SpriteSet getModel() {
      return this.model;
   }

   public void setModel(SpriteSet model) {
      this.model = model;
   }
}
