/*
 * Runs a timed three-tube matching puzzle in which each tube's level steps through frames 1 to 10
 * while it cycles, and is compared with a random target once it stops. init must run first,
 * because it picks the targets and loads the sprite frames that every paint method reads. update
 * is called repeatedly: it ticks the countdown, advances the cycling tubes and runs checkTubes
 * when checkPending is set. paint then draws the state held in these fields, and nothing in this
 * class clears the cycling flags or sets checkPending.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public class TubeGame
{
    int target1 = 0;
    int target2 = 0;
    int target3 = 0;
    int tube1Color = 0;
    int tube2Color = 0;
    int tube3Color = 0;
    int tube1Frame = 1;
    int tube2Frame = 5;
    int tube3Frame = 2;
    int tubeX = 40;
    int tubeY = 140;
    int tubeSpacing = 30;
    boolean unusedFlag = false;
    public int filledCount = 0;
    int unusedCount = 100;
    boolean checkPending;
    boolean solved = false;
    boolean failed = false;
    boolean cycling1 = true;
    boolean cycling2 = true;
    boolean cycling3 = true;
    boolean tube1Matched = false;
    boolean tube2Matched = false;
    boolean tube3Matched = false;
    boolean tube1Wrong = false;
    boolean tube2Wrong = false;
    boolean tube3Wrong = false;
    long lastTickTime;
    public int timeLeft = 20;
    Frame[] markers;
    Random random = new Random();
    SpriteSet resources;

    public void init()
    {
        // Targets range from 1 to 9
        target1 = random.nextInt(10) + 1;
        target2 = random.nextInt(10) + 1;
        target3 = random.nextInt(10) + 1;
        if(target1 == 10) target1 = 9;
        if(target2 == 10) target2 = 9;
        if(target3 == 10) target3 = 9;
        resources = ResourceLoader.getDescriptor(1034);
        resources.setParts(ResourceLoader.loadFrames(2052));
        markers = ResourceLoader.loadFrames(1051);
    }

    public void update() {
        if(timeLeft > 0) {
            // Counts whole seconds since the last tick. lastTickTime starts at 0, so the first
            // call already drops timeLeft from 20 to 19; after that it drops by at most one per
            // second.
            if(((System.currentTimeMillis() - lastTickTime) / 1000L) >= 1L) {
                timeLeft--;
                lastTickTime = System.currentTimeMillis();
            }
            if(cycling1)
                advanceTube1();
            if(cycling2)
                advanceTube2();
            if(cycling3)
                advanceTube3();
            if(checkPending) {
                checkPending = false;
                checkTubes();
            }
        }
        // This is checked outside the countdown branch, so failed is set true on every call once
        // timeLeft reaches 0.
        if(timeLeft <= 0) {
            failed = true;
        }
        try {
            // The frame delay shrinks with the mode: mode 0 sleeps 150 ms, mode 1 sleeps 100, mode
            // 2 sleeps 50, and mode 3 does not wait.
            if(GameScreen.gameMode != 3)
                Thread.sleep(150 - GameScreen.gameMode * 50);
            else
                Thread.sleep(0L);
        } catch(InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only stopped tubes are judged. A stopped tube that is off its target turns red, sets failed
     * and returns at once, so the tubes after it are not checked in that call. A tube on target
     * turns green and adds one to filledCount, and its matched flag stops it from counting twice.
     * For example, with target2 at 4 and tube 2 stopped on frame 4, filledCount goes from 0 to 1.
     * A tube already marked wrong is passed over, so a later call can reach the end and set failed
     * back to false.
     */
    private void checkTubes() {
        Logger.print(new StringBuffer("tubes cleared ").append(filledCount).toString());
        if(!cycling1) {
            if(target1 != tube1Frame && !tube1Matched && !tube1Wrong) {
                failed = true;
                tube1Color = 0xff0000;
                tube1Wrong = true;
                return;
            }
            if(target1 == tube1Frame && !tube1Matched) {
                filledCount++;
                tube1Matched = true;
                tube1Color = 0xff00;
            }
        }
        if(!cycling2) {
            if(target2 != tube2Frame && !tube2Matched && !tube2Wrong) {
                failed = true;
                tube2Color = 0xff0000;
                tube2Wrong = true;
                return;
            }
            if(target2 == tube2Frame && !tube2Matched) {
                filledCount++;
                tube2Matched = true;
                tube2Color = 0xff00;
            }
        }
        if(!cycling3) {
            if(target3 != tube3Frame && !tube3Matched && !tube3Wrong) {
                failed = true;
                tube3Color = 0xff0000;
                tube3Wrong = true;
                return;
            }
            if(target3 == tube3Frame && !tube3Matched) {
                filledCount++;
                tube3Matched = true;
                tube3Color = 0xff00;
            }
        }
        failed = false;
        // In game mode 0, solving also removes the entity at gateEntityIndex from the shared
        // entity list.
        if(tube3Matched && tube2Matched && tube1Matched) {
            solved = true;
            if(GameScreen.gameMode == 0)
                GameScreen.globalEntities.removeElementAt(GameScreen.gateEntityIndex);
        }
    }

    /**
     * Steps the level from 1 to 10 and wraps 10 back to 1; the same value is the sprite frame
     * index that the tube is drawn with.
     */
    private void advanceTube3() {
        tube3Frame++;
        if(tube3Frame > 10)
            tube3Frame = 1;
    }

    private void advanceTube2() {
        tube2Frame++;
        if(tube2Frame > 10)
            tube2Frame = 1;
    }

    private void advanceTube1() {
        tube1Frame++;
        if(tube1Frame > 10)
            tube1Frame = 1;
    }
    public void paintOverlays(Graphics g) {
        if(!cycling1)
            resources.getFrame(17).paint(g);
        if(!cycling2)
            resources.getFrame(18).paint(g);
        if(!cycling3)
            resources.getFrame(19).paint(g);
    }

    /**
     * The draw order sets the layering, with the timer painted last and so on top. The message
     * flags are set again on each paint while solved is true.
     */
    public void paint(Graphics g) {
        paintBackground(g);
        paintTube1(g);
        paintTube2(g);
        paintTube3(g);
        paintMarkers(g);
        paintOverlays(g);
        paintTimer(g);
        if(solved) {
            GameScreen.messageActive = true;
            GameScreen.messageId = 9;
        }
    }

    private void paintTimer(Graphics g) {
        g.setColor(0xadd8e6);
        g.drawString(new StringBuffer().append(timeLeft).toString(), 195, 16, Graphics.TOP | Graphics.LEFT);
    }

    private void paintBackground(Graphics g) {
        resources.getFrame(0).drawAt(g, 0, 0, 0);
        Logger.print(new StringBuffer("tubes filled").append(filledCount).toString());
        // Frames 14 to 16 show one, two or three filled tubes; any other count leaves only the
        // plain background.
        switch(filledCount) {
        case 1:
            resources.getFrame(14).paint(g);
            return;

        case 2:
            resources.getFrame(15).paint(g);
            return;

        case 3:
            resources.getFrame(16).paint(g);
            break;

        default:
            return;
        }
    }

    // Draws a marker at each tube's target level
    private void paintMarkers(Graphics g) {
        // The marker's y is tubeY plus ten pixels per level below 10, minus half the marker's
        // height. Target 9 gives 150 and target 1 gives 230 before that subtraction. The x
        // positions are 30, 90 and 150.
        markers[0].drawAt(g, tubeX - 10, tubeY + (10 - target1) * 10 - markers[0].height / 2, 0);
        markers[0].drawAt(g, tubeX + tubeSpacing + 30 - 10, tubeY + (10 - target2) * 10 - markers[0].height / 2, 0);
        markers[0].drawAt(g, tubeX + 2 * (tubeSpacing + 30) - 10, tubeY + (10 - target3) * 10 - markers[0].height / 2, 0);
    }

    private void paintTube1(Graphics g) {
        resources.getFrame(tube1Frame).paint(g);
        if(tube1Matched)
            resources.getFrame(11).paint(g);
        if(tube1Wrong)
            resources.getFrame(12).paint(g);
    }

    private void paintTube2(Graphics g) {
        // Tubes 2 and 3 reuse tube 1's frames, shifted right by 61 and 122 pixels.
        resources.getFrame(tube2Frame).drawAt(g, 61, 0, 0);
        if(tube2Matched)
            resources.getFrame(11).drawAt(g, 61, 0, 0);
        if(tube2Wrong)
        {
            Logger.print("tube2Wrong");
            resources.getFrame(12).drawAt(g, 61, 0, 0);
        }
    }

    private void paintTube3(Graphics g) {
        resources.getFrame(tube3Frame).drawAt(g, 122, 0, 0);
        if(tube3Matched)
            resources.getFrame(11).drawAt(g, 122, 0, 0);
        if(tube3Wrong)
        {
            Logger.print("tube3Wrong");
            resources.getFrame(12).drawAt(g, 122, 0, 0);
        }
    }
}
