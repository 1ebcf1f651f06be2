/*
 * Drives one sprite-backed enemy through a walk-in, arrival, turn and walk-out cycle and damages
 * the hero during the turn. update advances the Animator and steps action from walking to the
 * arrival animation to the turning animation. It moves posX by a fixed speed according to
 * runPhase, and updateAnimation then switches the sprite state to match. The hit check reads and
 * writes hero fields held statically in GameScreen, and paint picks a flip from direction before
 * drawing at posX.
 */
import javax.microedition.lcdui.Graphics;

// Enemy that walks in from one side of the screen
public class Walker {
    // Values of action
    static final int state_TURNING = 1;
    /**
     * action also takes the unnamed value 10 while the arrival animation plays.
     */
    static final int state_WALK = 0;

    int direction;
    Animator sprite;

    /**
     * 0 holds still, 1 moves in from the spawn side and -1 moves back out; a finished turn sets
     * -1.
     */
    int runPhase;
    /**
     * Pixels moved per update, whatever timeElapsed is.
     */
    int speed = 20;
    int posX;
    /**
     * Set when the approach reaches its mark; update turns it into action 10, and updateAnimation
     * clears it when the arrival animation starts.
     */
    boolean arrived;
    int action;
    /**
     * Result of the last Animator.advance; false lets update move action on to the next step.
     */
    boolean animating;

    /**
     * Holds the one rectangle of shape 3 made in the constructor.
     */
    Rect[] pieces;

    public Walker(int idir, SpriteSet animData) {
        // direction to travel, -1 is left
        pieces = new Rect[1];

        direction = idir;
        sprite = new Animator(animData);

        runPhase = 0;

        sprite.setState(1);

        pieces[0] = new Rect(0, 0, 0, 0, 3);
    }

    /**
     * Puts the walker one frame width beyond the edge it enters from: past 240 for direction -1,
     * left of 0 for direction 1; any other direction leaves posX unchanged.
     */
    public void placeOffscreen() {

        switch (direction) {
            case -1:
                posX = 240 + sprite.getFrameData().frameWidth;
                break;
            case 1:
                posX = -(sprite.getFrameData().frameWidth);
                break;
        }
    }

    public void update(int timeElapsed) {

        // A finished animation, or plain walking, lets action advance: the arrival animation is
        // followed by the turn, and the turn by walking back out with phase -1.
        animating = sprite.advance(timeElapsed);
        if (!animating || action == state_WALK) {
            if (action == 10) {
                action = state_TURNING;
            } else {
                if (action == state_TURNING) {
                    runPhase = -1;
                }
                action = state_WALK;
            }
        }

        if (action == state_WALK) {

            // Move according to the current phase
            switch (runPhase) {
                case 0:
                    break;
                case -1:
                    switch (direction) {
                        case 1:
                            posX -= speed;
                            if (posX <= -sprite.getFrameData().frameWidth) {
                                runPhase = 0;
                            }
                            break;
                        case -1:
                            posX += speed;
                            if (posX >= 240 + sprite.getFrameData().frameWidth) {
                                runPhase = 0;
                            }
                            break;
                    }
                    break;
                case 1:
                    switch (direction) {
                        case 1:
                            posX += speed;
                            if (posX >= (sprite.getFrameData().frameWidth) - 160) {
                                arrived = true;
                            }
                            Logger.print("RIGHT:cS = " + arrived + " x=" + posX);
                            break;
                        case -1:
                            posX -= speed;
                            if (posX <= (240 - sprite.getFrameData().frameWidth) + 160) {
                                arrived = true;
                            }
                            Logger.print("LEFT:cS = " + arrived + " x=" + posX);
                            break;
                    }
            }

        }

        // Set after movement so that updateAnimation below already sees action 10 in this same
        // update.
        if (arrived) {
            action = 10;
        }

        updateAnimation();

        // Hit detection

        if (action == state_TURNING && jumpArmed && sprite.countRegions() > 0 && sprite.hitsPoint(GameScreen.heroX, GameScreen.heroY) && GameScreen.groundLine + 220 - GameScreen.heroY < 30) {
            // Walker has hit the hero
            GameScreen.energy -= 40;
            GameScreen.heroState = 3;
            GameScreen.hero.setState(18);
            // Disarming limits damage to one hit per turning animation, since only entering that
            // animation arms it again.
            this.jumpArmed = false;

        }

    }
    /**
     * True from the start of a turning animation until that animation lands a hit.
     */
    boolean jumpArmed;

    /**
     * Changes the sprite state only when it differs from the one already shown, so each animation
     * starts once instead of restarting on every update.
     */
    public void updateAnimation() {
        switch (action) {
            case state_WALK:
                if (sprite.getState() != 1) {
                    sprite.setState(1);
                }
                break;
            case state_TURNING:
                // only switch when not already in that animation
                if (sprite.getState() != 0)
                {
                    sprite.setState(0);
                    sprite.setY(-20);
                    jumpArmed = true;
                }
                break;
            case 10:
                // only switch when not already in that animation
                if (sprite.getState() != 3)
                {
                    sprite.setState(3);
                    arrived = false;
                }
                break;
        }
    }

    /**
     * Flags are set again on every paint: direction -1 draws unflipped and 1 mirrors horizontally,
     * then the sprite is drawn at posX.
     */
    public void paint(Graphics g) {

        switch(direction)
        {
            case -1: // LEFT
                sprite.setFlags(0);
            break;
            case 1: // Right
                sprite.setFlags(Frame.FLIP_HORIZONTAL);
            break;
        }
        sprite.setX(posX);
        sprite.paint(g);
    }
}
