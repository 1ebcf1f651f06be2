/*
 * Runs a sprite that tracks and strikes the hero on each update. It advances the animation, picks
 * a logical state from its distance to the hero or from the animation that just ended, and maps
 * that state onto an animation through syncAnimation. update also moves its hurt and attack boxes
 * into screen space and calls the inherited resolveCollisions, and it changes the hero state and
 * energy kept in GameScreen. paint draws the sprite flipped toward facing, followed by an icon and
 * a health bar.
 */
import javax.microedition.lcdui.Graphics;

public class PlayerSprite extends Actor
{
    /**
     * Frame 43 of the sheet, drawn beside the health bar.
     */
    AnimationFrame icon;

    int state2 = 0;

    public long lastTime = -1;

    /**
     * Counts down once per update while update's non-attack branch runs. States 1 and 2 start
     * their animation only at 0 or below, and each start resets the timer to 40.
     */
    int cooldownTimer = 40;

    /**
     * Number of finished animation-1 runs still needed before update switches to state 2; it is
     * redrawn after each such switch.
     */
    int hitsBeforeStrike = GameScreen.randomInRange( 2, 3 );

    public PlayerSprite( int x, int y, int direction, SpriteSet spriteSet, int spawnWidth, int height )
    {
        state = 0;
        posX = x;
        posY = y;
        facing = 1; // vpravo
        sheet = spriteSet;
        sprite = new Animator( sheet );
        // Animation 3 is the one syncAnimation uses for state 0.
        sprite.setState( 3 );

        width = 20;

        health = 20;
        this.height = height;
        activeEnemyIndex = 0;
        flipOnHit = true;

        // Health is set before initialHealth is recorded, so the bar's full length follows the
        // difficulty.
        applyDifficulty();

        initialHealth = health;
        icon = sheet.getFrame( 9 + 34 );
    }

    /**
     * strengthLevel 1 to 4 gives 20, 16, 12 or 8 health; any other level keeps the 20 set by the
     * constructor.
     */
    private void applyDifficulty()
    {
        switch ( GameScreen.strengthLevel )
        {
            case 1:
                health = 20;

                return;
            case 2:
                health = 16;

                return;
            case 3:
                health = 12;

                return;
            case 4:
                health = 8;
        }
    }

    public void update( int time, int heroFrontOffset )
    {
        // A false result from Animator.advance is treated below as the end of the current
        // animation.
        animating = sprite.advance( time );

        // Running animations 3 and 0, which belong to states 0 and 3, go to the decision branch;
        // every other running animation is handled here.
        if ( animating && sprite.getState() != 3 && sprite.getState() != 0 )
        {
            if ( sprite.getState() == 5 || sprite.getState() == 2 )
            {
                updateAttack();
            }

            if ( sprite.getState() == 4 )
            {
                // While the hero is in state 18, its animation is sent back to frame 3 whenever it
                // gets past frame 2.
                if ( GameScreen.heroState == 18 )
                {
                    if ( GameScreen.hero.getFrameIndex() > 2 )
                    {
                        GameScreen.hero.jumpToFrame( 3 );
                    }
                }
                else if ( !attacking && GameScreen.hero.getState() == 11 )
                {
                    GameScreen.heroState = 18;
                    GameScreen.hero.setState( 16 );
                    attacking = false;
                    GameScreen.energy -= 30;
                }
            }
        }
        else
        {

            // The cooldown ticks only in this branch, so it does not run while an attack or other
            // non-idle animation is still playing.
            if ( cooldownTimer > 0 ) cooldownTimer--;

            if ( !animating )
            {
                attacking = false;
                // When animation 2 ends, attacked is set and state is left as it is, so a state of
                // 4 keeps animation 2.
                if ( sprite.getState() == 2 ) attacked = true;

                else if ( sprite.getState() == 1 )
                {
                    // Each finished animation 1 uses up one hit. Example: with hitsBeforeStrike at
                    // 2, the first finish leaves 1 and returns to state 0; the second reaches 0
                    // and selects state 2 with cooldownTimer cleared, so the strike starts at
                    // once. Health at or below 0 takes precedence and selects state 4.
                    hitsBeforeStrike--;
                    if ( health <= 0 )
                    {
                        state = 4;
                    }
                    else if ( hitsBeforeStrike <= 0 )
                    {
                        state = 2;
                        hitsBeforeStrike = GameScreen.randomInRange( 2, 3 );
                        cooldownTimer = 0;
                    }
                    else
                    {
                        state = 0;
                    }

                }
                else
                {
                    state = 0;
                }

                syncAnimation();

            }
            else
            {

                // dx compares the hero's x with this sprite's screen x (world x minus camera). dy
                // is the distance to the ground line at groundLine + 220.
                dx = GameScreen.heroX - ( posX - Actor.cameraX );
                dy = ( GameScreen.groundLine + 220 ) - posY;


                // Facing stays unchanged while the hero is in state 11 or 8.
                if ( !( GameScreen.heroState == 11 || GameScreen.heroState == 8 ) )
                {
                    if ( ( dx < 0 ) )
                    {
                        facing = -1;
                    }
                    else
                    {
                        facing = 1;
                    }
                }

                if ( Math.abs( dy ) <= 5 )
                {
                    // Half the current frame width; the sprite's centre is kept at least this far
                    // inside a 240-pixel-wide view.
                    int halfWidth = sprite.getFrameWidth( facing == -1 ? 0 : 2 ) / 2;

                    if ( ( posX - Actor.cameraX < halfWidth ) || ( posX - Actor.cameraX > 240 - halfWidth ) )
                    {
                        state = 3;
                        // Steps 5 pixels toward the hero using the sign of dx, and stays put when
                        // dx is 0. Example: screen x 5, halfWidth 15 and dx 60 move posX from
                        // cameraX + 5 to cameraX + 10.
                        if ( dx != 0 ) posX += ( dx / Math.abs( dx ) ) * 5;

                    }
                    else
                    {
                        // A distance of 81 to 150 pixels selects state 1 (animation 4); anything
                        // closer or farther selects state 2 (animation 5).
                        if ( ( ( Math.abs( dx ) <= 150 ) && ( Math.abs( dx ) > 80 ) ) )
                        {
                            state = 1;
                        }
                        else
                        {
                            state = 2;
                        }
                    }
                }
                else
                {

                    // Off the ground line the sprite moves 1 pixel per update toward it; dy is
                    // non-zero here, so the division is defined.
                    posY += ( dy / Math.abs( dy ) );

                    state = 3;
                }

                syncAnimation();

            }


        }

        // Boxes are collected only on the ground line, or within 15 pixels of it while the hero is
        // in state 16.
        int heightDiff = Math.abs( posY - ( GameScreen.groundLine + 220 ) );

        if ( heightDiff <= 5 || ( GameScreen.heroState == 16 && heightDiff <= 15 ) )
        {
            ownHurtCount = sprite.collectBoxes( ownHurtBoxes, 0 );

            for ( int i = 0; i < ownHurtCount; i++ )
            {
                // Collected boxes are shifted by the sprite's screen position, the same position
                // paint draws it at.
                ownHurtBoxes[ i ].y += posY;
                ownHurtBoxes[ i ].x += posX - Actor.cameraX;

            }

            ownAttackCount = sprite.collectBoxes( ownAttackBoxes, 1 );

            for ( int i = 0; i < ownAttackCount; i++ )
            {
                ownAttackBoxes[ i ].y += posY;
                ownAttackBoxes[ i ].x += posX - Actor.cameraX;
            }

            // In state 4 the boxes are refreshed, but the code returns before collisions are
            // resolved.
            if ( state == 4 ) return;

            if ( state == 2 )
            {
                switch ( GameScreen.heroState )
                {
                    case 6:
                    case 7:

                        // While this sprite is in state 2, a hero in state 6 or 7 has
                        // heroAttacking cleared.
                        GameScreen.heroAttacking = false;
                        break;
                    case 11:
                    case 8:
                }
            }
            else
            {
                switch ( GameScreen.heroState )
                {
                    case 11:
                    case 8:

                        break;
                }


            }

            // In the 6 to 15 pixel band, the attack count is set to -1 before resolveCollisions is
            // called.
            if ( GameScreen.heroState == 16 && heightDiff <= 15 && heightDiff > 5 )
                ownAttackCount = -1;

            super.resolveCollisions();

            // A hero in state 14 while this sprite is in state 1 is knocked into state 18 and
            // loses 30 energy.
            if ( GameScreen.heroState == 14 && state == 1 )
            {
                GameScreen.heroState = 18;
                GameScreen.hero.setState( 16 );
                attacking = false;
                GameScreen.energy -= 30;
            }


            if ( state == 5 )
            {
                if ( attackReady )
                {
                    attackReady = false;
                }
            }
        }


    }

    /**
     * Maps the logical state onto an animation and calls setState only when the animation differs
     * from the current one. States 1 and 2 fall back to state 0 and animation 3 while
     * cooldownTimer is above 0 or their animation is already set. Starting one sets attacking and
     * reloads the cooldown to 40.
     */
    public void syncAnimation()
    {
        switch ( state )
        {
            case 0:
                if ( sprite.getState() != 3 )
                {
                    sprite.setState( 3 );
                }
                break;
            case 1:
                if ( sprite.getState() != 4 && cooldownTimer <= 0 )
                {
                    sprite.setState( 4 );
                    cooldownTimer = 40;
                    attacking = true;
                }
                else
                {
                    sprite.setState( 3 );
                    state = 0;
                }
                break;
            case 2:
                if ( sprite.getState() != 5 && cooldownTimer <= 0 )
                {
                    sprite.setState( 5 );
                    cooldownTimer = 40;
                    attacking = true;
                }
                else
                {
                    sprite.setState( 3 );
                    state = 0;
                }
                break;
            case 3:
                if ( sprite.getState() != 0 )
                    sprite.setState( 0 );
                break;
            case 4:
                if ( sprite.getState() != 2 )
                {
                    sprite.setState( 2 );
                }
                break;


        }


    }

    /**
     * Facing -1 draws the frames unflipped and facing 1 flips them horizontally; any other value
     * keeps the previous flags.
     */
    public void paint( Graphics g )
    {
        switch ( facing )
        {
            case -1:
                sprite.setFlags( 0 );
                break;
            case 1:
                sprite.setFlags( Frame.FLIP_HORIZONTAL );
                break;
        }

        sprite.setX( posX - Actor.cameraX );
        sprite.setY( posY );
        if ( attackReady )
        {
            // While attackReady is set, the sprite is drawn bobOffset pixels higher; posY itself
            // does not change.
            sprite.setY( posY - GameScreen.bobOffset );

        }

        sprite.paint( g );

        drawHealthBar( g );
    }

    /**
     * Frames 4 to 7 mark the attack as ready, and frames 5 to 7 of any animation except 2 deal the
     * blow. Clearing attacking after a hit allows only one hit per started attack. A hero in state
     * 2, 18, 8, 16 or 11 is not hit. Energy drops by 30 when the sprite has regions and hitsPoint
     * accepts the hero's position, and by 15 otherwise.
     */
    public void updateAttack()
    {
        if ( sprite.getFrameIndex() >= 4 && sprite.getFrameIndex() < 8 )
        {
            attackReady = true;

            if ( sprite.getFrameIndex() >= 5 && sprite.getFrameIndex() <= 7 )
            {
                if ( sprite.getState() != 2 )
                {
                    if ( attacking )
                    {

                        if ( !( GameScreen.heroState == 2 || GameScreen.heroState == 18 || GameScreen.heroState == 8 || GameScreen.heroState == 16 || GameScreen.heroState == 11 ) )
                        {
                            GameScreen.heroState = 18;
                            GameScreen.hero.setState( 16 );
                            attacking = false;

                            if ( sprite.countRegions() > 0 && sprite.hitsPoint( GameScreen.heroX, GameScreen.heroY ) )
                            {
                                GameScreen.energy -= 30;
                            }
                            else
                            {
                                GameScreen.energy -= 15;
                            }
                        }
                    }
                }
            }
        }
        else
        {
            attackReady = false;

        }
    }

    /**
     * Health after applyDifficulty; it selects how many pixels each health point gets in the bar.
     */
    private int initialHealth;

    /**
     * Nothing is drawn at 0 health or below. The icon sits left of x 100 and is centred on y 305.
     * The 5-pixel-high bar at (100, 300) is drawn red at full length, then green over it for the
     * remaining health. Example: initialHealth 16 and health 10 give 64 red and 40 green pixels.
     */
    public void drawHealthBar( Graphics g )
    {
        if ( health > 0 )
        {

            icon.drawAt( g, 100 - icon.frameWidth, 305 - icon.frameHeight / 2, 0 );

            switch ( initialHealth )
            {
                // Any other starting health draws the icon without a bar.
                default:

                    break;
                // Pixels per point are 3, 4, 5 and 8 for starting health 20, 16, 12 and 8, giving
                // full lengths of 60, 64, 60 and 64.
                case 20:

                    g.setColor( 0xFF0000 );
                    g.fillRect( 100, 300, 3 * 20, 5 );
                    g.setColor( 0x00FF00 );
                    g.fillRect( 100, 300, 3 * health, 5 );

                    break;

                case 16:

                    g.setColor( 0xFF0000 );
                    g.fillRect( 100, 300, 4 * 16, 5 );
                    g.setColor( 0x00FF00 );
                    g.fillRect( 100, 300, 4 * health, 5 );

                    break;

                case 12:

                    g.setColor( 0xFF0000 );
                    g.fillRect( 100, 300, 5 * 12, 5 );
                    g.setColor( 0x00FF00 );
                    g.fillRect( 100, 300, 5 * health, 5 );

                    break;

                case 8:

                    g.setColor( 0xFF0000 );
                    g.fillRect( 100, 300, 8 * 8, 5 );
                    g.setColor( 0x00FF00 );
                    g.fillRect( 100, 300, 8 * health, 5 );

                    break;

            }

        }

    }

}
