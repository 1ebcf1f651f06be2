/*
 * Drives an opponent through a numbered state machine each frame. update advances its animations,
 * picks the next state from timers, distances to the hero and an attack pattern, and moves it.
 * applyState maps each state to a sprite animation, and checkCollisions resolves box overlaps with
 * the hero. Hero position and state, energy, rage and scroll limits live in static GameScreen
 * fields, so these methods both read and write the hero. posX is a world x; posX - cameraX is the
 * screen x that is compared with GameScreen.heroX and the 0 to 240 screen range.
 */
import javax.microedition.lcdui.Graphics;

public class Enemy extends Actor
{

    /**
     * Set when the state-6 attack hits the hero. While set, checkCollisions keeps forcing the hero
     * into animation state 19. It is cleared when state 9 begins and when otherBoxes register a
     * hit.
     */
    public boolean stunned;
    boolean movingUp = true;
    boolean movingLeft = true;
    boolean turning = false;
    /**
     * Extra depth below y 220 at which a state-3 descent lands. -1 means not chosen yet; the next
     * climb draws a value with randomInRange(22, 42).
     */
    int dropOffset = -1;
    int smallHitDamage = 2;
    int bigHitDamage = 4;
    Animator hammer;
    boolean hammerActive;
    int hammerX;
    int moveSpeed = 12;
    boolean justTurned;
    boolean recovering;
    int attackCooldown;
    /**
     * Each entry picks what state 0 does next: 0 enters state 3 directly, and 1 takes the
     * ground-attack path. Slots 0 and 3 become 0 while rage is at least 100, and return to 1 on a
     * big hit taken while not flashing. The value of the last entry is also reused as an index
     * into this array.
     */
    int[] attackPattern = {1, 1, 1, 1};
    int patternIndex = 0;
    /**
     * Frames left to stand in state 0 before deciding again. It is set with randomInRange(20, 30)
     * when state 2 begins, and its parity then decides what follows that attack.
     */
    int idleTimer;
    /**
     * Created only in game mode 3. That is also the only mode that can enter state 6, and
     * therefore state 9, where this is updated and painted.
     */
    Walker effect;
    boolean hasAttacked = false;
    int maxHealth;
    /**
     * Decremented whenever applyState switches the sprite into states 1, 2 or 6. At zero or below,
     * a hurt or ground attack may turn into state 6, and updateAttackCount then refills it.
     */
    int attacksLeft = 1;
    /**
     * GameScreen scroll limits, saved on entering state 9 and restored when the effect's runPhase
     * returns to 0.
     */
    int savedLeftLimit, savedMaxX;
    AnimationFrame hudIcon;

    public Enemy(int x, int y, int enemyID, SpriteSet spriteSet, int hitboxW, int hitboxH, SpriteSet spriteSheet)
    {
        state = 0;
        posX = x;
        posY = y;

        facing = -1;

        sheet = spriteSet;
        sprite = new Animator(sheet);
        sprite.setState(0);

        hammer = new Animator(sheet);
        hammer.setState(4);
        // Starts on its last frame. update calls setState(4) again whenever the hammer is
        // launched.
        hammer.jumpToFrame(hammer.getFrameCount() - 1);

        width = hitboxW;
        height = hitboxH;

        flipOnHit = false;
        health = 20;
        maxHealth = 20;
        if (GameScreen.gameMode == 3)
        {
            effect = new Walker(1, spriteSheet);
        }

        hudIcon = sheet.getFrame(59);

    }

    /**
     * True while GameScreen.heroState is 2, 8 or 11. In those states the state-2 and state-6
     * contact attacks and the switch into state 6 are skipped.
     */
    public boolean isBusy()
    {
        switch (GameScreen.heroState)
        {
            case 2:
            case 8:
            case 11:
            {
                return true;
            }
            default:
            {
                return false;
            }


        }
    }

    /**
     * Refills attacksLeft from the health bracket using integer division. With maxHealth 20:
     * health of 5 or less gives 5, health up to 10 gives 20 / 3 = 6, and higher health gives 10.
     */
    public void updateAttackCount()
    {
        if (health <= (maxHealth / 4))
        {
            attacksLeft = maxHealth / 4;
        }
        else if (health <= ((maxHealth * 2) / 4))
        {
            attacksLeft = maxHealth / 3;
        }
        else
        {
            attacksLeft = maxHealth / 2;
        }
    }

    public void update(int elapsed, int heroFrontOffset)
    {

        // The branches below treat false as the current animation having ended, for example the
        // state-4 animation or the state-1 animation that launches the hammer.
        animating = sprite.advance(elapsed);
        // At full rage, two of the four pattern steps send state 0 straight into state 3. A big
        // hit taken while not flashing sets them back to 1 in checkCollisions.
        if(GameScreen.rage >= 100){
            GameScreen.flashing = true;
            attackPattern[3] = 0;
            attackPattern[0] = 0;
        }
        // Once the state-4 animation ends, attacked is set and cutscene step 7 starts at the
        // enemy's position. Nothing else runs this frame, not even collision checks.
        if(animating == false && state == 4){
            attacked = true;
            GameScreen.cutsceneActive = true;
            GameScreen.cutsceneStep = 7;
            GameScreen.actorX = posX;
            GameScreen.actorY = posY;
            return;
        }

        // State 10 ends after its animation has run over 1000 ticks. Without an earlier attack it
        // goes to state 2 with patternIndex 2 and no cooldown; otherwise it goes to state 0.
        // Either choice is replaced by state 3 when the hero is within 50 pixels, and patternIndex
        // then takes the value of the last pattern entry.
        if (animating == true && state == 10 && sprite.getElapsedTicks() > 1000)
        {
            if (!hasAttacked)
            {
                state = 2;
                patternIndex = 2;
                attackCooldown = 0;
            }
            else
            {
                state = 0;
            }
            if (Math.abs((posX - Actor.cameraX) - GameScreen.heroX) < 50)
            {
                state = 3;
                patternIndex = attackPattern[attackPattern.length - 1];
                Logger.print("1>>MAKING HIM FLLLYYYYYY");
            }
            applyState();
        }
        else if (animating == true && state == 6 && sprite.getFrameIndex() == sprite.getFrameCount() - 1 && GameScreen.hero.getState() == 19)
        {
            GameScreen.heroState = 21;
            GameScreen.hero.setState(20);
            GameScreen.heroOverlay.setState(0);
            GameScreen.energy -= 30;
            state = 9;
            stunned = false;
            effect.runPhase = 1;
            if ((posX - Actor.cameraX) - GameScreen.heroX >= 0)effect.direction = -1; else effect.direction = 1;
              effect.placeOffscreen();
              savedLeftLimit = GameScreen.leftLimit;
              savedMaxX = GameScreen.maxX;
              // Pins scrolling to the visible 240-pixel screen until the effect finishes and the
              // saved limits are restored.
              GameScreen.leftLimit = Actor.cameraX;
            GameScreen.maxX = 240;
        }
        else if(state == 9){
            // Loops the state-9 animation by restarting sprite state 1 each time it ends.
            if(animating == false)sprite.setState(1); 
             if(effect.runPhase == 0){
                GameScreen.leftLimit = savedLeftLimit;
                GameScreen.maxX = savedMaxX;
                state = 0;
                Logger.print("^^^^^^^^^^^^^^^^^^^^^^^^^^");
            }
            else
            {
                switch (effect.direction)
                {
                   case -1:
                   {
                       if ((posX - Actor.cameraX) + (sprite.getFrameData().frameWidth / 2)  < 240)
                       {
                           posX += 4;
                       }

                       break;
                   }
                   case 1:
                   {
                       if ((posX - Actor.cameraX) - (sprite.getFrameData().frameWidth / 2) > 0)
                       {
                           posX -= 4;
                       }
                       break;
                   }

               }
                effect.update(elapsed);
            }
        }
        else if (!animating || (state == 0) || (state == 3))
        {
            // Sprite state 2 belongs to state 1. When it ends, the hammer is launched from the
            // enemy's world x at y 160, mirrored like the body by facing, and attacking is set so
            // the hammer can hit. The enemy then returns to state 3.
            if (sprite.getState() == 2)
            {
                sprite.setState(0);
                hammer.setState(4);
                hammerX = posX;
                hammer.setY(160);
                attacking = true;
                hammerActive = hammer.advance(elapsed);
                switch (facing)
                {
                    case -1:
                    {
                        hammer.setFlags(0);
                        break;
                    }
                    case 1:
                    {
                        hammer.setFlags(2);
                        break;
                    }
                }
                state = 3;
                applyState();
            }
            else if (sprite.getState() == 7)
            {
                state = 0;
                applyState();
            }
            else if (state == 5)
            {
                if (health <= 0)
                {
                    state = 4;

                }
                else
                {
                    if (attacksLeft > 0)
                    {
                        state = 10;
                    }
                    else
                    {
                        if (GameScreen.gameMode == 3 && !isBusy() && Math.abs(GameScreen.heroX - (posX - Actor.cameraX)) < 140)
                        {
                            state = 6;
                            updateAttackCount();
                        }
                        if(state != 6){
                            attacksLeft = 0;
                            state = 3;
                            patternIndex = (patternIndex + 1) % attackPattern.length;
                        }
                    }
                }
                Logger.print("Animplaying==============" + animating + " cS======" + state);
                applyState();
            }
            else if (state != 3)
            {
                if (state == 4)
                {
                    attacked = true;
                    return;
                }
                else if (state == 2)
                {
                    // The parity of the idleTimer drawn when state 2 began decides the follow-up.
                    // For example, 23 returns to state 0, while 24 enters state 10 once and sets
                    // hasAttacked, which blocks another state 10 until the idle wait in state 0
                    // clears it.
                    if (hasAttacked || state == 10 || (idleTimer % 2 != 0))
                    {
                        state = 0;
                        applyState();
                        return;
                    }
                    state = 10;
                    applyState();
                    hasAttacked = true;
                    return;
                }
                else
                {

                    // Counting down returns early, skipping movement and the hammer's advance, but
                    // collisions are still checked.
                    if (idleTimer > 0)
                    {

                        idleTimer--;
                        checkCollisions();
                        return;
                    }
                    else
                    {
                        // When the wait runs out, hasAttacked is cleared so the next state-2
                        // attack can lead to state 10 again.
                        state = 0;
                        hasAttacked = false;
                        applyState();
                    }
                }
            }

            // Keeps the enemy between screen x 40 and 200. Near an edge it turns inward; while
            // posY is over 170 it moves up by moveSpeed and marks recovering, otherwise it steps
            // inward. Nothing else runs this frame.
            if ((posX - Actor.cameraX) < 40)
            {
                facing = 1;
                if (posY > 170)
                {
                    posY -= moveSpeed;
                    recovering = true;
                    return;
                }
                else
                {
                    posX += moveSpeed;
                }
                return;

            }
            else if ((posX - Actor.cameraX) > 200)
            {
                facing = -1;
                if (posY > 170)
                {
                    posY -= moveSpeed;
                    recovering = true;
                    return;
                }
                else
                {
                    posX -= moveSpeed;
                }
                return;
            }

            // In state 0 the enemy faces the hero. When the cooldown has run out, a new one is
            // drawn and the pattern advances with wrap-around, so index 3 goes back to 0.
            if (state == 0)
            {
                if (GameScreen.heroX > posX - Actor.cameraX)
                {
                    facing = 1;
                }
                else
                {
                    facing = -1;
                }
                if (attackCooldown <= 0)
                {
                    attackCooldown = GameScreen.randomInRange(1, 3);
                    patternIndex++;
                    if (patternIndex > attackPattern.length - 1)
                    {
                        patternIndex = 0;
                    }
                }

                switch (attackPattern[patternIndex])
                {
                    case 0:
                    {
                        state = 3;
                        break;
                    }
                    case 1:
                    {
                        // A recovering enemy first moves down by moveSpeed per frame until posY
                        // reaches 252, and only then chooses an attack.
                        if (recovering)
                        {
                            if (posY < 252)
                            {
                                posY += moveSpeed;
                                return;
                            }
                            else
                            {
                                recovering = false;
                            }
                        }
                        // Within 50 pixels of the hero, it enters state 3 instead of attacking on
                        // the ground.
                        if (Math.abs((posX - Actor.cameraX) - GameScreen.heroX) < 50)
                        {
                            state = 3;
                            patternIndex = attackPattern[attackPattern.length - 1];

                            Logger.print("MAKING HIM FLLLYYYYYY");
                            applyState();
                            return;
                        }
                        // Otherwise a state-2 attack starts. If attacks are used up, state 6 may
                        // replace it under the same mode, busy and 140-pixel checks used after a
                        // hurt.
                        state = 2;
                        if (attacksLeft <= 0)
                        {
                            if (GameScreen.gameMode == 3 && !isBusy() && Math.abs(GameScreen.heroX - (posX - Actor.cameraX)) < 140)
                            {
                                state = 6;
                                updateAttackCount();

                            }
                            if(state != 6){
                                attacksLeft = 0;
                            }
                        }

                    }
                }
                applyState();
            }
            else
            {
                // In every state other than 0, the enemy turns to face the hero.
                if (((posX - Actor.cameraX) - GameScreen.heroX) < 0)
                {
                    facing = 1;
                }
                else
                {
                    facing = -1;
                }
            }

            if (state == 3)
            {
                if (hammerActive == false)
                {
                    if (turning == false)
                    {
                        if (movingUp)
                        {
                            Logger.print("MOVING UP");
                            posY -= moveSpeed;
                            if (dropOffset == -1)
                            {
                                dropOffset = GameScreen.randomInRange(22, 42);
                            }
                            // Reaching the top clamps posY to 154 and starts the sideways sweep.
                            // It also marks recovering, so a later ground attack first walks back
                            // down to 252.
                            if (posY < 155)
                            {
                                posY = 154;
                                movingUp = false;
                                turning = true;
                                recovering = true;
                                // Only blast straight away when already near the screen edge it faces
                                if (facing == -1)
                                {
                                    if ((posX - Actor.cameraX) < 190)
                                    {
                                        return;
                                    }
                                }
                                else if (facing == 1)
                                {
                                    if ((posX - Actor.cameraX) > 50)
                                    {
                                        return;
                                    }
                                }
                                state = 1;
                                applyState();

                            }
                        }
                        else
                        {
                            Logger.print("MOVING DOWN" + dropOffset + " y=" + posY);
                            posY += moveSpeed;
                            // While descending above the landing line and within 50 pixels in
                            // front of the hero, the enemy steps away and climbs again, or starts
                            // the sweep when it is already near the edge it faces. For example,
                            // facing -1 with dist 30 at screen x 150, it moves right by moveSpeed
                            // and sets movingUp.
                            int dist = ((posX - Actor.cameraX)) - GameScreen.heroX;
                            if (Math.abs(dist) < 50)
                            {

                                if ((posY < 220 + dropOffset))
                                {

                                    if (facing == -1 && dist < 50 && dist > 0)
                                    {
                                        if ((posX - Actor.cameraX) < 190)
                                        {
                                            posX += moveSpeed;

                                            movingUp = true;
                                        }
                                        else
                                        {
                                            turning = true;
                                        }
                                    }
                                    else if (facing == 1 && dist > -50 && dist < 0)
                                    {
                                        if ((posX - Actor.cameraX) > 50)
                                        {
                                            posX -= moveSpeed;

                                            movingUp = true;
                                        }
                                        else
                                        {
                                            turning = true;

                                        }
                                    }
                                }
                            }
                            // Landing: dropOffset 30 puts the landing line at y 250. The enemy is
                            // clamped there and returns to state 0, and dropOffset is reset so the
                            // next climb draws a new one.
                            if (posY > 220 + dropOffset)
                            {
                                movingUp = true;
                                state = 0;
                                posY = 220 + dropOffset;
                                recovering = false;
                                applyState();
                                dropOffset = -1;
                            }
                        }
                    }
                    else
                    {
                        // The sweep crosses the screen to x 50 when moving left or x 190 when
                        // moving right, then reverses and faces inward. It throws again through
                        // state 1 unless justTurned is still set, and climbs again while the
                        // cooldown is positive.
                        if (movingLeft)
                        {
                            posX -= moveSpeed;
                            if ((posX - Actor.cameraX) < 50)
                            {
                                movingLeft = false;
                                turning = false;
                                facing = 1;
                                if (!justTurned)
                                {
                                    state = 1;
                                    applyState();

                                }
                                if (attackCooldown > 0)
                                {
                                    movingUp = true;
                                }
                            }
                        }
                        else
                        {
                            posX += moveSpeed;
                            if ((posX - Actor.cameraX) > 190)
                            {
                                movingLeft = true;
                                turning = false;
                                facing = -1;
                                if (!justTurned)
                                {
                                    state = 1;
                                    applyState();
                                }
                                if (attackCooldown > 0)
                                {
                                    movingUp = true;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Runs every frame that has no early return. justTurned is cleared once this advance
        // reports the hammer finished, which allows the next state-1 throw.
        hammerActive = hammer.advance(elapsed);
        if (hammerActive == false)
        {

            justTurned = false;
        }
        checkCollisions();
    }

    /**
     * Maps state to a sprite animation and calls setState only on a change, so a running animation
     * is not restarted every frame. Switching into states 1, 2 or 6 also spends one cooldown step
     * and one attack, and state 2 additionally draws the idle wait.
     */
    public void applyState()
    {
        switch (state)
        {
            case 0:
            {

                if (sprite.getState() != 0)
                {

                    sprite.setState(0);
                }

                break;
            }
            case 1:
            {

                if (sprite.getState() != 2)
                {
                    sprite.setState(2);
                    justTurned = true;
                    attackCooldown--;
                    attacksLeft--;
                }
                break;
            }
            case 2:
            {
                if (sprite.getState() != 5)
                {
                    sprite.setState(5);
                    attacking = true;
                    attackCooldown--;
                    idleTimer = GameScreen.randomInRange(20, 30);
                    attacksLeft--;
                }
                break;
            }
            case 3:
            {
                if (sprite.getState() != 0)
                {
                    sprite.setState(0);
                }
                break;

            }
            case 5:
            {
                if (sprite.getState() != 3)
                {
                    sprite.setState(3);
                    Logger.print("Continue Hurting");

                }
                break;
            }
            case 4:
            {
                if (sprite.getState() != 8)
                {
                    sprite.setState(8);
                    Logger.print("DIIIIIIIIIIIIIIIIIIIIIIEeeeeeeeeeeeeeeeeeeeeeee");

                }
                break;
            }
            case 6:
            {
                if(sprite.getState() != 7){
                    sprite.setState(7);
                    attacking = true;
                    attackCooldown--;
                    attacksLeft--;
                }
                break;
            }
            case 9:
            {
                if(sprite.getState() != 1){
                    sprite.setState(1);
                }
                break;
            }
            case 10:
            {

                if (sprite.getState() != 1)
                {
                    sprite.setState(1);
                }
                break;
            }
        }
    }
    public void paint(Graphics g)
    {
        // Flag 2 mirrors the frame horizontally for facing 1, and flag 0 leaves it unmirrored for
        // facing -1.
        switch (facing)
        {
            case -1:
            {
                sprite.setFlags(0);
                break;
            }
            case 1:
            {
                sprite.setFlags(2);
                break;
            }

        }
        sprite.setX(posX - Actor.cameraX);
        sprite.setY(posY);
        sprite.paint(g);

        if (hammerActive)
        {
            hammer.setX(hammerX - Actor.cameraX);
            hammer.paint(g);
        }

        // The icon's right edge sits at x 100 and it is centred vertically on y 305, next to the
        // health bar at y 300.
        hudIcon.drawAt(g, 100 - hudIcon.frameWidth, 305 - (hudIcon.frameHeight / 2), 0);

        // Green is drawn first and red over its right end, so 2 * health pixels stay green. Health
        // 10 gives green from 110 to 150 with red over 130 to 150; health 0 leaves 120 to 160 all
        // red.
        g.setColor(0, 255, 0);
        g.fillRect(120 - health, 300, 40, 4);
        g.setColor(255, 0, 0);
        g.fillRect(120 - health + (health * 2), 300, 40 - (health * 2), 4);




        if( state == 9){
            effect.paint(g);
        }
    }

    /**
     * Builds screen-space boxes, then runs four tests: ownBoxes against the enemy's hurt boxes,
     * ownBoxes against its attack boxes, otherBoxes against its hurt boxes, and the hammer against
     * the hero's point. Both sides are updated through GameScreen, and several cases return early,
     * skipping the remaining tests.
     */
    public void checkCollisions()
    {
        // While stunned, the hero is held in animation state 19 and the enemy's animation jumps to
        // its last frame, which lets update complete state 6.
        if (GameScreen.hero.getState() != 19)
        {
            if (stunned)
            {
                GameScreen.hero.setState(19);
                sprite.jumpToFrame(sprite.getFrameCount() - 1);
                GameScreen.heroState = 4;

            }

        }

        // Group 1 gives this sprite's attack boxes and group 0 its hurt boxes, as the loops below
        // use them. Both arrive relative to the frame and are shifted to screen space.
        ownAttackCount = sprite.collectBoxes(ownAttackBoxes, 1);
        for (int i = 0; i < ownAttackCount; i++)
        {

            ownAttackBoxes[i].y = ownAttackBoxes[i].y + posY;

            ownAttackBoxes[i].x = ownAttackBoxes[i].x + (posX - Actor.cameraX);

        }
        ownHurtCount = sprite.collectBoxes(ownHurtBoxes, 0);
        // Only in heroState 16 are the hero's group-1 boxes loaded into ownBoxes here, offset to
        // the hero's screen position plus moveDelta.
        if (GameScreen.heroState == 16)
        {
            ownBoxCount = GameScreen.hero.collectBoxes(ownBoxes, 1);
            for (int i = 0; i < Actor.ownBoxCount; i++)
  {
                ownBoxes[i].x = ownBoxes[i].x + (GameScreen.heroX + GameScreen.moveDelta);
                ownBoxes[i].y = ownBoxes[i].y + GameScreen.heroY;

            }
        }
        for (int i = 0; i < ownHurtCount; i++)
        {
            ownHurtBoxes[i].y = ownHurtBoxes[i].y + posY;

            ownHurtBoxes[i].x = ownHurtBoxes[i].x + (posX - Actor.cameraX);

        }
        // Contact between ownBoxes and the hurt boxes counts only while the enemy stands within 10
        // pixels of the ground line groundLine + 220.
        for (int i = 0; i < ownBoxCount; i++)
        {
            for (int j = 0; j < ownHurtCount; j++)
            {
                if (ownBoxes[i].intersects(ownHurtBoxes[j]))
                {

                    if (Math.abs(posY - (GameScreen.groundLine + 220)) <= 10)
                    {


                        Rect overlap = new Rect();
                        overlap.setToIntersection(ownHurtBoxes[j], ownBoxes[i]);
                        // When the level is finished and the camera is within 10 pixels of a
                        // scroll limit, the hero and ground line shift 10 pixels vertically. They
                        // move down when the tested value plus 10 stays under 285: groundLine +
                        // 220 at the right limit, heroY at the left. For example, groundLine 50
                        // gives 280, so it moves down to 60.
                        if (GameScreen.finished && state != 10)
                        {
                            if ((cameraX + 240) + 10 >= GameScreen.maxX)
                            {

                                if ((GameScreen.groundLine + 220) + 10 < 285)
                                {
                                    GameScreen.heroY += 10;
                                    GameScreen.groundLine += 10;
                                }
                                else
                                {
                                    GameScreen.heroY -= 10;
                                    GameScreen.groundLine -= 10;
                                }
                                break;
                            }
                            else if ((cameraX - 10) <= GameScreen.leftLimit)
                            {
                                if ((GameScreen.heroY + 10) < 285)
                                {
                                    GameScreen.heroY += 10;
                                    GameScreen.groundLine += 10;
                                }
                                else
                                {
                                    GameScreen.heroY -= 10;
                                    GameScreen.groundLine -= 10;
                                }
                            }
                            break;
                        }
                        else if (GameScreen.heroState == 10)
                        {
                            int side = -1;
                            if ((ownHurtBoxes[j].x - 15) > ownBoxes[i].x)
                            {
                                side = 1;
                            }
                            switch (side)
                            {
                                case -1:
                                {
                                    if(state != 10){
                                        GameScreen.heroX += overlap.width;
                                    }
                                    Logger.print("1>x=" + ownHurtBoxes[j].x + " pX=" + (ownBoxes[i]));
                                    break;
                                }
                                case 1:
                                {
                                    if(state != 10){
                                        GameScreen.heroX -= overlap.width;
                                    }
                                    Logger.print("2>x=" + ownHurtBoxes[j].x + " pX=" + (ownBoxes[i]));
                                    break;
                                }
                            }
                            if (GameScreen.walkKey == 2 || GameScreen.walkKey == 8)
                            {
                                GameScreen.heroCanMove = false;
                            }
                        }
                        // During state 10, contact knocks the hero into state 18, except when it
                        // is already in 18, in heroState 2, or on the animation's first frame. The
                        // knockback costs 10 energy plus a 15-pixel vertical shift, and the whole
                        // check ends here.
                        if (state == 10 && GameScreen.heroState != 2)
                        {
                            if (GameScreen.heroState != 18)
                            {
                                if (sprite.getFrameIndex() > 0)
                                {

                                    GameScreen.energy -= 10;


                                    GameScreen.heroState = 18;
                                    GameScreen.hero.setState(16);

                                    if ((GameScreen.groundLine + 220) + 10 < 285)
                                    {
                                        GameScreen.heroY += 15;
                                        GameScreen.groundLine += 15;
                                    }
                                    else
                                    {
                                        GameScreen.heroY -= 15;
                                        GameScreen.groundLine -= 15;
                                    }
                                }
                            }
                            return;
                        }
                        else if (GameScreen.heroState == 15)
                        {
                            // A contact in heroState 15 costs 20 rage and moves the hero to
                            // heroState 12 with heroAttacking set.
                            GameScreen.rage -= 20;
                            GameScreen.hero.setState(13);
                            GameScreen.heroState = 12;
                            GameScreen.heroAttacking = true;
                        }
                    }
                }
            }
        }


        for (int i = 0; i < ownBoxCount; i++)
        {
            for (int j = 0; j < ownAttackCount; j++)
            {
                if (ownBoxes[i].intersects(ownAttackBoxes[j]))
                {
                    Logger.print("Collided");
                    
                    // attacking is cleared after the first damaging overlap, so one state-2 attack
                    // costs 30 energy once. Later overlapping frames only repeat the push and the
                    // hero's animation.
                    if (state == 2 && !isBusy())
                    {
                        
                        if (attacking)
                        {
                            GameScreen.energy -= 30;
                            if (GameScreen.heroState != 16)
                            {
                                GameScreen.heroState = 4;
                                GameScreen.hero.setState(19);
                            }
                            else
                            {
                                GameScreen.heroState = 18;
                                GameScreen.hero.setState(16);

                            }
                            attacking = false;
                            GameScreen.direction = -facing;
                        }


                        Rect overlap = new Rect();

                        // Push the hero back by the overlap width
                        if (GameScreen.heroState == 4)
                        {
                            overlap.setToIntersection(ownBoxes[i], ownAttackBoxes[j]);
                            GameScreen.heroX += overlap.width* facing;
                        }

                        switch (GameScreen.heroState)
                        {
                            case 4:
                            {
                                GameScreen.hero.setState(19);
                                break;
                            }
                            case 18:
                            {
                                GameScreen.hero.setState(16);
                                break;
                            }

                        }

                    }
                    else if (state == 6 && !isBusy())
                    {
                        // The state-6 contact damages once through attacking. It then holds the
                        // hero exactly 100 pixels away on its current side before the overlap
                        // push. If the hero's half-width edge leaves 0 to 240, the animation jumps
                        // to its end; stunned keeps the hero held on later frames.
                        if (attacking)
                        {
                            GameScreen.direction = -facing;
                            attacking = false;
                            GameScreen.heroState = 4;

                            GameScreen.hero.setState(19);

                        }
                        if ((posX - Actor.cameraX) - GameScreen.heroX < 100 && (posX - Actor.cameraX) - GameScreen.heroX >= 0)
                        {
                            GameScreen.heroX = (posX - Actor.cameraX) - 100;
                            Logger.print("MOVINGGGGGGGGGGG" + sprite.getFrameCount());
                        }
                        else if((posX - Actor.cameraX) - GameScreen.heroX > -100 && (posX - Actor.cameraX) - GameScreen.heroX < 0)
                        {
                            GameScreen.heroX = (posX - Actor.cameraX) + 100;
                        }
                        Rect overlap = new Rect();
                        overlap.setToIntersection(ownBoxes[i], ownAttackBoxes[j]);
                        GameScreen.heroX += overlap.width* facing;
                        GameScreen.hero.setState(19);
                        int edgeX = GameScreen.heroX + ((GameScreen.hero.getFrameWidth(0) / 2) * GameScreen.direction);
                        if(edgeX < 0 || edgeX > 240 )sprite.jumpToFrame(sprite.getFrameCount() - 1);
                        stunned = true;
                    }
                }
            }
        }
        // State 10 ignores hits from otherBoxes. State 3 ignores them too, unless the hero is in
        // heroState 16 or 12 or in animation state 8.
        for (int i = 0; i < otherBoxCount; i++)
        {
            for (int j = 0; j < ownHurtCount; j++)
            {
                if (otherBoxes[i].intersects(ownHurtBoxes[j]))
                {
                    if (state == 10)
                    {
                        return;
                    }
                    if (GameScreen.heroState != 16 && GameScreen.heroState != 12 && GameScreen.hero.getState() != 8)
                    {
                        if (state == 3)
                        {
                            return;
                        }
                        // A small hit clears heroAttacking, so one hero attack lands once. Unless
                        // flashing, rage grows by 10, 13, 17 or 25 for rageLevel 1 to 4. Health
                        // drops by smallHitDamage, the enemy enters state 5, and posX is snapped
                        // to the box's right edge when facing -1 or its left edge when facing 1,
                        // converted back to world x with cameraX.
                        if (GameScreen.heroAttacking)
                        {
                            if(!GameScreen.flashing){
                                switch (GameScreen.rageLevel)
                                {
                                    case 1:
                                    {
                                        GameScreen.rage += 10;
                                        break;
                                    }
                                    case 2:
                                    {
                                        GameScreen.rage += 13;
                                        break;
                                    }
                                    case 3:
                                    {
                                        GameScreen.rage += 17;
                                        break;
                                    }
                                    case 4:
                                    {
                                        GameScreen.rage += 25;
                                        break;
                                    }
                                }
                            }
                            
                            
                            health -= smallHitDamage;
                            GameScreen.heroAttacking = false;
                            state = 5;
                            sprite.setState(3);
                            applyState();
                            switch (facing)
                            {
                                case -1:
                                {
                                    posX = otherBoxes[i].x + cameraX + otherBoxes[i].width;
                                    break;
                                }
                                case 1:
                                {
                                    posX = otherBoxes[i].x + cameraX;
                                    break;
                                }
                            }
                        }
                    }
                    else
                    {
                       
                        // In heroState 8, an enemy in state 3, 1 or 5 is moved to the hero's
                        // height, no lower than the ground line, and against the box. From other
                        // states it reacts only when on the ground. Either way, sprite state 9 is
                        // shown.
                        if (GameScreen.heroState == 8)
                        {
                            
                            if (state == 3 || state == 1 || state == 5)
                            {
                                posY = GameScreen.heroY;
                                if (posY > GameScreen.groundLine + 220)
                                {
                                    posY = GameScreen.groundLine + 220;
                                }
                                posX = facing == 1 ? otherBoxes[i].x : otherBoxes[i].x + otherBoxes[i].width;
                                posX += cameraX;
                            }
                            else if (Math.abs(posY - (GameScreen.groundLine + 220)) > 10)
                            {
                                return;
                            }
                            sprite.setState(9);
                          }
                          else
                          {
                            switch (facing)
                            {
                                case -1:
                                {
                                    posX = otherBoxes[i].x + cameraX + otherBoxes[i].width;
                                    break;
                                }
                                case 1:
                                {
                                    posX = otherBoxes[i].x + cameraX;
                                    break;
                                }
                            }
                          }
                        

                        // A big hit also restores pattern slots 0 and 3 unless flashing, costs
                        // bigHitDamage, and resets the climb flags so a later state 3 starts by
                        // climbing.
                        if (GameScreen.heroAttacking)
                        {
                             if(!GameScreen.flashing){
                                switch (GameScreen.rageLevel)
                                {
                                    case 1:
                                    {
                                        GameScreen.rage += 10;
                                        break;
                                    }
                                    case 2:
                                    {
                                        GameScreen.rage += 13;
                                        break;
                                    }
                                    case 3:
                                    {
                                        GameScreen.rage += 17;
                                        break;
                                    }
                                    case 4:
                                    {
                                        GameScreen.rage += 25;
                                        break;
                                    }
                                }
                                attackPattern[3] = 1;
                                attackPattern[0] = 1;
                             }
                           
                            health -= bigHitDamage;
                            attacking = false;
                            attackCooldown = 0;
                            turning = false;
                            movingUp = true;
                            GameScreen.heroAttacking = false;
                            if(state != 3)sprite.setState(3);
                            state = 5;
                            applyState();
                            Logger.print("ComBO Attack  " + GameScreen.heroState);
                        }
                    }
                    // Any hit that gets this far ends a stun.
                    stunned = false;
                }
            }
        }

        if (hammerActive)
        {
            // The hammer is tested against the single point heroX, heroY. attacking, set at
            // launch, limits this to one 30-energy hit per throw.
            if (hammer.hitsPoint(GameScreen.heroX, GameScreen.heroY))
            {
                if (attacking)
                {
                    GameScreen.heroState = 18;
                    GameScreen.energy -= 30;
                    GameScreen.hero.setState(16);
                    attacking = false;
                }
            }
        }

    }
}
