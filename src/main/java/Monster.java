/*
 * Runs an enemy as a state machine driven by update each frame. update advances three animators,
 * chooses a state either from the animation that just ended or from where the enemy sits against
 * the 240-pixel view, and rebuilds hit boxes for collision. updateState turns the numeric state
 * into a sprite animation, with cooldowns and facing toward the hero. Two extra animators,
 * launched when the sprite-3 animation ends, are drawn by paint, which also tests them against the
 * hero and deals damage. paint relies on offsetX and hitting as last set by update, and much of
 * the state is shared through static fields of Actor and GameScreen.
 */
import javax.microedition.lcdui.Graphics;

public class Monster extends Actor {
    /**
     * Frame 86 of the sheet, drawn left of the health bar.
     */
    AnimationFrame icon;

    /**
     * True while leftPart's animation is still running, as returned by advance, or right after the
     * side parts are launched; paint draws and tests the side parts only while it is set.
     */
    public boolean hitting;
    /**
     * Screen shift that paint applies to both side parts, so leftPart stays at anchorX in world
     * terms while the camera scrolls.
     */
    int offsetX;
    /**
     * Time in milliseconds when the enemy was first found fully on screen or overlapping it; -1
     * means not yet, and it is reset to -1 after each relocation.
     */
    public long aggroStart;
    public Animator leftPart;
    public Animator rightPart;
    /**
     * World x of leftPart at launch: the camera x plus the part's screen x.
     */
    public int anchorX;
    /**
     * Frames left before a new attack may start; it counts down in update and is set to 50 after a
     * side-part windup and 20 after a direct attack.
     */
    int cooldown;
    /**
     * Number of finished sprite-state-1 animations left before the enemy relocates; it starts
     * random and is reset to 1 after each relocation.
     */
    int counter;
    /**
     * Health after the difficulty adjustment; drawHealthBar uses it to scale the bar.
     */
    private int maxHealth;

    public Monster(int x, int y, int dir, SpriteSet spriteSet, int spawnWidth, int height) {
        anchorX = 0;
        offsetX = 0;
        cooldown = 40;
        aggroStart = -1L;
        counter = GameScreen.randomInRange(2, 3);
        state = 0;
        posX = x;
        posY = y;
        facing = dir;
        sheet = spriteSet;
        sprite = new Animator(sheet);
        sprite.setState(6);
        leftPart = new Animator(sheet);
        leftPart.setState(4);
        // The parts start three frames before the end of their state-4 animation.
        leftPart.jumpToFrame(leftPart.getFrameCount() - 3);
        rightPart = new Animator(sheet);
        rightPart.setState(4);
        // Both parts use the same sheet and state 4, so leftPart's frame count also fits
        // rightPart.
        rightPart.jumpToFrame(leftPart.getFrameCount() - 3);
        leftPart.setY(320);
        width = 20;
        health = 20;
        this.height = height;
        Actor.activeEnemyIndex = 0;
        // Difficulty is applied after health is set to 20, and maxHealth is taken afterward so the
        // bar scale matches the reduced value.
        applyDifficulty();
        maxHealth = health;
        icon = sheet.getFrame(86);
    }

    /**
     * Lowers health for strength levels 1 to 4; any other level keeps the 20 set by the
     * constructor.
     */
    private void applyDifficulty() {
        switch (GameScreen.strengthLevel) {
            case 1 -> health = 16;
            case 2 -> health = 12;
            case 3 -> health = 8;
            case 4 -> health = 4;
        }
    }

    public void update(int dt, int heroFrontOffset) {
        // Recomputed from leftPart's current x, so once paint has applied it the next value is
        // only the camera movement since then; e.g. the camera moving from 100 to 104 gives -4.
        offsetX = anchorX - Actor.cameraX - leftPart.getX();
        animating = sprite.advance(dt);
        hitting = leftPart.advance(dt);
        rightPart.advance(dt);

        // While a non-idle animation plays, only hit checks run, and only for sprite states 5
        // (attack) and 2 (death).
        if (animating && sprite.getState() != 6) {
            if (sprite.getState() == 5 || sprite.getState() == 2) {
                checkHit();
            }
        } else {
            int halfWidth;
            // The cooldown only counts down while idle or once an animation has ended.
            if (cooldown > 0) {
                cooldown--;
            }

            if (!animating) {
                attacking = false;
                // The end of the death animation sets attacked.
                if (sprite.getState() == 2) {
                    attacked = true;
                } else if (sprite.getState() == 1) {
                    // Each finished state-1 animation uses up one of counter; zero health takes
                    // priority over relocation.
                    counter--;

                    if (health <= 0) {
                        state = 4;
                    } else if (counter <= 0) {
                        state = 3;
                        counter = 1;
                    } else {
                        state = 0;
                    }
                } else if (sprite.getState() == 0) {
                    // Relocate to whichever end has more room: the distance from the view's right
                    // edge to maxX against the distance from leftLimit to the view's left edge.
                    // E.g. maxX 1000, leftLimit 0 and cameraX 300 give 460 > 300, so the enemy
                    // goes to the right end facing left.
                    if (GameScreen.maxX - 240 - Actor.cameraX > Actor.cameraX - GameScreen.leftLimit) {
                        posX = GameScreen.maxX - sprite.getFrameWidth(0);
                        facing = -1;
                    } else {
                        posX = GameScreen.leftLimit + sprite.getFrameWidth(0);
                        facing = 1;
                    }
                    // The vertical position is drawn again at random on each relocation.
                    posY = 220 + GameScreen.randomInRange(1, 65);
                    state = 0;
                    // Clearing aggroStart restarts the 15-second on-screen timer.
                    aggroStart = -1L;
                } else if (sprite.getState() == 3 && !hitting) {
                    leftPart.setState(4);
                    rightPart.setState(4);
                    attacking = true;
                    // Horizontal placement depends on the hero's zone and on facing; zones 2 and 3
                    // use the same layout.
                    switch (GameScreen.horizontalZone(GameScreen.heroX)) {
                        case 1:
                            if (facing == -1) {
                                leftPart.setX(115);
                                rightPart.setX(0);
                            } else {
                                rightPart.setX(240);
                                leftPart.setX(125);
                            }
                            break;
                        case 2:
                            if (facing == -1) {
                                leftPart.setX(0);
                                rightPart.setX(115);
                            } else {
                                leftPart.setX(240);
                                rightPart.setX(125);
                            }
                            break;
                        case 3:
                            if (facing == -1) {
                                leftPart.setX(0);
                                rightPart.setX(115);
                            } else {
                                leftPart.setX(240);
                                rightPart.setX(125);
                            }
                    }

                    // Heights 290 and 320 are split between the parts by vertical zone, and in
                    // zone 3 also by facing.
                    switch (GameScreen.verticalZone(GameScreen.heroY)) {
                        case 1:
                            leftPart.setY(290);
                            rightPart.setY(320);
                            break;
                        case 2:
                            leftPart.setY(320);
                            rightPart.setY(290);
                            break;
                        case 3:
                            if (facing == -1) {
                                leftPart.setY(320);
                                rightPart.setY(290);
                            } else {
                                leftPart.setY(290);
                                rightPart.setY(320);
                            }
                    }

                    // This random branch puts both parts at the same height.
                    if (GameScreen.randomInRange(2, 5) % 2 == 0) {
                        rightPart.setY(leftPart.getY());
                    }

                    // The parts are flipped when the enemy faces right, the same way paint flips
                    // the sprite.
                    switch (facing) {
                        case -1:
                            leftPart.setFlags(0);
                            rightPart.setFlags(0);
                            break;
                        case 1:
                            leftPart.setFlags(Frame.FLIP_HORIZONTAL);
                            rightPart.setFlags(Frame.FLIP_HORIZONTAL);
                    }

                    // Stores the launch position in world terms so that offsetX can keep the parts
                    // fixed as the camera moves.
                    anchorX = Actor.cameraX + leftPart.getX();
                    hitting = true;
                } else {
                    // Any other finished animation returns to idle.
                    state = 0;
                }
                updateState();
            } else {
                // Idle is playing, so the state is picked from how the sprite sits against the
                // 240-pixel view. If part of it lies outside, state 1 (side parts) is used when it
                // is fully off and state 2 (direct attack) when it still overlaps. E.g. with half
                // width 20 at screen x 230, the right edge 250 is past 240 but 230 <= 260, so
                // state 2; at screen x 270 it stays 1.
                if (posX - Actor.cameraX - (sprite.getFrameWidth(0) / 2) < 0 || posX - Actor.cameraX + (sprite.getFrameWidth(0) / 2) > 240) {
                    state = 1;
                    if (posX - Actor.cameraX >= -(halfWidth = sprite.getFrameWidth(0) / 2) && posX - Actor.cameraX <= 240 + halfWidth) {
                        state = 2;
                        if (aggroStart == -1L) {
                            aggroStart = System.currentTimeMillis();
                        }
                    }
                } else {
                    // Fully inside the view: the timer starts once, the enemy relocates after more
                    // than 15 seconds, and it attacks until then.
                    if (aggroStart == -1L) {
                        aggroStart = System.currentTimeMillis();
                    }
                    if (System.currentTimeMillis() - aggroStart > 15000L) {
                        state = 3;
                    } else {
                        state = 2;
                    }
                }
                updateState();
            }
        }

        // Boxes and collisions are only processed when posY is within 15 of groundLine + 220.
        if (Math.abs(posY - (GameScreen.groundLine + 220)) <= 15) {
            // Box offsets from the sprite are moved to screen x, relative to the camera, and to
            // absolute y.
            ownHurtCount = sprite.collectBoxes(ownHurtBoxes, 0);
            for (int i = 0; i < ownHurtCount; i++) {
                ownHurtBoxes[i].y += posY;
                ownHurtBoxes[i].x += posX - Actor.cameraX;
            }

            ownAttackCount = sprite.collectBoxes(ownAttackBoxes, 1);
            for (int i = 0; i < ownAttackCount; i++) {
                ownAttackBoxes[i].y += posY;
                ownAttackBoxes[i].x += posX - Actor.cameraX;
            }

            // States 3 and 4 skip collision; state 2 resolves it only while the hero is in state
            // 11, 12 or 16; every other state always resolves it.
            if (state == 3 || state == 2 || state == 4) {
                if (state == 2) {
                    switch (GameScreen.heroState) {
                        case 11:
                        case 12:
                        case 16:
                            super.resolveCollisions();
                            // The state is read again after resolveCollisions, and if it is now 5
                            // the shared attackReady flag is cleared.
                            if (state == 5) {
                                Actor.attackReady = false;
                            }
                    }
                }
            } else {
                super.resolveCollisions();
            }
        }
    }

    /**
     * Maps the state to a sprite animation. States 1 and 2 need an expired cooldown and otherwise
     * drop back to idle with state 0; both turn the enemy toward the hero by comparing its screen
     * x with heroX.
     */
    public void updateState() {
        switch (state) {
            case 0:
                // Idle state
                if (sprite.getState() != 6) {
                    sprite.setState(6);
                    return;
                }
                break;
            case 1:
                // Attack with the side parts
                if (sprite.getState() != 3 && cooldown <= 0) {
                    sprite.setState(3);
                    if (posX - Actor.cameraX > GameScreen.heroX) {
                        facing = -1;
                    } else {
                        facing = 1;
                    }
                    // The cooldown after a windup is longer than the one after a direct attack.
                    cooldown = 50;
                    return;
                } else {
                    sprite.setState(6);
                    state = 0;
                    return;
                }
            case 2:
                // Attack state
                if (sprite.getState() != 5 && cooldown <= 0) {
                    sprite.setState(5);
                    cooldown = 20;
                    // Arms the attack so that checkHit or paint can deal damage once.
                    attacking = true;
                    if (posX - Actor.cameraX > GameScreen.heroX) {
                        facing = -1;
                    } else {
                        facing = 1;
                    }
                } else {
                    sprite.setState(6);
                    state = 0;
                    return;
                }
                break;
            case 3:
                // Move to the other side of the screen
                if (sprite.getState() != 0) {
                    sprite.setState(0);
                } else {
                    sprite.setState(6);
                }
                break;
            case 4:
                // Death state
                if (sprite.getState() != 2) {
                    sprite.setState(2);
                    return;
                }
                break;
        }
    }

    /**
     * Draws the sprite, then the side parts while hitting is set, testing them against the hero's
     * point and applying damage, and finally the health bar.
     */
    public void paint(Graphics g) {
        switch (facing) {
            case -1:
                sprite.setFlags(0);
                break;
            case 1:
                sprite.setFlags(Frame.FLIP_HORIZONTAL);
                break;
        }

        sprite.setX(posX - Actor.cameraX);

        // During the move animation (sprite state 0), y is left as the animator has it; otherwise
        // y follows posY, raised by bobOffset while attackReady is set.
        if (sprite.getState() != 0) {
            sprite.setY(posY);
            if (Actor.attackReady) {
                sprite.setY(posY - GameScreen.bobOffset);
            }
        }

        sprite.paint(g);
        if (hitting) {
            // Shifts both parts by the camera movement computed in update.
            if (offsetX != 0) {
                leftPart.setX(leftPart.getX() + offsetX);
                rightPart.setX(rightPart.getX() + offsetX);
            }

            leftPart.paint(g);
            rightPart.paint(g);
            if (leftPart.hitsPoint(GameScreen.heroX, GameScreen.heroY) || rightPart.hitsPoint(GameScreen.heroX, GameScreen.heroY)) {
                boolean heroProtected = false;

                // Hero states 2, 8 and 11 protect the hero from side-part damage.
                switch (GameScreen.heroState) {
                    case 2:
                    case 8:
                    case 11:
                        heroProtected = true;
                    default:
                        break;
                }

                // Clearing attacking limits each attack to one hit of 35 energy.
                if (attacking && !heroProtected) {
                    GameScreen.heroState = 18;
                    GameScreen.hero.setState(16);
                    attacking = false;
                    GameScreen.energy -= 35;
                }
            }
        }

        drawHealthBar(g);
    }

    /**
     * Frames 3 to 8 of the current animation set the shared attackReady flag. Frames 5 to 7 also
     * damage the hero once, unless this is the death animation, the attack is not armed, or the
     * hero is in state 2, 8, 11, 16 or 18.
     */
    public void checkHit() {
        if (sprite.getFrameIndex() >= 3 && sprite.getFrameIndex() < 9) {
            Actor.attackReady = true;
            if (sprite.getFrameIndex() >= 5 && sprite.getFrameIndex() <= 7 && sprite.getState() != 2 && attacking && GameScreen.heroState != 11 && GameScreen.heroState != 2 && GameScreen.heroState != 18 && GameScreen.heroState != 8 && GameScreen.heroState != 16) {
                GameScreen.heroState = 18;
                GameScreen.hero.setState(16);
                attacking = false;
                GameScreen.energy -= 35;
            }
        } else {
            Actor.attackReady = false;
        }
    }

    /**
     * Draws the icon just left of x 100, centred on y 305, then a 48 by 5 background bar and a
     * fill of 48 / maxHealth pixels per health point. E.g. maxHealth 8 and health 3 fill 18
     * pixels. A maxHealth that no case matches draws only the icon.
     */
    public void drawHealthBar(Graphics g) {
        if (health > 0) {
            icon.drawAt(g, 100 - icon.frameWidth, 305 - icon.frameHeight / 2, 0);

            switch (maxHealth) {
                case 4:
                    g.setColor(16711680);
                    g.fillRect(100, 300, 48, 5);
                    g.setColor(65280);
                    g.fillRect(100, 300, health * 12, 5);
                    break;
                case 8:
                    g.setColor(16711680);
                    g.fillRect(100, 300, 48, 5);
                    g.setColor(65280);
                    g.fillRect(100, 300, health * 6, 5);
                    break;
                case 12:
                    g.setColor(16711680);
                    g.fillRect(100, 300, 48, 5);
                    g.setColor(65280);
                    g.fillRect(100, 300, health * 4, 5);
                    break;
                case 16:
                    g.setColor(16711680);
                    g.fillRect(100, 300, 48, 5);
                    g.setColor(65280);
                    g.fillRect(100, 300, health * 3, 5);
                    break;
            }
        }
    }
}
