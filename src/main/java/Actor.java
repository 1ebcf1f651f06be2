/*
 * Base class for game actors, whose resolveCollisions method settles each contact between one
 * actor and the hero and rewrites the hero's state in GameScreen as a side effect. Hero body boxes
 * sit in the static ownBoxes array and hero attack boxes sit in otherBoxes, and every actor shares
 * both. Each actor fills its own hurt and attack boxes in screen coordinates (world posX minus
 * cameraX) before calling it, as Enemy3.update does. The method runs four passes in order: body
 * push, attack clash, actor hits hero, hero hits actor. Some cases return early and skip the
 * passes after them.
 */
import javax.microedition.lcdui.Graphics;

public abstract class Actor
{
    /**
     * World-to-screen offset shared by all actors: a screen x is posX - cameraX, and a screen box
     * x turns back into a world posX by adding cameraX.
     */
    public static int cameraX;
    public static int cameraY;
    /**
     * When true, the hit pass sets GameScreen.direction to minus this actor's facing; when false,
     * it sets it to facing itself. Enemy3 sets this to true.
     */
    public boolean flipOnHit = false;    public int formationSlot;

    public int phase;

    // ── Flags ──────────────────────────────────────────────────────────────
    public boolean stuck    = false;    public boolean inRow = false;    public boolean active  = false;

    public boolean selected = false;
    public static boolean slotsAssigned  = false;
    public boolean attacked = false;
    public boolean attacking;

    // ── Collision buffers ─────────────────────────────────────────────────
    // Hero boxes, shared by all actors
    public static Rect[] ownBoxes   = Rect.ensureCapacity(null, 1);
    /**
     * otherBoxes holds the hero's attack boxes and ownBoxes its body boxes (collectBoxes kinds 1
     * and 0 in the refill inside resolveCollisions). Both are shifted into screen coordinates by
     * heroX plus moveDelta and by heroY.
     */
    public static Rect[] otherBoxes = Rect.ensureCapacity(null, 1);
    /**
     * Number of valid entries in each shared array; every loop ignores entries past these counts.
     */
    public static int ownBoxCount, otherBoxCount;

    // This actor's own boxes
    public Rect[] ownHurtBoxes   = Rect.ensureCapacity(null, 1);
    public Rect[] ownAttackBoxes = Rect.ensureCapacity(null, 1);
    /**
     * Valid entries in this actor's box arrays. A count of zero or below, such as the -1 that
     * Enemy3 sets, makes the passes that scan that array do nothing.
     */
    public int ownHurtCount, ownAttackCount;

    public static int heroMaxY = -1, heroMinY = -1, prevStateC = -1;
    public static int prevStateD = -1, activeEnemyIndex = -1, prevStateF = -1;

    // ── Speed ──────────────────────────────────────────────────────────────
    public byte speedX = 2;
    public byte speedY = 6;

    public static boolean paused;
    public static boolean debugView;    public int posX;
    public int posY;
    /**
     * facing is -1 or 1 and decides which side pushes and pins use. state is a per-class code:
     * resolveCollisions writes 5 for a hurt actor and 4 for a dead one, and resets 13 to 0 on body
     * contact.
     */
    public int facing;    public byte state;
    public int width;
    public int height;

    Animator sprite;
    SpriteSet sheet;

    int maxJump    = 20;
    int maxStamina = 10;
    int dx;
    int dy;    public static boolean attackReady = false;
    public boolean animating;

    // ── Health & hit state ──────────────────────────────────────────────────
    public boolean blocking;
    /**
     * health drops by 1 on a light hit and by 2 or 10 on heavy ones. hitLocked is set when the
     * hero's animation is in state 3; after that it stops further heavy damage and rage gain from
     * this actor.
     */
    public int health = 5;    public boolean hitLocked = false;

    // ── Rage-full hints already shown, by game mode ─────────────────────────
    public static int[] rageHintShown = new int[5];

    // ── Update & Paint (abstract) ───────────────────────────────────────────
    public abstract void update(int dt, int heroFrontOffset);
    public abstract void paint(Graphics g);

    /**
     * Checks this actor's boxes against the shared hero boxes and applies pushes, damage, rage and
     * hero reactions directly to fields of this actor and of GameScreen. The result is always 0 on
     * every path, so callers act on the changed state instead.
     */
    public int resolveCollisions()
    {
        // ── Body overlap with the hero pushes the hero back ───────
        for(int j = 0; j < ownBoxCount; j++)
        {
            for(int k = 0; k < ownHurtCount; k++)
            {
                if(!ownHurtBoxes[k].intersects(ownBoxes[j])) continue;

                // An actor in state 13 only drops back to state 0 on body contact and returns at
                // once, skipping every later pass for this call.
                if(state == 13)
                {
                    state = 0;
                    sprite.setState(0);
                    return 0;
                }

                Rect overlap = new Rect();
                overlap.setToIntersection(ownHurtBoxes[k], ownBoxes[j]);

                // By default the hero is shoved away from the actor. With the actor's box left of
                // the hero's, shoveDir is -1, and heroX -= overlap.width * shoveDir moves the hero
                // right: a 6 px overlap gives heroX + 6.
                int shoveDir = 0;
                if(ownHurtBoxes[k].x < ownBoxes[j].x) shoveDir = -1;
                else                                   shoveDir =  1;

                // In hero states 12 or 15, for Enemy3, or for PlayerSprite and Monster while
                // walkKey is 6, the shove follows the hero's own direction instead of the relative
                // box positions.
                if(GameScreen.heroState == 12 || GameScreen.heroState == 15 || this instanceof Enemy3
                   || ((this instanceof PlayerSprite || this instanceof Monster)
                       && GameScreen.walkKey == 6))
                {
                    shoveDir = GameScreen.direction;

                    if(this instanceof Enemy3
                       && (GameScreen.heroState == 8 || GameScreen.heroState == 9))
                    {
                        // Half the hero frame width, signed by this actor's facing, locates the
                        // hero's edge: a 40 px frame with facing -1 gives heroX - 20. The shove
                        // then points toward the side of the actor's screen x on which that edge
                        // lies.
                        int heroEdgeX =
                            GameScreen.heroX
                            + GameScreen.hero.getFrameData().frameWidth / 2 * facing;

                        if(heroEdgeX < posX - cameraX) shoveDir = -1;
                        else                                  shoveDir =  1;

                        // Near either end of the level, within 10 px beyond the 240 px view, the
                        // hero and the ground line also step 10 px vertically together. They move
                        // down while the result stays under 285 and up otherwise. The right-end
                        // test uses groundLine + 220 and the left-end test uses heroY.
                        final int CAM_W = 240;
                        if(cameraX + CAM_W + 10 >= GameScreen.maxX)
                        {
                            if(GameScreen.groundLine + 220 + 10 < 285)
                            { GameScreen.heroY += 10; GameScreen.groundLine += 10; }
                            else
                            { GameScreen.heroY -= 10; GameScreen.groundLine -= 10; }
                        }
                        else if(cameraX - 10 <= GameScreen.leftLimit)
                        {
                            if(GameScreen.heroY + 10 < 285)
                            { GameScreen.heroY += 10; GameScreen.groundLine += 10; }
                            else
                            { GameScreen.heroY -= 10; GameScreen.groundLine -= 10; }
                        }
                    }
                }

                // While the hero's animation is in state 8, the hero is not moved. Instead the
                // actor is placed at the left or right edge of the hero body box, matching
                // GameScreen.direction, and converted back to world x by adding cameraX. Any other
                // direction value leaves posX unchanged.
                if(GameScreen.hero.getState() == 8)
                {
                    switch(GameScreen.direction)
                    {
                        case -1:
                            posX = ownBoxes[j].x + cameraX;
                            break;
                        case  1:
                            posX = ownBoxes[j].x
                                   + ownBoxes[j].width
                                   + cameraX;
                            break;
                    }
                }
                else
                {
                    GameScreen.heroX -= overlap.width * shoveDir;
                }

                // Walk keys 2 and 8 are blocked for the hero while the bodies overlap.
                if(GameScreen.walkKey == 2 || GameScreen.walkKey == 8)
                    GameScreen.heroCanMove = false;

                // A hero in animation state 12 that has run at least 80 ticks spends 20 rage and
                // moves to animation 13. It becomes an attacker unless this is an Enemy3 whose
                // facing differs from the hero's direction. Before 80 ticks, the contact cancels
                // it back to state 0.
                if(GameScreen.hero.getState() == 12)
                {
                    if(GameScreen.hero.getElapsedTicks() >= 80)
                    {
                        GameScreen.heroState  = 12;
                        GameScreen.rage  -= 20;
                        GameScreen.hero.setState(13);
                        if(!(this instanceof Enemy3)
                            || GameScreen.direction == facing)
                            GameScreen.heroAttacking = true;
                    }
                    else
                    {
                        GameScreen.heroState = 0;                        GameScreen.hero        .setState(0);
                    }
                }
            }
        }

        // ── Attack clash with the hero (Enemy3 only) ──────────────
        for(int j = 0; j < otherBoxCount; j++)
        {
            // Clash pass: only an Enemy3 whose attack box meets a hero attack box while heroState
            // is 16 reacts. The hero is knocked into state 3 with animation 18 and loses 20
            // energy, going to state 14 at 0 or below. The method then returns at once, so the
            // later passes do not run this call.
            for(int k = 0; k < ownAttackCount; k++)
            {
                if(!ownAttackBoxes[k].intersects(otherBoxes[j])) continue;
                if(!(this instanceof Enemy3)) continue;
                if(GameScreen.heroState != 16) continue;

                GameScreen.heroState = 3;
                GameScreen.hero.setState(18);
                GameScreen.energy -= 20;
                if(GameScreen.energy <= 0)
                {
                    GameScreen.heroState = 14;
                }
                return 0;
            }
        }

        // ── This actor's attack hits the hero ─────────────────────
        for(int j = 0; j < ownBoxCount; j++)
        {
            // Hit pass: needs attacking set and skips a hero in state 20. With a boss present, a
            // hero in state 12 is immune to anything but Enemy3, and the method returns.
            for(int k = 0; k < ownAttackCount; k++)
            {
                if(!attacking) continue;
                if(!ownAttackBoxes[k].intersects(ownBoxes[j])) continue;
                if(GameScreen.heroState == 20) continue;

                if(GameScreen.hasBoss && GameScreen.heroState == 12
                   && !(this instanceof Enemy3))
                    return 0;

                // An EnemyWalker in animation 5 switches to animation 11 on contact.
                if(sprite.getState() == 5
                   && this instanceof EnemyWalker)
                    sprite.setState(11);

                // In animation 5, hero x is pinned to the attack box's right edge when facing is
                // -1 and to its left edge when facing is 1. Then the hero direction is set from
                // facing and flipOnHit.
                switch(facing)
                {
                    case -1:
                        if(sprite.getState() == 5)
                            GameScreen.heroX = ownAttackBoxes[k].x
                                               + ownAttackBoxes[k].width;
                        if(flipOnHit)
                            GameScreen.direction =  1;
                        else
                            GameScreen.direction = -1;
                        break;

                    case  1:
                        if(sprite.getState() == 5)
                            GameScreen.heroX = ownAttackBoxes[k].x;
                        if(flipOnHit)
                            GameScreen.direction = -1;
                        else
                            GameScreen.direction =  1;
                        break;
                }

                // Hero states 2, 11, 8 and 9 get a reaction state instead of state 14: Enemy3
                // sends the hero to state 3 with animation 18, and other actors send it to state 8
                // with animation 10. Any other hero state becomes 14, and an EnemyAiController
                // also takes 10 energy.
                if(GameScreen.heroState == 2  || GameScreen.heroState == 11
                   || GameScreen.heroState == 8  || GameScreen.heroState == 9)
                {
                    if(this instanceof Enemy3)
                    {
                        GameScreen.heroState = 3;
                        GameScreen.hero.setState(18);
                    }
                    else
                    {
                        GameScreen.heroState = 8;                        GameScreen.hero        .setState(10);
                    }
                }
                else
                {
                    GameScreen.heroState = 14;
                    if(this instanceof EnemyAiController)
                        GameScreen.energy -= 10;
                }

                // Clearing attacking makes the remaining box pairs skip, so one swing lands at
                // most once per call.
                attacking = false;

                if((this instanceof Enemy2)
                   && (state == 8 || state == 6 || state == 7))
                {
                    // Enemy2 in these states leaves the hero's facing alone
                }
                else if(GameScreen.direction != facing)
                {
                    // Unless an Enemy2 is in state 6, 7 or 8, a hero direction that differs from
                    // facing is set to minus facing.
                    GameScreen.direction = -facing;
                }
            }
        }

        // ── The hero's attack hits this actor ─────────────────────
        for(int j = 0; j < otherBoxCount; j++)
        {
            // Hit-on-actor pass: runs only while GameScreen.heroAttacking is set.
            for(int k = 0; k < ownHurtCount; k++)
            {
                if(!GameScreen.heroAttacking) continue;
                if(!ownHurtBoxes[k].intersects(otherBoxes[j])) continue;

                // Unless the hero's animation is 3 or 8, the actor is knocked to the hero attack
                // box's edge on the side of the hero's direction and clamped to screen x 30 to
                // 210. Hero state 6 adds 10 px and state 7 leaves the actor in place. Example:
                // cameraX 100, box x 250, width 20 and direction 1 give 370, clamped to 310.
                if(GameScreen.hero.getState() != 3
                   && GameScreen.hero.getState() != 8)
                {
                    // If this actor is mid-attack and the hero's state-12 move is still before
                    // frame 2, the hero skips to frame 2. Both shared box arrays are then rebuilt
                    // and shifted into screen coordinates, and the enclosing loops read the new
                    // counts on their next test.
                    if(attacking && GameScreen.heroState == 12
                       && GameScreen.hero.getFrameIndex() < 2)
                    {
                        GameScreen.hero.jumpToFrame(2);
                        ownBoxCount = GameScreen.hero.collectBoxes(ownBoxes, 0);
                        otherBoxCount = GameScreen.hero.collectBoxes(otherBoxes, 1);

                        for(int m = 0; m < ownBoxCount; m++)
                        {
                            ownBoxes[m].x += GameScreen.heroX
                                             + GameScreen.moveDelta;
                            ownBoxes[m].y += GameScreen.heroY;
                        }
                        for(int m = 0; m < otherBoxCount; m++)
                        {
                            otherBoxes[m].x += GameScreen.heroX
                                               + GameScreen.moveDelta;
                            otherBoxes[m].y += GameScreen.heroY;
                        }
                    }

                    switch(GameScreen.direction)
                    {
                        case -1:
                            if(GameScreen.heroState != 7)
                            {
                                posX = otherBoxes[j].x + cameraX;
                                if(GameScreen.heroState == 6) posX -= 10;

                                if(posX < 30  + cameraX) posX = 30  + cameraX;
                                if(posX > 210 + cameraX) posX = 210 + cameraX;
                            }
                            break;

                        case  1:
                            if(GameScreen.heroState != 7)
                            {
                                posX = otherBoxes[j].width
                                       + otherBoxes[j].x
                                       + cameraX;
                                if(GameScreen.heroState == 6) posX += 10;

                                if(posX > 210 + cameraX) posX = 210 + cameraX;
                                if(posX < 30  + cameraX) posX = 30  + cameraX;
                            }
                            break;
                    }
                }

                // The sprite follows the possibly moved posX, in screen coordinates.
                sprite.setX(posX - cameraX);

                // Heavy hits come from hero states 16 or 12 or from hero animation 8, and deal
                // damage only while not hitLocked. An EnemyAiController with 10 or more health
                // loses 10. Other classes except EnemyWalker lose 2 while at 2 or more and die at
                // 0. Every remaining case dies outright. Example: health 3 falls to 1 after one
                // heavy hit, and the next heavy hit kills.
                if(GameScreen.heroState == 16
                   || GameScreen.heroState == 12
                   || GameScreen.hero.getState() == 8)
                {
                    if(!hitLocked)
                    {
                        if(health >= 10 && this instanceof EnemyAiController)
                        {
                            health -= 10;
                            if(sprite.getState() != 8)
                            {
                                // The hurt animation is 8 when the sprite uses this actor's own
                                // sheet and 16 otherwise.
                                if(sheet == sprite.getModel())
                                    sprite.setState(8);
                                else
                                    sprite.setState(16);
                                state = 5;
                            }
                        }
                        else if(!(this instanceof EnemyWalker)
                                && !(this instanceof EnemyAiController)
                                && health >= 2)
                        {
                            health = health - 2 >= 0 ? health - 2 : 0;
                            if(health <= 0)
                            {
                                state = 4;
                                sprite.setState(2);
                                animating = sprite.advance(20);
                            }
                            else if(sprite.getState() != 1)
                            {
                                sprite.setState(1);                                    state = 5;
                            }
                        }
                        else
                        {
                            if(sprite.getState() != 2)
                            {
                                state = 4;
                                // A direct kill plays animation 12 without a boss and 2 with one;
                                // either way health is forced to 0.
                                if(!GameScreen.hasBoss)
                                {
                                    sprite.setState(12);
                                    animating = sprite.advance(20);
                                }
                                else
                                {
                                    sprite.setState(2);
                                    animating = sprite.advance(20);
                                }
                                health = 0;
                            }
                        }
                    }
                    blocking = true;
                }
                else
                {
                    // A light hit deals 1 damage only when hurt animation 1 is not already
                    // playing, so contact during that animation does not stack damage.
                    if(sprite.getState() != 1)
                    {
                        sprite.setState(1);
                        state = 5;
                        health--;
                        if(health <= 0)
                        {
                            state = 4;
                            sprite.setState(2);
                            animating = sprite.advance(20);
                        }
                    }
                    blocking = false;
                }

                // While not flashing and not hitLocked, rage grows per landed hit by 10, 13, 17 or
                // 25 for rage levels 1 to 4, and not at all for other levels. At 100 it is capped
                // and flashing starts. Each game mode 0 to 2 then shows its hint once, tracked in
                // rageHintShown; mode 0 also needs the tutorial on.
                if(!GameScreen.flashing && !hitLocked)
                {
                    switch(GameScreen.rageLevel)
                    {
                        case 1: GameScreen.rage += 10; break;
                        case 2: GameScreen.rage += 13; break;
                        case 3: GameScreen.rage += 17; break;
                        case 4: GameScreen.rage += 25; break;
                    }
                    if(GameScreen.rage >= 100)
                    {
                        GameScreen.flashing = true;
                        GameScreen.rage     = 100;
                        switch(GameScreen.gameMode)
                        {
                            case 0:
                                if(rageHintShown[0] == 0 && GameScreen.tutorialEnabled)
                                {
                                    rageHintShown[0] = 1;
                                    GameScreen.messageActive         = true;
                                    GameScreen.messageId = 2;
                                }
                                break;
                            case 1:
                                if(rageHintShown[1] == 0)
                                {
                                    rageHintShown[1] = 1;
                                    GameScreen.messageActive         = true;
                                    GameScreen.messageId = 15;
                                }
                                break;
                            case 2:
                                if(rageHintShown[2] == 0)
                                {
                                    rageHintShown[2] = 1;
                                    GameScreen.messageActive         = true;
                                    GameScreen.messageId = 16;
                                }
                                break;
                        }
                    }
                }

                // The hero's swing is consumed so it lands once, except during hero animation 3,
                // where this actor becomes hitLocked instead.
                if(GameScreen.hero.getState() != 3)
                    GameScreen.heroAttacking = false;
                else
                    hitLocked = true;

                // Rage at 0 or below ends flashing and clears any message.
                if(GameScreen.rage <= 0)
                {
                    GameScreen.flashing = false;
                    GameScreen.messageActive         = false;
                    GameScreen.messageId = -1;
                }
            }
        }

        return 0;
    }
}
