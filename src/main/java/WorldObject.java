/*
 * A placed level object keeps world coordinates and is tested and drawn relative to a scrolling
 * offset. Each per-frame method first checks that the object lies within one frame size of the 240
 * by 320 view, and does nothing otherwise. update dispatches on type: boxes (6) block or break
 * under the hero, lifts (7 and 9) carry or push the hero, types 31 and 11 set location flags, and
 * broken boxes (-3) in state 3 add to mutagenCount. State is shared through static GameScreen
 * fields and the static triggered and collected arrays, which let each message fire once. paint
 * advances the animator and, once the break animation (state 30) ends, moves a box to state 3 or 9
 * using goldBoxes.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public class WorldObject {
   byte tag;
   int type;
   /**
    * Frame data that supplies the size for the visibility test and every hit rectangle; breaking a
    * box replaces it with the animator's current frame.
    */
   AnimationFrame sprite;
   short x,y;
   /**
    * Only the two SpriteSet constructors create an animator; paint falls back to the static sprite
    * when it is null, but triggerAction, resolveCollision and the -3 branch of update call it
    * without checking.
    */
   Animator actor;
   int animId;
   /**
    * Read only by type 9 lifts, where 1 sets GameScreen.lowerLift.
    */
   short variant;
   /**
    * Type 11 objects react in update only when this is true.
    */
   boolean interactive;
   /**
    * Shared by all objects; triggerAction clears it when a visible object handles an action.
    */
   static boolean triggerPending;
   Random random = new Random(); 
   /**
    * Slot in GameScreen.brokenBoxes and GameScreen.goldBoxes for this box.
    */
   int index;
   /**
    * One-shot message flags shared by all objects: slot 0 gates message 3, slot 1 message 7 and
    * slot 3 message 6.
    */
   public static int[] triggered = new int[5];
   /**
    * Slot 0 gates message 4 so it appears once.
    */
   public static int[] collected = new int[5];
   
   /**
    * Static object with no animator, so paint draws sprite directly.
    */
   public WorldObject(int type, AnimationFrame sprite, short x, short y) {
      this.type = type;

      this.sprite = sprite;
      this.x = x;
      this.y = y;
      this.tag = tag;
   }
   /**
    * Same as the basic constructor plus the flag that type 11 objects need before update reacts.
    */
   public WorldObject(int type, AnimationFrame sprite, short x, short y, boolean interactive) {
      this.type = type;

      this.sprite = sprite;
      this.x = x;
      this.y = y;
      this.tag = tag;
      this.interactive= interactive;
   }
   /**
    * Variant form, used by type 9 lifts to pick lowerLift.
    */
   public WorldObject(int type, AnimationFrame sprite, short x, short y, short variant) {
      this.type = type;
      this.sprite = sprite;
      this.x = x;
      this.y = y;
      this.tag = tag;
      this.variant = variant;
   }
   /**
    * Sprite stays null here, so one must be assigned before update, moveY, triggerAction or paint
    * run their visibility tests.
    */
   public WorldObject(int type, short x, short y) {
      this.type = type;

      this.sprite = sprite;
      this.x = x;
      this.y = y;
      this.tag = tag;
   }
   /**
    * The animator is built from the set and put in animId's state before first use, so paint has a
    * valid frame right away.
    */
   public WorldObject(int type, SpriteSet set, AnimationFrame sprite, int animId, short x, short y) {
      actor = new Animator(set);

      this.animId = animId;
      this.x = x;
      this.y = y;
      actor.setState(this.animId);
      this.sprite = sprite;
      this.type = type;
   }
   /**
    * Same as the animated constructor, with index naming this box's entries in brokenBoxes and
    * goldBoxes.
    */
   public WorldObject(int type, SpriteSet set, AnimationFrame sprite, int animId, short x, short y, int index) {
      actor = new Animator(set);

      this.animId = animId;
      this.x = x;
      this.y = y;
      actor.setState(this.animId);
      this.sprite = sprite;
      this.type = type;
      this.index = index;
   }
   
   public void update(int offX, int offY){
   
         // Screen position is world position minus offset, padded by one frame; for example x 300,
         // offX 100 and width 40 give 200 - 40 = 160, within 240, so the object counts as visible.
         if(
		     //if yoffset plus sprite height is greater than 0
		        y-offY+sprite.getFrameHeight(0)>0
			 //and if y offset minus spriteheight is less than height of the screen	
                 &&y-offY-sprite.getFrameHeight(0)<=320
			 //and if x  offset plus sprite widthe is greater than 0
                 &&x-offX+sprite.getFrameWidth(0)>0
			 //and if x offset minus sprite width is less than the width
                 &&x-offX-sprite.getFrameWidth(0)<=240
           ){
           
           // Cleared on every visible update; only the breaking branch below sets it to 1, for its
           // own collides test.
           GameScreen.hero.boxGroup = 0;
           
           if(type==6){//box
              boolean doHitTest = false;
              // Hit test holds when the hero's y sits in the 15 pixels above the box's bottom; a
              // bottom at screen y 200 accepts heroY 186 to 199.
              if(GameScreen.heroY<y-offY+sprite.frameHeight&&GameScreen.heroY>y-offY+sprite.frameHeight-15){
                 doHitTest = true;
              }
              // Uses the hero's x after this frame's move, so contact is found before the hero
              // overlaps.
              int hx = GameScreen.heroX + GameScreen.moveDelta;
              // Coming within 60 pixels of either side shows message 3, once.
              if((hx>x-offX-60&&hx<x-offX || hx<x-offX+sprite.frameWidth+60&&hx>x-offX+sprite.frameWidth)&&triggered[0]==0){
                 triggered[0] = 1;
                 GameScreen.scrollLine = 0;
                     
                 GameScreen.messageActive = true;
                 GameScreen.messageId = 3;
                 
                 
              }
              boolean isInContact = false;
              
              // Contact zone reaches 25 pixels past each side; a moving hero loses contact with
              // direction 1 while more than 10 pixels left of the box, or direction -1 while more
              // than 10 pixels right.
              if(hx>x-offX-25&&hx<x-offX+sprite.frameWidth+25){
                 isInContact = true;
                 if(GameScreen.heroState!=0){
                    if(GameScreen.direction==1&&hx<x-offX-10){
                       isInContact = false;
                    }else if(GameScreen.direction==-1&&hx>x-offX+sprite.frameWidth+10){
                       isInContact=false;
                    }
                 }
              }
              // groundLine + 220 is the hero's foot y, since every place that moves the hero here
              // keeps groundLine = heroY - 220.
              if(GameScreen.heroState==8){
                  Logger.print("000");
                 if(y-offY-GameScreen.heroY<GameScreen.bounceDelta){
                    // Landing strip is the box's bottom 15 pixels; a foot point inside it breaks
                    // the box, blocks movement and returns.
                    Rect wbox = new Rect(x-offX, y-offY+sprite.frameHeight-15, sprite.frameWidth, 15, 3);
                    if(wbox.contains(GameScreen.heroX,GameScreen.groundLine+220)){
                       GameScreen.brokenBoxes[index] = 1;
                       GameScreen.bounceDelta = -1;
                       actor.setState(30);
                       sprite = actor.getFrameData();
                       type = -3;
                       GameScreen.moveAllowed =0;
                       return;
                    }
                 }
              }
              else if(GameScreen.heroState!=6&&GameScreen.heroState!=7){
                 // Hero states 6 and 7 take the else branch instead; here the reaction depends on
                 // walkKey.
                 if(isInContact&&doHitTest){
                    switch(GameScreen.walkKey){
                     case 2:
                        // Pushed down 4 pixels, with groundLine recomputed to keep the foot point
                        // in step.
                        GameScreen.heroY+=4;
                        GameScreen.groundLine = GameScreen.heroY - 220;
                        GameScreen.hero.setState(0);
                     break;

                     default:
                        // A hero already in state 6 is stopped outright and the rest of the update
                        // is skipped.
                        if(GameScreen.hero.getState()==6){
                           GameScreen.heroCanMove = false;
                           return;
                        }
                        switch(GameScreen.direction){
                           case -1://right
                              if(GameScreen.heroState==0&&hx>=x-offX+sprite.frameWidth&&hx<=x-offX+sprite.frameWidth+25){

                                    // The hero is placed half a frame width from the box edge; box
                                    // at 100, width 50, hero width 30 gives heroX 165.
                                    GameScreen.heroX = x-offX+sprite.frameWidth+GameScreen.hero.getFrameData().frameWidth/2;

                                 GameScreen.heroCanMove = false;

                              }
                           break;
                           case 1://left
                              if(GameScreen.heroState==0&&hx<=x-offX&&hx>=x-offX-25){
                                 GameScreen.heroX = x-offX-GameScreen.hero.getFrameData().frameWidth/2;
                                 GameScreen.heroCanMove = false;
                              }
                           break;
                        }
                        // Hero state 12 also breaks the box; type -3 sends later updates to the
                        // collection check below.
                        if(GameScreen.hero.getState()==12){
                           Logger.print("BOX BREAKED");
                           actor.setState(30);
                           sprite = actor.getFrameData();
                           type = -3;
                           return;
                        }
                     break;
                    case 4:
                    case 6:
                       if(doHitTest&&GameScreen.heroState!=15){
                          GameScreen.hero.setState(0);
                          Logger.print("MAking Player IDLE");
						  GameScreen.heroState = 0;
                          
                          // Both ternary arms give moveDelta, so this undoes the frame's
                          // horizontal step.
                          GameScreen.heroX -= GameScreen.moveDelta<0?GameScreen.moveDelta:GameScreen.moveDelta;
                          
                       }
                       break;
                    case 8:				  
                       // Pushed up 4 pixels, groundLine following.
                       GameScreen.heroY-=4;
                       GameScreen.groundLine = GameScreen.heroY - 220;
                       GameScreen.hero.setState(0);
                       break;                    
                    }
                 }
              }else{//break
                 // Group 1 is used only for this collides test against the whole box, then reset
                 // to 0 on a miss.
                 GameScreen.hero.boxGroup = 1;
                 Rect box;
                 box = new Rect(x-offX, y-offY, sprite.frameWidth, sprite.frameHeight, 3);
                 if(GameScreen.hero.collides(box)&&doHitTest){
                    actor.setState(30);
                    sprite = actor.getFrameData();
                    GameScreen.brokenBoxes[index] = 1;
                    Logger.print("1111111111111111BREAKING BOX"+index);
                    type = -3;
                    return;
                 }else{
                    GameScreen.hero.boxGroup = 0;
                 }
              }
           }else if(type==7|| type==9){

              // Published on every visible update so other code knows the lift's screen top.
              GameScreen.liftTopY = y-offY;
             
              GameScreen.hero.boxGroup = 0;
              int hx, hy;
              Rect box;
              // Inner floor is 40 pixels in from each side and starts 10 pixels below the top; a
              // lift of width 200 at screen x 0 spans x 40 to 160.
              box = new Rect(x-offX+40, y+5-offY+5, sprite.frameWidth-80, sprite.frameHeight-30, 3);
              if(box.contains(GameScreen.heroX, GameScreen.heroY)){
                 if(GameScreen.heroState==0||GameScreen.heroState==10){
                    GameScreen.onLift = true;



                    // Only a type 9 lift with variant 1 sets lowerLift.
                    if(type==9&&variant==1){

                       GameScreen.lowerLift = 1;
                    }else{
                       GameScreen.lowerLift = 0;
                    }

                    if(triggered[1]==0){
                       triggered[1] = 1;

                       GameScreen.messageActive = true;
                       GameScreen.messageId = 7;
                    }
                 }else{

                    GameScreen.onLift = false;
                 }
              }
              else{
                 GameScreen.onLift = false;
              }
              // Outer band is 20 pixels wider each side and 35 tall from 5 above the top, tested
              // at the hero's next x and foot y.
              box = new Rect(x-offX-20, y-offY-5, sprite.frameWidth+40, 35, 3);
              hx = GameScreen.heroX + GameScreen.moveDelta;
              hy = GameScreen.groundLine+220;
              if(box.contains(hx,hy)){//try to move

                 // Hero states 2 and 11 pass the lift untouched.
                 if(GameScreen.heroState==2||GameScreen.heroState==11)
                    return;
                 // Contact strip is inset 10 pixels each side and 30 tall from the top.
                 if(new Rect(x-offX+10, y-offY, sprite.frameWidth-20, 30, 3).contains(hx,hy)){//contact

                    boolean isJumping = false;
                    // Either the next or current x inside the inner floor counts as jumping in,
                    // which skips the bump handling.
                    if(new Rect(x-offX+40, y-offY+10, sprite.frameWidth-80, sprite.frameHeight-30-5, 3).contains(hx,hy)){//jump in

                       isJumping = true;

                    }else if(new Rect(x-offX+40, y-offY+10, sprite.frameWidth-80, sprite.frameHeight-30-5, 3).contains(GameScreen.heroX,hy)){
                       isJumping = true;

                    }else{//bumping
                       // With walkKey 2 the hero is held just above the floor line and clamped to
                       // the inner x range.
                       if(GameScreen.walkKey==2){
                          if(GameScreen.heroY<y-offY+10){
                             GameScreen.heroY = y-offY+10-1;
                             GameScreen.heroState = 0;
                	     GameScreen.hero.setState(0);
                             GameScreen.heroCanMove = false;
                          }


                          if(GameScreen.heroX<x-offX+40){
                             GameScreen.heroX = x-offX+40;

                          }else if(GameScreen.heroX>x-offX+40+sprite.frameWidth-80){

                             GameScreen.heroX = x-offX+40+sprite.frameWidth-80+1;
                          }
                       }
                       else if(GameScreen.heroState==9){//rolling
                          // A rolling hero is pushed just outside the inner range and lifted to
                          // the floor line, groundLine following.
                          if(GameScreen.heroX<x-offX+40){

                             GameScreen.heroX=x-offX+40-1;
                          }else if(GameScreen.heroX>x-offX+40+sprite.frameWidth-80){
                             GameScreen.heroX = x-offX+40+sprite.frameWidth-80+1;
                          }
                          if(GameScreen.heroY<y-offY+10){
                             GameScreen.heroY = y-offY+10;
                             GameScreen.groundLine = GameScreen.heroY - 220;
                          }
                       }
                       else if(GameScreen.heroState!=0){
                          // Blocked only on the side the walk key points into: key 4 at the left
                          // edge, key 6 at the right.
                          if((GameScreen.heroX<x-offX+40)&&GameScreen.walkKey==4){
                             GameScreen.heroX = x-offX+40-1;
                             GameScreen.heroState = 0;
                	     GameScreen.hero.setState(0);
                             GameScreen.heroCanMove = false;
                          }else if((GameScreen.heroX>x-offX+40+sprite.frameWidth-80)&&GameScreen.walkKey==6){
                             GameScreen.heroX = x-offX+40+sprite.frameWidth-80+1;
                             GameScreen.heroState = 0;
                	     GameScreen.hero.setState(0);
                             GameScreen.heroCanMove = false;
                          }
                       }
                    }
	 			   // States 13, 15 and 12 are forced idle whenever the hero is in the contact
	 			   // strip.
	 			   if((GameScreen.heroState==13)||(GameScreen.heroState==15)||(GameScreen.heroState==12)){
		             GameScreen.heroState = 0;
                	 GameScreen.hero.setState(0);
                     GameScreen.heroCanMove = false;
			        }
                    // Keeps the foot point no higher than 10 pixels below the lift top.
                    if(GameScreen.groundLine+220<y-offY+10){
                       GameScreen.groundLine = y-offY+10-220;
                    }

                 }else{//touch


                    int fixedDistHit = 0;

                    // Key 8 parks the hero at top - 8, just above the band that starts at top - 5;
                    // key 2 parks at top + 33, just below its end at top + 30.
                    if(GameScreen.walkKey == 8){
                       GameScreen.heroY=y-offY-5-4+1;
                    }else if(GameScreen.walkKey == 2){
                       GameScreen.heroY=y-offY-5+35+4-1;
                    }
                    else{
                       if(GameScreen.heroState==8){
                          // During a jump the test point is projected further ahead; jumpCount 3
                          // with direction -1 moves it 15 pixels left.
                          hx = hx + GameScreen.jumpCount*5*GameScreen.direction;
                          if(hx>x-offX+10&&hx<x-offX+10+sprite.frameWidth-20){//contact
                             // In the first two jump counts a hero below the top has the step
                             // undone and moveDelta zeroed; the method then returns.
                             if(GameScreen.jumpCount<2){
                                if(GameScreen.heroY>y-offY){
                                   if(GameScreen.heroX>=x-offX+10&&GameScreen.heroX<=x-offX+10+sprite.frameWidth+20){

                                      GameScreen.heroX-=GameScreen.moveDelta;
                                      GameScreen.moveDelta = 0;
                                   }
                                }
                             }

                             return;
                          }else if(GameScreen.heroX>=x-offX+10+sprite.frameWidth-20&&GameScreen.heroX<x-offX-20+sprite.frameWidth+40){//contact left
                             GameScreen.heroX = x-offX-20+sprite.frameWidth+40;
                             if(GameScreen.direction==-1){
                                GameScreen.moveDelta = 0;
                             }
                             else{
                                GameScreen.moveDelta+=0;
                             }
                          }else if(GameScreen.heroX<=x-offX+10&&GameScreen.heroX>=x-offX-20){
                             GameScreen.heroX = x-offX-20;
                             if(GameScreen.direction==1){
                                GameScreen.moveDelta = 0;
                             }
                             else{
                                GameScreen.moveDelta-=0;
                             }
                          }

                          return;
                       }
                       //roll bounce
                       else if(GameScreen.heroState==9){
                          // A roll just above the top snaps to the same top - 8 height used for
                          // key 8.
                          if(GameScreen.heroY>y-offY-5&&GameScreen.heroY<y-offY){
                             GameScreen.heroY= y-offY-5-4+1;
                             GameScreen.groundLine = GameScreen.heroY-220;
                          }

                       }
                       else if(GameScreen.heroState!=0){//horizontal bounce
                          // Matching either parked height set by keys 8 or 2 marks a
                          // fixed-distance hit, which keeps the hero's state and movement.
                          if(GameScreen.heroY==y-offY-5-4+1||GameScreen.heroY==y-offY-5+35+4-1){
                             fixedDistHit = 1;
                          }
                          else{
                             switch(GameScreen.direction){
                             case -1:

                                // Other moving states are pushed 25 pixels outside the side given
                                // by direction.
                                GameScreen.heroX = x-offX-25+sprite.frameWidth+50;
                                break;
                             case 1:

                                GameScreen.heroX = x-offX-25;
                                break;

                             default:
                                break;
                             }

                          }

                       }
                    }
                    // Without a fixed-distance hit the hero goes idle, except in states 12 and 13,
                    // and movement stops.
                    if(fixedDistHit==0&&GameScreen.heroState!=12&&GameScreen.heroState!=13){

                       GameScreen.heroState = 0;
                       GameScreen.hero.setState(0);

                    }


                    if(fixedDistHit==0){
                       GameScreen.heroCanMove = false;
                    }

                 }
              }
           }else if(type==31){
              Rect box;
              box = new Rect(x-offX,y-offY,sprite.frameWidth,sprite.frameHeight, 3);
              if(GameScreen.hero.collides(box)){
                 // Flag holds only while the hero overlaps; leaving also resets controlPanelIndex
                 // to -1.
                 GameScreen.atControlPanel = true;
                 if(triggered[3]==0){
                    triggered[3] = 1;

                    GameScreen.messageActive = true;
                    GameScreen.messageId =  6;

                 }
              }else{

                 GameScreen.atControlPanel = false;
                 GameScreen.controlPanelIndex = -1;
              }
           }else if(type==11&&interactive){
              // Needs hero regions, an overlap with the rectangle minus its bottom 40 pixels, and
              // an empty entities list; otherwise atSecretFile is cleared.
              if(GameScreen.hero.countRegions()>0
                    &&GameScreen.hero.collides(new Rect(x-offX,y-offY,sprite.frameWidth,sprite.frameHeight-40, 3))
                    &&GameScreen.entities.size()==0){
                 if(GameScreen.heroState==10||GameScreen.heroState==0){
                    GameScreen.atSecretFile = true;
                    // Message 4 appears once, and only while tutorialEnabled is set.
                    if(collected[0]==0&&GameScreen.tutorialEnabled){
                       collected[0] = 1;

                       GameScreen.messageActive = true;
                       GameScreen.messageId = 4;


                    }
                 }
              }else{
                 GameScreen.atSecretFile = false;
              }
           }
           if(type==-3){//destroy box
              // State 3 is set by paint for gold boxes; moving to state 4 on contact means each
              // gold box counts once.
              if(actor.getState()==3){//gold
                 if(actor.hitsPoint(GameScreen.heroX,GameScreen.heroY)){

                    GameScreen.mutagenCount++;
                    actor.setState(4);
                 }
              }
           }

         }


   }
   /**
    * Off-screen objects keep their y; a visible one with speed -2 rises 2 pixels per call.
    */
   public void moveY(int offX, int offY, int speed){
         if(
		     //if yoffset plus sprite height is greater than 0
		        y-offY+sprite.getFrameHeight(0)>0
			 //and if y offset minus spriteheight is less than height of the screen	
                 &&y-offY-sprite.getFrameHeight(0)<=320
			 //and if x  offset plus sprite widthe is greater than 0
                 &&x-offX+sprite.getFrameWidth(0)>0
			 //and if x offset minus sprite width is less than the width
                 &&x-offX-sprite.getFrameWidth(0)<=240
           ){
             y+=speed;
         }
   }
   public void triggerAction(int action, int offX, int offY){
         if(
		     //if yoffset plus sprite height is greater than 0
		        y-offY+sprite.getFrameHeight(0)>0
			 //and if y offset minus spriteheight is less than height of the screen	
                 &&y-offY-sprite.getFrameHeight(0)<=320
			 //and if x  offset plus sprite widthe is greater than 0
                 &&x-offX+sprite.getFrameWidth(0)>0
			 //and if x offset minus sprite width is less than the width
                 &&x-offX-sprite.getFrameWidth(0)<=240
           ){
         // Action 0 selects animator state 7, 1 state 5 and 2 state 6; other values leave the
         // state as it is.
         switch(action){
             case 0:
                 actor.setState(7);
             break;
             case 1:
                 actor.setState(5);
             break;
             case 2:
                 actor.setState(6);
             break;
         }
         // Cleared for any visible object, whichever action value was passed.
         triggerPending = false;
         }
   }
   public void paint(Graphics g, int offX, int offY, int dt){
         if(
		     //if yoffset plus sprite height is greater than 0
		        y-offY+sprite.getFrameHeight(0)>0
			 //and if y offset minus spriteheight is less than height of the screen	
                 &&y-offY-sprite.getFrameHeight(0)<=320
			 //and if x  offset plus sprite widthe is greater than 0
                 &&x-offX+sprite.getFrameWidth(0)>0
			 //and if x offset minus sprite width is less than the width
                 &&x-offX-sprite.getFrameWidth(0)<=240
           ){

           {
             if(actor!=null){
                 // The actor's x follows the scroll every frame, before any branch.
                 actor.setX(x-offX);
                 boolean playing = true;

                 // In state 2 the actor is painted and advanced only while liftMoving; otherwise
                 // playing stays true and the break check below is skipped.
                 if(actor.getState()==2){
                     if(GameScreen.liftMoving){
                         actor.setY(y-offY);
                         actor.paint(g);
                         playing = actor.advance(dt);
                     }
                 }
                 else{
                     actor.setY(y-offY);
                     actor.paint(g);
                     playing = actor.advance(dt);
                 }
				
		   
                // once the breaking animation has finished, show what the box left behind
                if((!playing&&actor.getState()==30)){
                       // goldBoxes[index] of 1 picks state 3, which update's -3 branch collects;
                       // any other value picks state 9.
                       if(GameScreen.goldBoxes[index]==1){
                           actor.setState(3);
                       }
                       else{
                           actor.setState(9);
                       }
                }
					if(type==4){
						// Type 4 actors are painted a second time here.
						actor.paint(g);
					}

                // Types 6, 4, -3, -2, -1 and 11 show only the actor; other types also draw the
                // static sprite over it.
                switch(type){
                    case 6:
                    case 4:
                    case -3:
                    case -2:
                    case -1:
				case 11:
				break;
				default:
				sprite.drawAt(g,x-offX, y-offY,0);
		break;
                }
             }

             else{
                 // Objects without an animator draw only the static sprite.
                 sprite.drawAt(g,x-offX, y-offY,0);
             }


            }

         }

   }

   public void resolveCollision(int offX, int offY) {
      if(
              //if yoffset plus sprite height is greater than 0
                 y-offY+sprite.getFrameHeight(0)>0
                      //and if y offset minus spriteheight is less than height of the screen
                 &&y-offY-sprite.getFrameHeight(0)<=320
                      //and if x  offset plus sprite widthe is greater than 0
                 &&x-offX+sprite.getFrameWidth(0)>0
                      //and if x offset minus sprite width is less than the width
                 &&x-offX-sprite.getFrameWidth(0)<=240
        ){
         // The same hit test runs twice, with boxGroup 0 and then 1, and the group ends at -1.
         actor.boxGroup = 0;
      // A hit needs the hero point inside the actor and the hero within 10 pixels of its foot
      // line.
      if(actor.hitsPoint(GameScreen.heroX,GameScreen.heroY)&&GameScreen.groundLine+220 - GameScreen.heroY<10){

         // States 18 and 20 are immune; state 3 loses 5 energy without changing state, others
         // switch to 18, play animation 16 and snap to the ground.
         if((GameScreen.heroState!=18)&&(GameScreen.heroState!=20)){
		    if(GameScreen.heroState!=3){
				GameScreen.heroState = 18;
                    GameScreen.hero.setState(16);
                    GameScreen.heroY = GameScreen.groundLine+220;
                    GameScreen.energy-=5;
            }else{
		        GameScreen.energy-=5;
		    }
         }
      }
       actor.boxGroup = 1;
      // Hits in both groups in one call cost 10 energy, unless the first hit already set state 18,
      // which blocks the second.
      if(actor.hitsPoint(GameScreen.heroX,GameScreen.heroY)&&GameScreen.groundLine+220 - GameScreen.heroY<10){
         if((GameScreen.heroState!=18)&&(GameScreen.heroState!=20)){
            if(GameScreen.heroState!=3){
				GameScreen.heroState = 18;
                GameScreen.hero.setState(16);
                 GameScreen.heroY = GameScreen.groundLine+220;
                GameScreen.energy-=5;
            }else{
			    GameScreen.energy-=5;
			}
         }
      }
       actor.boxGroup = -1;
      }
   }
   
}
