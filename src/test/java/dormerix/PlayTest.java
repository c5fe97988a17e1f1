/*
 * Drives whole rounds of the game through the Device test harness and checks the observable
 * results: screens, player states, velocities, combo counts, scores and drawn pixels. A single
 * FlyingCharacter is active at a time, reached through LevelScroller, and helpers advance frames
 * until its state number reaches a target. The launch helper forces the aim and power statics
 * between the two KEY5 presses, so each test controls the launch exactly. Game, screen and score
 * state is static and carries between tests, which is why several tests reset ScoreTracker fields
 * or call initLevel before playing.
 */
package dormerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dormerix.catapult.Constants;
import dormerix.catapult.Enemy;
import dormerix.catapult.FlyingCharacter;
import dormerix.catapult.LevelScroller;
import dormerix.catapult.Projectile;
import dormerix.catapult.ScoreTracker;
import dormerix.catapult.ScreenFader;
import dormerix.core.App;
import dormerix.core.Game;
import dormerix.core.GameCanvas;
import dormerix.core.Vector2;
import dormerix.graphics.ImageCache;
import dormerix.graphics.Renderer;
import dormerix.graphics.Sprite;
import dormerix.screens.GlideScreen;
import dormerix.screens.LargeResultsScreen;
import dormerix.screens.LoadingScreen;
import dormerix.screens.MainMenu;
import dormerix.ui.Screen;
import java.util.Vector;
import javax.microedition.lcdui.Image;
import org.junit.Test;

/**
 * A round of play: loading, turns, flight, objects, HUD and results.
 */
public class PlayTest {

    private static FlyingCharacter player() {
        return LevelScroller.getCurrentPlayer();
    }

    private static Vector2 velocity() throws Exception {
        return (Vector2) Device.field(player(), "velocity");
    }

    /**
     * Stops as soon as the state is at or past the target, not only on an exact match, and gives
     * up after 6000 frames so a state that is never reached fails an assertion instead of hanging.
     */
    private static void framesUntil(int state) {
        for (int i = 0; i < 6000 && player().getState() < state; i++) {
            Device.frame(33);
        }
    }

    /**
     * Stops the aim and the power meter at the given values and jumps.
     */
    private static void launch(float aim, float power) {
        // State 2 is where the first KEY5 is accepted, and that press enters the power phase. The
        // aim, power and finished statics are then overwritten so the second press commits known
        // values. The helper returns once the player has reached state 5.
        framesUntil(2);
        Device.key(Device.KEY5);
        FlyingCharacter.aimPosition = aim;
        FlyingCharacter.power = power;
        FlyingCharacter.finished = true;
        Device.key(Device.KEY5);
        framesUntil(5);
    }

    /**
     * Returns zero when the screen pixel has the same RGB as the bottom-left pixel of the ground
     * sprite. The two values are XORed and the alpha byte is masked off, so any colour difference
     * leaves a nonzero result.
     */
    private static int groundPixel(Image screen, int x, int y) {
        int[] rgb = new int[2];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        Sprite ground = ImageCache.load("/gameplay/ground.png");
        ground.image.getRGB(rgb, 1, 1, 0, ground.getHeight() - 1, 1, 1);
        return (rgb[0] ^ rgb[1]) & 0xffffff;
    }

    /**
     * Starts in portrait (480 wide, 800 high), passes the two FIRE presses that lead to loading,
     * then runs 30 frames. That is twice the 15 frames the landscape test needs to leave loading,
     * so a screen still in loading afterwards is waiting for input.
     */
    private static void loadUntilTheRotatePrompt() throws Exception {
        Device.start(480, 800);
        Device.key(Device.FIRE);
        Device.key(Device.FIRE);
        for (int i = 0; i < 30; i++) {
            Device.frame(33);
        }
    }

    @Test
    public void loadingFillsTheBarAndStartsTheLevelByItselfOnLandscape() throws Exception {
        Device.start(800, 480);
        Device.key(Device.FIRE);
        Device.key(Device.FIRE);
        Screen loading = Screen.getScreen();
        assertTrue(loading instanceof LoadingScreen);
        assertEquals(3, Game.gameState);
        // Exactly one progress step per frame is expected; the following 15 frames must then be
        // enough for loading to switch to GlideScreen and game state 4.
        int step = ((Integer) Device.field(loading, "progressStep")).intValue();
        Device.frame(33);
        assertEquals(step + 1, Device.field(loading, "progressStep"));
        for (int i = 0; i < 15; i++) {
            Device.frame(33);
        }
        assertTrue(Screen.getScreen() instanceof GlideScreen);
        assertEquals(4, Game.gameState);
        assertFalse(Renderer.rotated);
        Image screen = Image.createImage(800, 480);
        // Points the renderer at an offscreen image so the next frame can be read back pixel by
        // pixel.
        Renderer.g = screen.getGraphics();
        Device.frame(33);
        // Unrotated, the bottom centre of an 800x480 screen should show ground.
        assertEquals(0, groundPixel(screen, 400, 476));
    }

    @Test
    public void portraitLoadingWaitsForOkThenDrawsTheLevelTurned() throws Exception {
        loadUntilTheRotatePrompt();
        assertTrue(Screen.getScreen() instanceof LoadingScreen);
        // More than one message line marks the rotate prompt rather than the plain loading text.
        assertTrue(((Vector) Device.field(Screen.getScreen(), "messageLines")).size() > 1);
        Device.key(Device.OK);
        assertTrue(Screen.getScreen() instanceof GlideScreen);
        assertTrue(Renderer.rotated);
        Image screen = Image.createImage(480, 800);
        Renderer.g = screen.getGraphics();
        Device.frame(33);
        // Turned, the ground appears along the left edge, at x 4, and no longer at the bottom
        // centre.
        assertEquals(0, groundPixel(screen, 4, 400));
        assertTrue(groundPixel(screen, 400, 796) != 0);
    }

    @Test
    public void okAfterTurningTheDeviceAtTheRotatePromptStartsTheLevel() throws Exception {
        loadUntilTheRotatePrompt();
        // Resizing to landscape before OK must start the level unrotated.
        GameCanvas.setSize(800, 480);
        Device.key(Device.OK);
        assertTrue(Screen.getScreen() instanceof GlideScreen);
        assertFalse(Renderer.rotated);
    }

    @Test
    public void aTurnWalksShowsTutorialsLaunchesByPowerAndAimGlidesAndLands() throws Exception {
        // Clears the first two tutorial flags so both tutorials appear during this turn.
        ScoreTracker.tutorialShown[0] = 0;
        ScoreTracker.tutorialShown[1] = 0;
        ScoreTracker.combo = 0;
        Device.play(800, 480);
        Object tutorial = Device.field(Screen.getScreen(), "tutorialPanel");
        assertEquals(1, player().getState());
        framesUntil(2);
        // The jump tutorial appears in state 2; after the first KEY5 it switches to the punch
        // tutorial and the power phase.
        assertEquals(App.texts.get(0, "TID_TUTORIAL_TEXT_JUMP"), Device.field(tutorial, "text"));
        Device.key(Device.KEY5);
        assertTrue(FlyingCharacter.powerPhase);
        assertEquals(App.texts.get(0, "TID_TUTORIAL_TEXT_PUNCH"), Device.field(tutorial, "text"));
        FlyingCharacter.aimPosition = 0.3f;
        FlyingCharacter.power = 0.6f;
        FlyingCharacter.finished = true;
        Device.key(Device.KEY5);
        assertEquals(3, player().getState());
        framesUntil(4);
        float top = player().posY;
        // Tracks the smallest posY while in state 4. Screen y grows downward, so this is the
        // highest point reached, and it must go above y 220.
        for (int i = 0; player().getState() == 4; i++) {
            Device.frame(33);
            top = Math.min(top, player().posY);
        }
        assertTrue(top < 220.0f);
        Vector2 v = velocity();
        assertEquals(5, player().getState());
        // With aim 0.3 and power 0.6 the expected speed is 1.3 times launchSpeed within 60. The
        // angle is measured with y negated, so 0.3 times 85 gives an upward angle of 25.5 degrees,
        // within 3.
        assertEquals((1.0f + 0.3f) * Constants.launchSpeed, v.length(), 60.0f);
        assertEquals(0.3f * 85.0f, Math.toDegrees(Math.atan2(-v.y, v.x)), 3.0f);
        // Holding KEY5 for 500 drains boostCharge below 1; releasing it for another 500 must raise
        // it again.
        Device.press(Device.KEY5, true);
        Device.frame(500);
        float charge = player().boostCharge;
        assertTrue(charge < 1.0f);
        Device.press(Device.KEY5, false);
        Device.frame(500);
        assertTrue(player().boostCharge > charge);
        framesUntil(7);
        assertTrue(player().getDistance() > 0.0f);
    }

    @Test
    public void aPerfectLaunchNeedsAnAngleFrom35To60AndPowerOver08() throws Exception {
        // Before play, tutorial slot 2 is set to 3.
        ScoreTracker.tutorialShown[2] = 3;
        Device.play(800, 480);
        // Each row is aim, power and whether a perfect bonus is expected. 0.55 times 85 is 46.75
        // degrees at power 0.9, which gives the bonus. Exactly 35 degrees, power 0.8, and 0.72
        // times 85 = 61.2 degrees each give none.
        float[][] launches = {{0.55f, 0.9f, 1}, {35.0f / 85.0f, 0.9f, 0}, {0.55f, 0.8f, 0}, {0.72f, 1.0f, 0}};
        for (int i = 0; i < launches.length; i++) {
            if (i > 0) {
                // Restarts the level and shows the pending screen so each launch starts from a
                // fresh turn.
                LevelScroller.initLevel();
                Screen.showPending();
            }
            launch(launches[i][0], launches[i][1]);
            assertEquals("launch " + i, launches[i][2] == 1, FlyingCharacter.perfectBonusTime > 0);
        }
        // The one perfect launch unlocks achievement 0.
        assertTrue(ScreenFader.isUnlocked(0));
    }

    /**
     * Places a 100x100 object 60 to the right of and 40 above the player, so the boxes overlap,
     * and registers it in the grid. The single frame afterwards resolves the hit.
     */
    private static void touch(Projectile object) {
        object.width = 100;
        object.height = 100;
        object.x = (int) (player().posX + 60);
        object.y = (int) (player().posY - 40);
        object.init();
        LevelScroller.grid.add(object, 512);
        Device.frame(33);
    }

    @Test
    public void eachObjectActsOnTheFlightAndHitsBuildTheCombo() throws Exception {
        Device.play(800, 480);
        launch(0.5f, 0.5f);
        ScoreTracker.combo = 0;
        // Before each hit, holding, bounceState and velocity (500, 0) are reset, so every type is
        // measured against the same baseline, and the combo must rise by one per hit.
        int[] types = {2, 3, 4, 6, 7, 5, 1};
        for (int i = 0; i < types.length; i++) {
            player().holding = false;
            player().bounceState = 0;
            Vector2 v = velocity();
            v.x = 500.0f;
            v.y = 0.0f;
            // Type 5 needs an Enemy instance; every other type uses a plain Projectile.
            Projectile object = types[i] == 5 ? new Enemy() : new Projectile();
            object.type = types[i];
            touch(object);
            assertEquals(i + 1, ScoreTracker.combo);
            switch (types[i]) {
                case 1:
                    assertTrue(player().holding);
                    break;
                case 3:
                    assertEquals(1, player().bounceState);
                    break;
                case 4:
                    assertEquals(1, Device.field(player(), "flightMode"));
                    assertTrue(v.x > 1000.0f);
                    break;
                case 5:
                    // Type 5 must throw the player strongly upward, giving a y velocity below
                    // -1500.
                    assertTrue(v.y < -1500.0f);
                    break;
                case 6:
                    assertEquals(2, player().bounceState);
                    break;
                default:
                    assertTrue(v.x > 700.0f);
            }
        }
        LevelScroller.initLevel();
        Screen.showPending();
        launch(0.5f, 0.5f);
        // After restarting, the same launch of aim 0.5 and power 0.5 expects a speed of 1 + 1.3 *
        // 0.5 / 2 = 1.325 times launchSpeed.
        assertEquals((1.0f + 1.3f * 0.5f / 2.0f) * Constants.launchSpeed, velocity().length(), 60.0f);
    }

    @Test
    public void landingChoosesBounceOrCrashBySpeedAndAngle() throws Exception {
        Device.play(800, 480);
        launch(0.5f, 0.5f);
        // Each row is x velocity, y velocity and the expected state after one frame at ground
        // height. A y velocity of 2000 gives 8, 1000 gives 7 and 200 gives 9, with x velocity 0 or
        // 100. The row with x 1500 and y 500 stays in state 5.
        float[][] landings = {{0, 2000, 8}, {0, 1000, 7}, {0, 200, 9}, {100, 1000, 7}, {100, 2000, 8}, {1500, 500, 5}};
        for (int i = 0; i < landings.length; i++) {
            player().state = 5;
            player().bounceState = 0;
            player().posY = 426.0f;
            Vector2 v = velocity();
            v.x = landings[i][0];
            v.y = landings[i][1];
            Device.frame(33);
            assertEquals("landing " + i, (int) landings[i][2], player().getState());
        }
        // After the last row the player is moving upward again.
        assertTrue(velocity().y < 0.0f);
    }

    @Test
    public void powerFollowsTheCatapultFrameClampedToOne() throws Exception {
        Device.play(800, 480);
        FlyingCharacter.powerPhase = true;
        FlyingCharacter.finished = false;
        // Each row is catapultFrame, frameProgress and the expected power: (3, 3.5) and (10, 10.0)
        // give 0.5, (6, 6.99) gives 0.9986, and (13, 13.9) gives 0.
        float[][] frames = {{3, 3.5f, 0.5f}, {10, 10.0f, 0.5f}, {6, 6.99f, 0.9986f}, {13, 13.9f, 0.0f}};
        for (int i = 0; i < frames.length; i++) {
            Device.set(FlyingCharacter.class, "catapultFrame", new Integer((int) frames[i][0]));
            Device.set(FlyingCharacter.class, "frameProgress", new Float(frames[i][1]));
            FlyingCharacter.updateAim(0);
            assertEquals(frames[i][2], FlyingCharacter.power, 0.001f);
        }
    }

    @Test
    public void wavesSpawnInTheirBandOnFreeSpotsAndRankGatesTheirTypes() throws Exception {
        // Runs only levels 1 and 10. Level 10 must produce type 4 objects; level 1 must not.
        for (int level = 1; level <= 10; level += 9) {
            ScoreTracker.level = level;
            Device.play(800, 480);
            launch(0.5f, 1.0f);
            // Moves the player in steps of 1000 up to 59000 with a frame at each step, so waves
            // spawn along the whole run.
            for (int x = 1000; x < 60000; x += 1000) {
                player().posX = x;
                Device.frame(33);
            }
            Vector[] cells = (Vector[]) Device.field(LevelScroller.grid, "cells");
            boolean rockets = false;
            for (int c = 0; c < cells.length; c++) {
                for (int i = 0; cells[c] != null && i < cells[c].size(); i++) {
                    Projectile object = (Projectile) cells[c].elementAt(i);
                    // Every object of type below 8, other than type 5, must lie with y between
                    // -3000 and 250.
                    if (object.type < 8 && object.type != 5) {
                        assertTrue(object.y < 250 && object.y > -3000);
                        rockets |= object.type == 4;
                    }
                }
            }
            assertEquals(level >= 2, rockets);
        }
        // The level is static, so it is restored for the tests that follow.
        ScoreTracker.level = 1;
    }

    @Test
    public void fiveTurnsEndInResultsThatRaiseTheTopScoreShownByTheNewMenu() throws Exception {
        ScoreTracker.topScore = 0;
        Device.play(800, 480);
        int best = 0;
        for (int rat = 0; rat < 5; rat++) {
            assertTrue(LevelScroller.getPlayer(rat) == player());
            launch(0.5f, 1.0f);
            framesUntil(10);
            best = Math.max(best, (int) player().getDistance());
            // Waits up to 100 frames for the next player to take over; for every turn but the
            // fifth the hand-off must happen within 2000.
            for (int i = 0; i < 100 && LevelScroller.getPlayer(rat) == player(); i++) {
                Device.frame(33);
                assertTrue(i * 33 < 2000 || rat == 4);
            }
        }
        for (int i = 0; i < 20 && Screen.getScreen() instanceof GlideScreen; i++) {
            Device.frame(33);
        }
        assertTrue(Screen.getScreen() instanceof LargeResultsScreen);
        assertTrue(best > 0);
        assertEquals(best, ScoreTracker.topScore);
        String[] lines = (String[]) Device.field(Screen.getScreen(), "lines");
        assertTrue(lines[5].endsWith(" " + best + "m"));
        assertEquals(App.texts.get(0, "TID_NEW_TOPSCORE"), lines[6]);
        Device.key(Device.OK);
        assertTrue(Screen.getScreen() instanceof MainMenu);
        assertFalse(LevelScroller.running);
        assertTrue(((String) Device.field(Screen.getScreen(), "topScoreText")).endsWith(" " + best));
    }
}
