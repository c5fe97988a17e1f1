/*
 * Checks missions and achievements as they are changed by played rounds and by direct calls to
 * EffectsManager and ScreenFader. Every test starts from a seeded random source and empty
 * progress, so targets and outcomes repeat from run to run. Rounds are played through PlayTest's
 * private launch helper, called by reflection, and the results are checked on the mission and
 * achievement screens by label text and pixel colour.
 */
package dormerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dormerix.catapult.EffectsManager;
import dormerix.catapult.LevelScroller;
import dormerix.catapult.ScoreTracker;
import dormerix.catapult.ScreenFader;
import dormerix.core.RandomUtil;
import dormerix.graphics.Renderer;
import dormerix.screens.GlideScreen;
import dormerix.screens.MissionScreen;
import dormerix.ui.Screen;
import java.lang.reflect.Method;
import java.util.Random;
import javax.microedition.lcdui.Image;
import org.junit.Before;
import org.junit.Test;

/**
 * Missions and achievements fed by play.
 */
public class ProgressTest {

    @Before
    public void freshProgress() throws Exception {
        // The fixed seed of 7 makes the generated missions and their targets the same on every
        // run.
        Device.set(RandomUtil.class, "random", new Random(7));
        // Replaces all 26 achievement progress slots with zeros, and resets loadedLevel to 0
        // before load(), so no progress leaks in from an earlier test.
        Device.set(ScreenFader.class, "progress", new float[26]);
        Device.set(EffectsManager.class, "loadedLevel", new Integer(0));
        ScoreTracker.level = 1;
        ScoreTracker.combo = 0;
        EffectsManager.load();
    }

    /**
     * Plays the five turns of a round at the given aim and power, then OK on the shown results.
     */
    private static void playRound(float aim, float power) throws Exception {
        Device.play(800, 480);
        // Reflection reuses PlayTest's private launch helper. It runs again whenever the current
        // player's state drops below 3, which happens at the start of each new turn, and the loop
        // is capped at 9000 frames.
        Method launch = PlayTest.class.getDeclaredMethod("launch", float.class, float.class);
        launch.setAccessible(true);
        for (int i = 0; i < 9000 && Screen.getScreen() instanceof GlideScreen; i++) {
            if (LevelScroller.getCurrentPlayer().getState() < 3) {
                launch.invoke(null, new Float(aim), new Float(power));
            }
            Device.frame(33);
        }
        // One long frame lets the results settle before OK leaves them.
        Device.frame(1000);
        Device.key(Device.OK);
    }

    /**
     * A pixel of the shown screen once it has slid in.
     */
    private static int pixel(int x, int y) {
        Image screen = Image.createImage(800, 480);
        Renderer.g = screen.getGraphics();
        // A long frame lets the screen finish sliding in before the pixel is read.
        Device.frame(1000);
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    private static void openMissions() {
        // Moves down twice, then selects that menu entry, which leads to the mission screen.
        Device.key(Device.DOWN);
        Device.key(Device.DOWN);
        Device.key(Device.FIRE);
    }

    @Test
    public void aRoundMeetingTheDistanceMissionShowsItDoneWithFullProgress() throws Exception {
        // Aim 0.3 at power 0.9 completes mission 0 but not mission 1, so the rank stays at 1.
        playRound(0.3f, 0.9f);
        assertTrue(EffectsManager.isCompleted(0));
        assertFalse(EffectsManager.isCompleted(1));
        assertEquals(1, ScoreTracker.level);
        openMissions();
        assertTrue(Screen.getScreen() instanceof MissionScreen);
        assertEquals("80/80m", Device.field(Device.field(Screen.getScreen(), "progressLabel"), "text"));
        assertEquals(0x3bb84a, pixel(400, 200));
        Device.key(Device.RIGHT);
        // Moving RIGHT shows the next, unfinished mission, drawn in a different colour at the same
        // spot.
        assertEquals(0x7a7a7a, pixel(400, 200));
    }

    @Test
    public void aRoundMeetingAllThreeRaisesTheRankAndAPerfectLaunchShowsItsAchievement() throws Exception {
        float firstTarget = EffectsManager.getTarget(0);
        // This is the perfect launch from PlayTest. Meeting all three missions raises the rank to
        // 2 and replaces mission 0 with a larger, not yet completed target of 500.
        playRound(0.55f, 0.9f);
        assertEquals(2, ScoreTracker.level);
        assertTrue(EffectsManager.getTarget(0) > firstTarget);
        assertFalse(EffectsManager.isCompleted(0));
        openMissions();
        assertEquals("2", Device.field(Screen.getScreen(), "rankText"));
        assertEquals("0/500m", Device.field(Device.field(Screen.getScreen(), "progressLabel"), "text"));
        Device.key(Device.BACK);
        Device.key(Device.DOWN);
        Device.key(Device.FIRE);
        assertEquals(0xe8b32a, pixel(400, 192));
    }

    @Test
    public void achievementProgressAddsUpToItsTargetAndStaysUnlocked() {
        // Four steps of 1 leave achievement 9 locked and the fifth unlocks it. A further step of
        // 10 keeps it unlocked, while 0.5 plus 0.4 on achievement 3 is not enough.
        for (int i = 0; i < 4; i++) {
            ScreenFader.addProgress(9, 1.0f);
        }
        assertFalse(ScreenFader.isUnlocked(9));
        ScreenFader.addProgress(9, 1.0f);
        assertTrue(ScreenFader.isUnlocked(9));
        ScreenFader.addProgress(9, 10.0f);
        assertTrue(ScreenFader.isUnlocked(9));
        ScreenFader.addProgress(3, 0.5f);
        ScreenFader.addProgress(3, 0.4f);
        assertFalse(ScreenFader.isUnlocked(3));
    }

    @Test
    public void missionProgressStopsAtItsTargetAndTheRankRisesOnlyWithAllThreeDone() {
        EffectsManager.init();
        // Adding 500 brings mission 0's progress to exactly its target. It only counts as
        // completed after settleRound, and one completion alone leaves the rank at 1.
        EffectsManager.add(6, 500.0f);
        EffectsManager.reset();
        assertEquals(EffectsManager.getTarget(0), EffectsManager.getProgress(0), 0.0f);
        assertFalse(EffectsManager.isCompleted(0));
        EffectsManager.settleRound();
        assertTrue(EffectsManager.isCompleted(0));
        assertEquals(1, EffectsManager.completedThisRound);
        assertEquals(1, ScoreTracker.level);
        EffectsManager.init();
        EffectsManager.add(8, 1.0f);
        EffectsManager.settleRound();
        assertEquals(1, ScoreTracker.level);
        EffectsManager.init();
        // Only after the third call sequence does settleRound raise the rank to 2 and unlock
        // achievement 25.
        EffectsManager.add(10, 5.0f);
        EffectsManager.settleRound();
        assertEquals(2, ScoreTracker.level);
        assertTrue(ScreenFader.isUnlocked(25));
    }
}
