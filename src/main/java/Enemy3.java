/*
 * Enemy that measures its offset to the hero each update: its screen x against heroX, and posY
 * against the row at groundLine + 220. It is held inside screen x 30 to 220, and only on the
 * hero's row does it build its boxes and run Actor.resolveCollisions. Movement and attacks then
 * follow from cooldown: at 0 it walks toward the hero or attacks, and while counting down it
 * attacks when close or retreats and patrols vertically. updateAnimation turns the integer state
 * into an animation at the end of update. paint draws the sprite and a health bar sized from the
 * health that strengthLevel set in the constructor.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Enemy that moves to the hero's row, closes in and attacks, and is kept
 * between screen x 30 and 220. Its health bar is sized by the difficulty.
 */
public class Enemy3 extends Actor
{
    /**
     * Health at construction, copied after applyDifficulty; it selects the health bar layout and
     * is assigned only in the constructor.
     */
    private int initialHealth;
    /**
     * edgeReached marks that the retreat hit the 30 or 220 screen edge and vertical patrol has
     * taken over. cooldown counts update ticks down to 0 before the next approach.
     */
    public boolean edgeReached = false;    int cooldown = 0;

    public Enemy3(int startX, int startY, int direction, SpriteSet sheet,
                  int width, int height)
    {
        state  = 0;
        state = 0;
        posX = startX;
        posY = startY;
        facing = -1;

        this.sheet = sheet;
        sprite = new Animator(this.sheet);
        sprite.setState(3);
        this.width  = width;
        this.height = height;
        flipOnHit  = true;

        // Difficulty must set health before initialHealth copies it.
        applyDifficulty();
        initialHealth = health;
    }

    /**
     * Strength levels 1 to 4 give 5 down to 2 health; any other level keeps the current value,
     * which is Actor's default of 5.
     */
    private void applyDifficulty()
    {
        switch(GameScreen.strengthLevel)
        {
            case 1: health = 5; break;
            case 2: health = 4; break;
            case 3: health = 3; break;
            case 4: health = 2; break;
        }
    }

    /**
     * Runs one tick in order: animation, view-edge handling, collisions, then movement. Several
     * branches return early and skip the later steps.
     */
    public void update(int dt, int heroFrontOffset)
    {
        int screenX = posX - Actor.cameraX;
        dx = screenX - GameScreen.heroX;
        // dy is the distance from the hero's row, taken as groundLine + 220.
        dy = posY - (GameScreen.groundLine + 220);
        int adx = Math.abs(dx);
        int ady = Math.abs(dy);
        // Magnitudes are forced to at least 1, so dy / ady and dx / adx below never divide by zero
        // and yield a unit step: dy = -12 gives ady 12 and posY -= -1.
        if(ady == 0) ady = 1;
        if(adx == 0) adx = 1;

        animating = sprite.advance(dt);
        // Animations 0 and 3 never count as busy.
        if(sprite.getState() == 0 || sprite.getState() == 3)
            animating = false;

        // When not busy and outside the view, isInsideView has already nudged it 5 px back and it
        // stops attacking. If the hero is on its row within 50 px, it starts attack animation 4
        // with a 70-tick cooldown; otherwise it returns.
        if(!animating && !isInsideView(screenX))
        {
            if(sprite.getState() != 2)
            {
                state = 3;
                updateAnimation();
                attacking = false;
            }
            stuck       = false;
            edgeReached = false;

            if(ady > 5 || adx >= 50) return;
            if(sprite.getState() != 4)
            {
                sprite.setState(4);
                state     = 1;
                cooldown  = 70;
                attacking = true;
            }
        }

        // Collision only happens on the hero's row: within 5 px, or within 15 px while the hero is
        // in state 16.
        if(ady <= 5 || GameScreen.heroState == 16 && ady <= 15)
        {
            // Consider a hero in state 15 or 12 whose direction differs from this enemy's facing,
            // while the enemy is in neither state 1 nor 4. Then the hero's attack is cancelled and
            // the enemy starts attacking without any collision check.
            if(!((GameScreen.heroState == 15 || GameScreen.heroState == 12))
                || state == 1 || state == 4
                || GameScreen.direction == facing)
            {
                // Hurt boxes use kind 2 while attacking against a hero in animation 8, and kind 0
                // otherwise. Both box sets are shifted to screen coordinates to match the hero's.
                if(state == 1 && GameScreen.hero.getState() == 8)
                    ownHurtCount = sprite.collectBoxes(ownHurtBoxes, 2);
                else
                    ownHurtCount = sprite.collectBoxes(ownHurtBoxes, 0);

                for(int i = 0; i < ownHurtCount; i++)
                {
                    ownHurtBoxes[i].y += posY;
                    ownHurtBoxes[i].x += posX - Actor.cameraX;
                }
                ownAttackCount = sprite.collectBoxes(ownAttackBoxes, 1);
                for(int i = 0; i < ownAttackCount; i++)
                {
                    ownAttackBoxes[i].y += posY;
                    ownAttackBoxes[i].x += posX - Actor.cameraX;
                }

                // In the wider 6 to 15 px band, a count of -1 turns off the passes that use this
                // enemy's attack boxes.
                if(GameScreen.heroState == 16 && ady <= 15 && ady > 5)
                    ownAttackCount = -1;

                super.resolveCollisions();
                // A hit that leaves the hero in state 14 is turned into state 3 with animation 18
                // at a cost of 20 energy. The hero returns to 14 only when energy runs out.
                if(GameScreen.heroState == 14)
                {
                    GameScreen.hero.setState(18);
                    GameScreen.heroState = 3;
                    GameScreen.energy -= 20;
                    if(GameScreen.energy <= 0)
                    {
                        GameScreen.heroState = 14;
                    }
                }
                // A kill during the collision starts animation 2 at once.
                if(state == 4 && sprite.getState() != 2)
                {
                    sprite.setState(2);
                    animating = true;
                }
            }
            else
            {
                GameScreen.heroAttacking = false;
                state = 1;
                attacking = true;
                updateAnimation();
                return;
            }
        }

        // While any other animation is still playing, movement is skipped. During animation 2,
        // frames 5 to 8 set the shared attackReady flag.
        if(animating
            && !(sprite.getState() == 0 || sprite.getState() == 3))
        {
            if(sprite.getState() == 2)
            {
                int frame = sprite.getFrameIndex();
                if(frame > 4 && frame < 9) attackReady = true;
                else                        attackReady = false;
            }
            if(stuck) GameScreen.heroAttacking = false;
            return;
        }

        // A finished animation ends the attack and clears stuck; a finished animation 2 sets
        // attacked.
        if(!animating)
        {
            attacking = false;
            stuck     = false;
            if(sprite.getState() == 4 || sprite.getState() == 1)
                state = 3;
            if(sprite.getState() == 2)
                attacked = true;
        }

        if(cooldown > 0) cooldown--;
        // Turns to face the hero (dx < 0 means it is left of the hero, so facing becomes 1),
        // except while the hero is in state 11 or 8.
        if(!(GameScreen.heroState == 11 || GameScreen.heroState == 8))
        {
            if(dx < 0) facing =  1;
            else       facing = -1;
        }
        // With cooldown done, it closes in 1 px per tick, vertically first: dx = 200 on the row
        // gives posX -= 1. Within 150 px on the row it attacks instead. If it is already in hurt
        // animation 1, it cancels the hero's attack and marks itself stuck.
        if(cooldown == 0)
        {
            if(adx > 150 || ady > 5)
            {
                state = 3;
                if(ady > 5) posY -= dy / ady;
                else if(adx > 150) posX -= dx / adx;
            }
            else
            {
                state       = 1;
                edgeReached = false;
                if(sprite.getState() == 1)
                {
                    GameScreen.heroAttacking = false;
                    stuck        = true;
                }
            }
        }
        else
        {
            // During cooldown it attacks when within 80 px on the row. Otherwise it steps 1 px
            // away from the hero until its screen x reaches 30 or 220. After that it walks posY
            // between 220 and 285, phase 1 decreasing posY and phase 4 increasing it, with the
            // first phase chosen from the sign of dy.
            if(adx < 80 && ady <= 5)
            {
                state = 1;
                if(sprite.getState() == 1 && GameScreen.direction == facing)
                {
                    GameScreen.heroAttacking = false;
                    stuck        = true;
                }
                edgeReached = false;
            }
            if(state != 1)
            {
                state = 3;
                if(!edgeReached)
                {
                    if(dx < 0) posX--;
                    else       posX++;
                    int displayX = posX - Actor.cameraX;
                    if(displayX <= 30 || displayX >= 220)
                    {
                        edgeReached = true;
                        if(dy < 0) phase = 1;
                        else       phase = 4;
                    }
                }
                else if(phase == 1)
                {
                    if(posY > 220) posY--;
                    else           phase = 4;
                }
                else
                {
                    if(posY < 285) posY++;
                    else           phase = 1;
                }
            }
        }
        // Health at 0 forces state 4 before the animation is chosen.
        if(health <= 0) state = 4;
        updateAnimation();
    }

    /**
     * Switches the animation to the one matching {@link #state}.
     */
    public void updateAnimation()
    {
        // States 0, 3, 4 and 5 select animations 3, 0, 2 and 1. States 1 and 2 start attack
        // animation 4 and set attacking, and switch from 4 to 0 when it is already set. State 1
        // also resets cooldown to 50.
        switch(state)
        {
            case 0:
                if(sprite.getState() != 3)
                {
                    sprite.setState(3);
                }
                break;
            case 1:
                if(sprite.getState() != 4)
                {
                    sprite.setState(4);
                    attacking = true;
                    cooldown  = 50;
                }
                else if(sprite.getState() != 0)
                {
                    sprite.setState(0);
                }
                break;
            case 2:
                if(sprite.getState() != 4)
                {
                    sprite.setState(4);
                    attacking = true;
                }
                else if(sprite.getState() != 0)
                {
                    sprite.setState(0);
                }
                break;
            case 3:
                if(sprite.getState() != 0)
                    sprite.setState(0);
                break;
            case 4:
                if(sprite.getState() != 2)
                {
                    sprite.setState(2);
                }
                break;
            case 5:
                if(sprite.getState() != 1)
                    sprite.setState(1);
                break;
            default:
                break;
        }
    }

    /**
     * Facing 1 draws the sprite mirrored, and the health bar is drawn on top. The colour is left
     * white afterwards.
     */
    public void paint(Graphics g)
    {
        sprite.setX(posX - Actor.cameraX);
        sprite.setY(posY);
        switch(facing)
        {
            case -1:
                sprite.setFlags(0);
                break;
            case  1:
                sprite.setFlags(Frame.FLIP_HORIZONTAL);
                break;
        }
        sprite.paint(g);
        drawHealthBar(g);
        g.setColor(0xFFFFFF);
    }

    /**
     * Returns whether screen x lies within 30 to 220. Outside that range, it also moves posX 5 px
     * back inward and faces inward. An enemy in state 4 always counts as inside and is never
     * moved.
     */
    public boolean isInsideView(int displayX)
    {
        if(state == 4) return true;
        if(displayX < 30)
        {
            posX += 5;
            facing = 1;
            return false;
        }
        if(displayX > 220)
        {
            posX -= 5;
            facing = -1;
            return false;
        }
        return true;
    }

    /**
     * The bar sits 15 px left of posX and 10 px above frame 0's height, and is 3 px tall. Its
     * per-point width is chosen so full health fills it: 6, 7, 10 or 15 px for 5, 4, 3 or 2
     * starting health. Example: 3 health out of 4 fills 21 of 28 px. No bar is drawn at 0 health
     * or for any other starting value.
     */
    private void drawHealthBar(Graphics g)
    {
        if(health <= 0) return;
        switch(initialHealth)
        {
            case 5:
                g.setColor(0x000000);
                g.fillRect(posX - 15 - Actor.cameraX,
                           posY - sprite.getFrameHeight(0) - 10, 30, 3);
                g.setColor(0xFF0000);
                g.fillRect(posX - 15 - Actor.cameraX,
                           posY - sprite.getFrameHeight(0) - 10, 6 * health, 3);
                g.setColor(0xFFFFFF);
                g.drawRect(posX - 15 - Actor.cameraX,
                           posY - sprite.getFrameHeight(0) - 10, 30, 3);
                break;
            case 4:
                g.setColor(0x000000);
                g.fillRect(posX - 15 - Actor.cameraX,
                           posY - sprite.getFrameHeight(0) - 10, 28, 3);
                g.setColor(0xFF0000);
                g.fillRect(posX - 15 - Actor.cameraX,
                           posY - sprite.getFrameHeight(0) - 10, 7 * health, 3);
                g.setColor(0xFFFFFF);
                g.drawRect(posX - 15 - Actor.cameraX,
                           posY - sprite.getFrameHeight(0) - 10, 28, 3);
                break;
            case 3:
                g.setColor(0x000000);
                g.fillRect(posX - 15 - Actor.cameraX,
                           posY - sprite.getFrameHeight(0) - 10, 30, 3);
                g.setColor(0xFF0000);
                g.fillRect(posX - 15 - Actor.cameraX,
                           posY - sprite.getFrameHeight(0) - 10, 10 * health, 3);
                g.setColor(0xFFFFFF);
                g.drawRect(posX - 15 - Actor.cameraX,
                           posY - sprite.getFrameHeight(0) - 10, 30, 3);
                break;
            case 2:
                g.setColor(0x000000);
                g.fillRect(posX - 15 - Actor.cameraX,
                           posY - sprite.getFrameHeight(0) - 10, 30, 3);
                g.setColor(0xFF0000);
                g.fillRect(posX - 15 - Actor.cameraX,
                           posY - sprite.getFrameHeight(0) - 10, 15 * health, 3);
                g.setColor(0xFFFFFF);
                g.drawRect(posX - 15 - Actor.cameraX,
                           posY - sprite.getFrameHeight(0) - 10, 30, 3);
                break;
        }
    }
}
