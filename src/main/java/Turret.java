/*
 * Runs a hazard through a timed cycle driven by update. State -1 waits on retractTimer, 0 raises y
 * by 3 per update until it passes 20, 2 waits stepTimer updates and places the animator above the
 * target, 3 plays a left- or right-facing attack until its loops end, and 1 lowers y until it
 * drops below -20 before returning to -1. checkCollision tests the target point saved by update
 * against the animator's first box, only in state 3 and only from frame 8 on. It clears active on
 * a hit, so each activation hits at most once.
 */
import javax.microedition.lcdui.Graphics;

public class Turret {
   int x = 120;
   int y = -100;
   int stepTimer = 10;
   int retractTimer = 200;
   int drawX;
   public boolean active;
   int drawY;
   int blinkTimer = 50;
   /**
    * Starts in state 1.
    */
   int state = 1;
   SpriteSet sheet;
   private int cameraX;
   private boolean hasTurned;
   AnimationFrame owner;
   int targetX;
   int targetY;
   private int dt;
   int hitY;
   int hitH;
   Rect[] turretBoxes;
   int hitW;
   int hitX;
   SpriteSet frameSheet;
   int id;
   Animator animator;

   Turret(AnimationFrame owner, int x, int startY, int id, SpriteSet sheet) {
      this.owner = owner;
      this.sheet = sheet;
      this.animator = new Animator(sheet);
      this.animator.setState(0);
      this.frameSheet = sheet;
      this.x = x;
      this.y = startY - 50;
      this.id = id;
      this.turretBoxes = Rect.ensureCapacity(null, 1);
   }

   public void update(int cameraX, int cameraY, int dt, int targetX, int targetY) {
      // Advanced on every update; state 3 advances it a second time, so the attack runs at twice
      // dt.
      this.animator.advance(dt);
      this.cameraX = cameraX;
      this.dt = dt;
      this.targetX = targetX;
      this.targetY = targetY;
      this.onMove(targetX, targetY);
      switch(this.state) {
      case -1:
         --this.retractTimer;
         if (this.retractTimer < 0) {
            this.retractTimer = 200;
            this.state = 0;
            this.active = true;
         }
         break;
      case 0:
         this.y += 3;
         if (this.y > 20) {
            this.state = 2;
         }
         break;
      case 1:
         this.y -= 3;
         if (this.y < -20) {
            this.state = -1;
         }
         break;
      case 2:
         --this.stepTimer;
         // Places the animator 40 above the target once per wait, and only while
         // GameScreen.heroState is not 2, 11 or 8.
         if (!this.hasTurned && GameScreen.heroState != 2 && GameScreen.heroState != 11 && GameScreen.heroState != 8) {
            this.hasTurned = true;
            this.animator.setX(targetX);
            this.animator.setY(targetY - 40);
            if (this.animator.getState() != 3) {
               this.animator.setState(3);
            }
         }

         // After 10 updates the attack starts; state 3 reuses the cleared hasTurned to shift the
         // animator once.
         if (this.stepTimer < 0) {
            this.state = 3;
            this.stepTimer = 10;
            this.hasTurned = false;
         }

         this.drawX = this.animator.getX();
         this.drawY = this.animator.getY();
         break;
      case 3:
         // Right of x 120 uses animation 1 shifted left by frame 18's width; otherwise it uses
         // animation 2 shifted right. Both are shifted up by frame 18's height.
         if (this.animator.getX() > 120) {
            if (this.animator.getState() != 1) {
               if (!this.hasTurned) {
                  this.animator.setX(this.animator.getX() - this.sheet.getFrame(18).getFrameWidth(0));
                  this.animator.setY(this.animator.getY() - this.sheet.getFrame(18).getFrameHeight(0));
                  this.hasTurned = true;
               }

               this.animator.setState(1);
            }
         } else if (this.animator.getState() != 2) {
            if (!this.hasTurned) {
               this.animator.setX(this.animator.getX() + this.sheet.getFrame(18).getFrameWidth(0));
               this.animator.setY(this.animator.getY() - this.sheet.getFrame(18).getFrameHeight(0));
               this.hasTurned = true;
            }

            this.animator.setState(2);
         }

         // When the attack animation finishes, the turret resets to animation 0 and retracts.
         if (!this.animator.advance(dt)) {
            this.animator.setState(0);
            this.state = 1;
            this.hasTurned = false;
         }
      }

   }

   private void logMessage(String msg) {
   }

   public void onMove(int targetX, int targetY) {
   }

   public void paint(Graphics g) {
      --this.blinkTimer;
      if (this.blinkTimer < 0) {
         this.blinkTimer = 50;
      }

      this.animator.paint(g);
      switch(this.state) {
      case 0:
      case 1:
      case 2:
      default:
         break;
      case 3:
         // During the attack, frame 7 is also drawn where the animator stood at the end of the
         // wait.
         this.frameSheet.getFrame(7).drawAt(g, this.drawX, this.drawY, 0);
      }

   }

   public boolean checkCollision(Animator playerAnim) {
      // These bounds centre the player horizontally with its feet at getY, but the test below uses
      // only targetX and targetY.
      this.hitX = playerAnim.getX() - playerAnim.getFrameWidth(0) / 2;
      this.hitY = playerAnim.getY() - playerAnim.getFrameHeight(0);
      this.hitW = playerAnim.getFrameWidth(0);
      this.hitH = playerAnim.getFrameHeight(0);
      if (this.state == 3 && this.active && this.animator.getFrameIndex() >= 8) {
         this.animator.boxGroup = 0;
         // The one-slot buffer means only the first box is tested, after it is shifted by the
         // animator's position.
         this.animator.collectBoxes(this.turretBoxes, 0);
         this.logMessage(new StringBuffer().append("TurretCollision..............").append(this.turretBoxes.length).toString());

         for(int i = 0; i <= 0 && this.turretBoxes[i] != null; ++i) {
            this.turretBoxes[i].x += this.animator.getX();
            this.turretBoxes[i].y += this.animator.getY();
            this.logMessage(new StringBuffer().append("\nplayerAnimPlayer").append(playerAnim).append("turretCollision[").append(i).append("]").append(this.turretBoxes[i]).append(" ").append(this.targetX).append(" ").append(this.targetY).append(" ").append(Math.abs(this.targetY - (this.turretBoxes[i].y + this.turretBoxes[i].height))).append("\n").toString());
            if (this.turretBoxes[i].contains(this.targetX, this.targetY)) {
               this.logMessage("Turrect collided......................................");
               // active stays false until the state -1 timer expires again.
               this.active = false;
               return true;
            }
         }

         return false;
      } else {
         return false;
      }
   }
}
