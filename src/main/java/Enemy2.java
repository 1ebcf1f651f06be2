/*
 * Drives one enemy that fights in place and throws a separate effect sprite across the screen at
 * the hero. Each frame, update advances both animators, steers the logical state, resolves box
 * collisions and applies hits to the hero's state and energy. applyState turns the logical state
 * into animator states and launches effects, and paint ticks the cooldown, keeps the effect fixed
 * against camera scrolling and draws the health bar. Both sprites share one SpriteSet, and effectX
 * holds the effect's world x while the animator holds its screen x.
 */
import javax.microedition.lcdui.Graphics;

public class Enemy2 extends Actor {

    /**
     * Second animator on the same sheet, used for thrown effects. It is advanced in update and
     * painted only while effectActive.
     */
    public Animator effectSprite;
    /**
     * Health captured after difficulty scaling. drawHealthBar uses it to pick the bar layout.
     */
    private int fullHealth;
    public static boolean trackingEnabled = true;
    public boolean effectActive;
    /**
     * World x of the effect, set as cameraX plus the effect's screen x. paint uses it to detect
     * camera movement.
     */
    public int effectX;
    /**
     * Effect screen x from the last update. In paint it is reused as the pixel shift to apply to
     * the effect.
     */
    int effectScreenX = 0;
    /**
     * Frames left before another effect may be launched. Only paint decrements it.
     */
    int cooldown = 0;

    public Enemy2(int x, int y, int direction, SpriteSet sheet, int width, int height) {
        state = 0;
        this.posX = x;
        posY = y;
        facing = 1;
        this.sheet = sheet;
        sprite = new Animator(this.sheet);
        effectSprite = new Animator(this.sheet);
        sprite.setState(4);
        effectSprite.setState(11);
        this.width = width;
        this.height = height;
        // If strengthLevel is outside 1..4, health keeps whatever value it already had.
        applyDifficultyHealth();
        fullHealth = health;
    }

    /**
     * A higher strengthLevel gives the enemy fewer hit points: level 1 gives 5 and level 4 gives
     * 2.
     */
    private void applyDifficultyHealth() {
        switch (GameScreen.strengthLevel) {
            case 1:
                health = 5;
                break;
            case 2:
                health = 4;
                break;
            case 3:
                health = 3;
                break;
            case 4:
                health = 2;
                break;
        }
    }

    /**
     * Takes the enemy's screen x and returns true only if it lies within 30..220. Outside that
     * band the enemy is pushed 2 px back toward the middle and switched to state 3, so at x = 25
     * posX grows by 2. State 4 always returns false and never moves.
     */
    public boolean adjustPosition(int x) {
        if (state == 4) {
            return false;
        }
        if (x < 30) {
            posX += 2;
            state = 3;
            applyState();
            return false;
        }
        if (x > 220) {
            posX -= 2;
            state = 3;
            applyState();
            return false;
        }
        return true;
    }

    public void update(int delta, int heroFrontOffset) {
        // Refreshed before anything else, so paint can compare it against a camera that moved
        // later.
        effectScreenX = effectX - Actor.cameraX;
        animating = sprite.advance(delta);
        if ((sprite.getState() == 2 || sprite.getState() == 12) && animating) {
            // The hero can be hit only on frames 5 to 8 of sprite states 2 and 12.
            if (sprite.getFrameIndex() > 4 && sprite.getFrameIndex() < 9) {
                Actor.attackReady = true;
            } else {
                Actor.attackReady = false;
            }
        }
        if (this.state == 2) {
            if (adjustPosition(posX - Actor.cameraX)) {
                if (!effectActive) {
                    // The enemy steps 1 px toward the centre and drops to state 3 once it is left
                    // of x 100 facing right, or right of x 140 facing left. Either way the hero's
                    // attack flag is cleared while heroState is 6 or 7.
                    if (posX - Actor.cameraX < 100 && facing == 1) {
                        this.state = 3;
                        posX++;
                        if (GameScreen.heroState == 6 || GameScreen.heroState == 7) {
                            GameScreen.heroAttacking = false;
                        }
                    } else if (posX - Actor.cameraX > 140 && facing == -1) {
                        this.state = 3;
                        posX--;
                        if (GameScreen.heroState == 6 || GameScreen.heroState == 7) {
                            GameScreen.heroAttacking = false;
                        }
                    }
                }
            }
        }
        // Boxes are collected and collided only when the enemy stands within 5 px of groundLine +
        // 220. While heroState is 16 the tolerance widens to 15 px.
        int heightDiff = Math.abs(posY - (GameScreen.groundLine + 220));
        if (heightDiff <= 5 || GameScreen.heroState == 16 && heightDiff <= 15) {
            ownAttackCount = sprite.collectBoxes(ownAttackBoxes, 1);
            for (int i = 0; i < ownAttackCount; i++) {
                // Animator boxes are frame-relative. Adding posY and the screen x puts them in the
                // same screen space as the hero's boxes.
                ownAttackBoxes[i].y += posY;
                ownAttackBoxes[i].x += posX - Actor.cameraX;
            }
            ownHurtCount = sprite.collectBoxes(ownHurtBoxes, 0);
            for (int i = 0; i < ownHurtCount; i++) {
                ownHurtBoxes[i].y += posY;
                ownHurtBoxes[i].x += posX - Actor.cameraX;
            }
            // This covers the widened 6..15 px band only. There the attack count is overwritten
            // with -1 after the boxes were already offset.
            if (GameScreen.heroState == 16 && heightDiff <= 15 && heightDiff > 5) {
                ownAttackCount = -1;
            }
            super.resolveCollisions();
        }
        if (this.state == 1) {
            // Being within one frame width of the 0..240 screen counts as on screen and resets the
            // enemy to state 0. Farther off, it picks an effect to throw instead.
            if ((posX - Actor.cameraX) >= -sprite.getFrameWidth(0) && (posX - Actor.cameraX) <= 240 + sprite.getFrameWidth(0)){

                this.state = 0;
            } else {
                if (cooldown <= 0) {
                    // Zone 1 throws state 6 from off the left edge and state 8 from the right,
                    // zone 2 does the reverse, and zone 3 always throws state 7. Each throw sets a
                    // 40-frame cooldown, and any other zone value changes nothing.
                    switch (GameScreen.horizontalZone(GameScreen.heroX)){
                        case 1:
                            if ((posX - Actor.cameraX) < 0) {

                                this.state = 6;
                            } else {
                                this.state = 8;
                            }
                            cooldown = 40;
                            break;
                        case 2:
                            if ((posX - Actor.cameraX) < 0) {

                                this.state = 8;
                            } else {
                                this.state = 6;
                            }
                            cooldown = 40;
                            break;
                        case 3:
                            this.state = 7;
                            cooldown = 40;
                            break;
                    }
                }
            }
        }
        if (maxJump > 0) {
            maxJump--;
        }
        // effectActive is true only in frames where effectSprite.advance returned true.
        effectActive = false;
        if (effectSprite.advance(delta)) {
            effectActive = true;
            effectSprite.boxGroup = -1;
            // On a point hit while a throw is live, the hero takes 30 energy and state 18. In
            // states 2 or 9 the hero goes to state 8 with no energy loss. Clearing attacking
            // limits each throw to one hit.
            if (effectSprite.hitsPoint(GameScreen.heroX, GameScreen.heroY) && attacking) {
                if (GameScreen.heroState != 2 && GameScreen.heroState != 9) {
                    GameScreen.heroState = 18;
                    GameScreen.energy -= 30;
                } else {
                    GameScreen.heroState = 8;
                }
                GameScreen.hero.setState(16);
                attacking = false;
            }
            // A state-9 effect touching hero box 0 at the same height, within 5 px, costs 22
            // energy in every case. Outside hero states 2, 8 and 9 it also takes the hero into
            // state 14.
            if (effectSprite.collides(Actor.ownBoxes[0]) && effectSprite.getState() == 9) {
                if (Math.abs(GameScreen.heroY - posY) <= 5 && GameScreen.hero.countRegions() > 0) {
                    if (GameScreen.heroState != 2 && GameScreen.heroState != 9 && GameScreen.heroState != 8) {
                        GameScreen.heroState = 14;
                        GameScreen.hero.setState(1);
                        GameScreen.energy -= 22;

                        GameScreen.direction = facing;
                        int[] bounds = new int[4];
                        // The transformed frame rect gives the contact edge: its left for facing
                        // 1, left plus width for facing -1. Both the hero and the effect, now
                        // state 10, are moved there.
                        effectSprite.getFrameData().getTransformedRect(effectSprite.getFlags(), bounds);
                        GameScreen.heroX = effectSprite.getX() + bounds[0] + (facing == -1 ? bounds[2] : 0);

                        effectSprite.setState(10);
                        effectSprite.setX(effectSprite.getX() + bounds[0] + (facing == -1 ? bounds[2] : 0));
                        effectSprite.setY(effectSprite.getY() + bounds[1]);
                        // Re-anchors the effect's world x to its new screen x so camera
                        // compensation in paint starts from here.
                        effectX = Actor.cameraX + effectSprite.getX();
                        effectScreenX = effectX - Actor.cameraX;
                        GameScreen.direction = facing;
                    } else {
                        GameScreen.heroState = 8;
                        GameScreen.hero.setState(10);
                        GameScreen.energy -= 22;
                    }
                }
            }
        }
        // A finished animation, or a sprite resting in state 0, 4 or 8, re-runs applyState every
        // frame. A finish also resets the state to 0, which zero health then overrides with 4.
        if (animating == false || sprite.getState() == 0 || sprite.getState() == 8 || sprite.getState() == 4) {
            if (animating == false) {
                this.state = 0;
                attacking = false;
            }
            if (health <= 0) {
                this.state = 4;
            }
            // Ending sprite state 2 or 12 marks that the attack was delivered.
            if (animating == false && (sprite.getState() == 2 || sprite.getState() == 12)) {
                attacked = true;
            }
            applyState();

        }
    }

    /**
     * Maps the logical state to animator states. Most cases set the sprite only on a change, so
     * repeated calls do not restart animations.
     */
    public void applyState() {
        switch (this.state) {
            case 4:
                if (sprite.getState() != 2) {
                    sprite.setState(2);
                }
                break;
            case 5:
                if (sprite.getState() != 1) {
                    sprite.setState(1);
                    // Health drops once per entry into sprite state 1, not once per call.
                    --health;
                }
                break;
            case 3:
                if (sprite.getState() != 0) {
                    sprite.setState(0);
                }
                break;
            case 9:
                if (animating == false) {
                    sprite.setState(4);
                }
                break;
            // Cases 8, 7 and 6 differ only in effect state and height: groundLine plus 45, 85 or
            // 125. An effect already in flight is not restarted.
            case 8:
                if (effectActive == false) {
                    effectSprite.setState(7);
                    effectSprite.setY(45 + GameScreen.groundLine);
                    // An enemy right of the screen throws from x 0 unflipped, and any other enemy
                    // throws from x 240 flipped. effectX stores cameraX plus that screen x.
                    if ((posX - Actor.cameraX) > 240) {
                        effectSprite.setX(0);
                        effectX = Actor.cameraX;
                        effectSprite.setFlags(0);
                    } else {
                        effectSprite.setX(240);
                        effectX = Actor.cameraX + 240;
                        effectSprite.setFlags(Frame.FLIP_HORIZONTAL);
                    }
                    attacking = true;
                }
                sprite.setState(4);
                break;
            case 7:
                if (effectActive == false) {
                    effectSprite.setState(6);
                    effectSprite.setY(85 + GameScreen.groundLine);
                    if ((posX - Actor.cameraX) > 240) {
                        effectSprite.setX(0);
                        effectX = Actor.cameraX;
                        effectSprite.setFlags(0);
                    } else {
                        effectSprite.setX(240);
                        effectX = Actor.cameraX + 240;
                        effectSprite.setFlags(Frame.FLIP_HORIZONTAL);
                    }
                    attacking = true;
                }
                sprite.setState(4);
                break;
            case 6:
                if (effectActive == false) {
                    effectSprite.setState(5);
                    effectSprite.setY(125 + GameScreen.groundLine);
                    if ((posX - Actor.cameraX) > 240) {
                        effectSprite.setX(0);
                        effectX = Actor.cameraX;
                        effectSprite.setFlags(0);
                    } else {
                        effectSprite.setX(240);
                        effectX = Actor.cameraX + 240;
                        effectSprite.setFlags(Frame.FLIP_HORIZONTAL);
                    }
                    attacking = true;
                }
                sprite.setState(4);
                break;
            case 2:
                // Starts the effect at the enemy's own position, flipped to match facing, with a
                // 20-frame cooldown. If the sprite is already in state 3 or the cooldown is
                // running, the enemy rests in sprite 8 and state 0.
                if (sprite.getState() != 3 && cooldown <= 0) {
                    sprite.setState(3);
                    effectSprite.setState(9);
                    effectActive = true;
                    effectSprite.setX(posX - Actor.cameraX);
                    effectX = posX;
                    effectSprite.setY(posY);
                    effectScreenX = effectX - Actor.cameraX;
                    if (facing == -1) {
                        effectSprite.setFlags(Frame.FLIP_HORIZONTAL);
                    } else {
                        effectSprite.setFlags(0);
                    }
                    cooldown = 20;

                } else {
                    if (sprite.getState() != 8) {
                        sprite.setState(8);
                    }
                    this.state = 0;
                }
                break;
            case 0:
                if (sprite.getState() != 8) {
                    sprite.setState(8);
                }
                break;
        }
    }

    public void paint(Graphics g) {
        // Counting down here, only while no effect is active, means a cooldown of 40 lasts 40
        // painted frames after the effect ends.
        if (cooldown > 0 && !effectActive) {
            cooldown--;
        }
        // While the effect plays, except on its last frame, the enemy faces the way the effect is
        // flipped.
        if (effectActive && effectSprite.getFrameIndex() != effectSprite.getFrameCount() - 1) {
            if (effectSprite.getFlags() == 0) {
                facing = 1;
            } else {
                facing = -1;
            }
        }
        sprite.setX(posX - Actor.cameraX);
        sprite.setY(posY);
        switch (facing) {
            case 1:
                sprite.setFlags(0);
                break;
            case -1:
                sprite.setFlags(Frame.FLIP_HORIZONTAL);
                break;
        }
        sprite.paint(g);
        g.setColor(16777215);
        if (effectActive) {
            switch (effectSprite.getState()) {
                case 6:
                case 7:
                case 5:
                    int edgeOffset = 0;
                    if ((posX - Actor.cameraX) <= 240 && (posX - Actor.cameraX) < 0) {
                        edgeOffset = 240;
                    }
                    // Keeps a thrown effect fixed in the world while the camera scrolls. Say the
                    // enemy is off the left edge, the effect was thrown at 240 and the camera
                    // moves +3. Then effectX - cameraX is 237 and the new x is 237 - 240 + getX(),
                    // a shift of -3. effectX is then re-anchored to the edge.
                    if (effectX - Actor.cameraX != effectSprite.getX()) {
                        effectSprite.setX(effectX - Actor.cameraX - edgeOffset + effectSprite.getX());
                        if ((posX - Actor.cameraX) > 240) {
                            effectX = Actor.cameraX;
                        } else if ((posX - Actor.cameraX) < 0) {
                            effectX = Actor.cameraX + 240;
                        }
                    }
                    break;
                case 10:
                case 13:
                case 9:
                    // effectScreenX becomes the camera shift since update: 0 when effectX -
                    // cameraX still matches it, otherwise the difference. The sprite is then moved
                    // by that amount.
                    if (effectX - Actor.cameraX == effectScreenX) {
                        effectScreenX = 0;
                    } else {
                        effectScreenX = effectX - Actor.cameraX - effectScreenX;
                    }
                    if (effectScreenX == 0) {
                        effectSprite.setX(effectX - Actor.cameraX);
                        effectX = Actor.cameraX + effectSprite.getX();
                        effectScreenX = effectX - Actor.cameraX;
                    } else {
                        effectSprite.setX(effectSprite.getX() + effectScreenX);
                        effectX = Actor.cameraX + effectSprite.getX();
                    }
                    break;
            }
            effectSprite.paint(g);
        } else {
            // Once no effect is active, a throw state falls back to 0. An ended state-9 effect
            // switches to state 13.
            if (state == 6 || state == 7 || state == 8) {
                state = 0;
            } else if (effectSprite.getState() == 9) {
                effectSprite.setX(effectSprite.getX());
                effectSprite.setState(13);
                state = 0;
            }
        }
        drawHealthBar(g);
        g.setColor(65280);
    }

    /**
     * Draws a bar about 30 px wide, 10 px above the top of frame 0: black fill, red health and a
     * white outline. Red width per point is 15, 10, 7 or 6 for full health 2, 3, 4 or 5, so 2 of 3
     * points gives 20 px. Other full-health values draw nothing.
     */
    private void drawHealthBar(Graphics g) {
        if (health > 0) {
            switch (fullHealth) {
                case 2:
                    g.setColor(0);
                    g.fillRect(posX - 15 - Actor.cameraX, posY - sprite.getFrameHeight(0) - 10, 30, 3);
                    g.setColor(16711680);
                    g.fillRect(posX - 15 - Actor.cameraX, posY - sprite.getFrameHeight(0) - 10, 15 * health, 3);
                    g.setColor(16777215);
                    g.drawRect(posX - 15 - Actor.cameraX, posY - sprite.getFrameHeight(0) - 10, 30, 3);
                    break;
                case 4:
                    g.setColor(0);
                    g.fillRect(posX - 15 - Actor.cameraX, posY - sprite.getFrameHeight(0) - 10, 28, 3);
                    g.setColor(16711680);
                    g.fillRect(posX - 15 - Actor.cameraX, posY - sprite.getFrameHeight(0) - 10, 7 * health, 3);
                    g.setColor(16777215);
                    g.drawRect(posX - 15 - Actor.cameraX, posY - sprite.getFrameHeight(0) - 10, 28, 3);
                    break;
                case 5:
                    g.setColor(0);
                    g.fillRect(posX - 15 - Actor.cameraX, posY - sprite.getFrameHeight(0) - 10, 30, 3);
                    g.setColor(16711680);
                    g.fillRect(posX - 15 - Actor.cameraX, posY - sprite.getFrameHeight(0) - 10, 6 * health, 3);
                    g.setColor(16777215);
                    g.drawRect(posX - 15 - Actor.cameraX, posY - sprite.getFrameHeight(0) - 10, 30, 3);
                    break;
                case 3:
                    g.setColor(0);
                    g.fillRect(posX - 15 - Actor.cameraX, posY - sprite.getFrameHeight(0) - 10, 30, 3);
                    g.setColor(16711680);
                    g.fillRect(posX - 15 - Actor.cameraX, posY - sprite.getFrameHeight(0) - 10, 10 * health, 3);
                    g.setColor(16777215);
                    g.drawRect(posX - 15 - Actor.cameraX, posY - sprite.getFrameHeight(0) - 10, 30, 3);
                    break;
            }
        }
    }
}
