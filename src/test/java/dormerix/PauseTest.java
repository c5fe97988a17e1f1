/*
 * Plays a level until the player is in flight, then goes through the pause screens: the landscape
 * PauseScreen by keys, the portrait PauseMenu by keys and taps, quitting, and the canvas being
 * hidden. The tests depend on the static paused and running flags of LevelScroller and on the
 * level screen kept by fly. Pause rows run 0 resume, 1 missions, 2 options and 3 quit, and the
 * quit dialog has 0 for quit and 1 for back.
 */
package dormerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import dormerix.catapult.LevelScroller;
import dormerix.core.App;
import dormerix.core.GameCanvas;
import dormerix.screens.GlideScreen;
import dormerix.screens.MainMenu;
import dormerix.screens.MissionScreen;
import dormerix.screens.PauseMenu;
import dormerix.screens.PauseScreen;
import dormerix.screens.QuitConfirmScreen;
import dormerix.system.OptionsScreen;
import dormerix.ui.Screen;
import dormerix.ui.Widget;
import java.lang.reflect.Method;
import org.junit.Test;

/**
 * Both pause menus during a flight, and quitting a level.
 */
public class PauseTest {

    /**
     * Only fly sets this. In the test that does not fly, it still holds the level of an earlier
     * test of this class, or null.
     */
    private static Screen level;

    private static void fly() {
        level = Screen.getScreen();
        // The KEY5 presses, with 40 frames of 33 ms and a 400 ms frame between them, bring the
        // player to state 5. The loop caps the wait at 100 frames in case that state never comes,
        // and one further frame follows.
        Device.key(Device.KEY5);
        for (int i = 0; i < 40; i++) {
            Device.frame(33);
        }
        Device.key(Device.KEY5);
        Device.frame(400);
        Device.key(Device.KEY5);
        for (int i = 0; i < 100 && LevelScroller.getCurrentPlayer().getState() != 5; i++) {
            Device.frame(33);
        }
        Device.frame(33);
    }

    private static void pick(int item) {
        // Counts rows from the top, so it relies on each screen opening with row 0 selected.
        for (int i = 0; i < item; i++) {
            Device.key(Device.DOWN);
        }
        Device.key(Device.FIRE);
    }

    @Test
    public void pauseScreenResumesTheSameFlightAndOpensMissionsOptionsAndQuit() throws Exception {
        Device.play(800, 480);
        fly();
        Device.key(Device.OK);
        Screen pause = Screen.getScreen();
        assertTrue(pause instanceof PauseScreen);
        float x = LevelScroller.getCurrentPlayer().posX;
        Device.frame(500);
        // A 500 ms frame while paused must leave the player exactly where it was.
        assertEquals(x, LevelScroller.getCurrentPlayer().posX, 0.0f);
        pick(1);
        assertTrue(Screen.getScreen() instanceof MissionScreen);
        Device.key(Device.BACK);
        assertSame(pause, Screen.getScreen());
        pick(2);
        assertTrue(Screen.getScreen() instanceof OptionsScreen);
        Device.key(Device.BACK);
        assertSame(pause, Screen.getScreen());
        pick(3);
        assertTrue(Screen.getScreen() instanceof QuitConfirmScreen);
        pick(1);
        assertSame(pause, Screen.getScreen());
        pick(0);
        assertSame(level, Screen.getScreen());
        assertFalse(LevelScroller.paused);
        Device.frame(33);
        // After resuming, a single 33 ms frame is enough to move the player on.
        assertTrue(LevelScroller.getCurrentPlayer().posX > x);
        Device.key(Device.OK);
        pick(3);
        pick(0);
        assertTrue(Screen.getScreen() instanceof MainMenu);
        // Quitting returns to the main menu and stops the level, not just pausing it.
        assertFalse(LevelScroller.running);
    }

    @Test
    public void resumingWithNoBackScreenStartsANewGameScreen() throws Exception {
        Device.play(800, 480);
        // A pause screen without a back screen has nothing to resume, so fire builds a new level
        // screen instead of returning to an old one.
        Screen.setCurrent(new PauseScreen());
        Device.key(Device.FIRE);
        assertTrue(Screen.getScreen() instanceof GlideScreen);
        assertNotSame(level, Screen.getScreen());
    }

    @Test
    public void pauseMenuOnPortraitByKeysAndTaps() throws Exception {
        Device.play(480, 800);
        fly();
        Device.key(Device.OK);
        Device.frame(1000);
        Screen pause = Screen.getScreen();
        assertTrue(pause instanceof PauseMenu);
        Device.key(Device.UP);
        // The portrait menu has four rows: up from 0 wraps to 3 and down wraps back to 0.
        assertEquals(3, Device.field(pause, "selectedIndex"));
        Device.key(Device.DOWN);
        assertEquals(0, Device.field(pause, "selectedIndex"));
        // Right then fire from row 0 opens the quit dialog.
        Device.key(Device.RIGHT);
        Device.key(Device.FIRE);
        assertTrue(Screen.getScreen() instanceof QuitConfirmScreen);
        pick(1);
        assertSame(pause, Screen.getScreen());
        Device.frame(1000);
        boolean sound = OptionsScreen.soundOn;
        // Widget 11 is the sound button; its label switches to the wording for the new state.
        Widget soundButton = pause.findWidget(11);
        Device.tap(soundButton.x + 5, soundButton.y + 5);
        assertEquals(!sound, OptionsScreen.soundOn);
        assertEquals(App.texts.get(0, sound ? "TID_OPTIONS_SOUND_OFF" : "TID_OPTIONS_SOUND_ON"), Device.field(soundButton, "text"));
        // Widget 10 opens missions, whose back returns to this same pause menu.
        Widget missions = pause.findWidget(10);
        Device.tap(missions.x + 5, missions.y + 5);
        assertTrue(Screen.getScreen() instanceof MissionScreen);
        Device.key(Device.BACK);
        assertSame(pause, Screen.getScreen());
        Device.frame(1000);
        Device.key(Device.FIRE);
        assertSame(level, Screen.getScreen());
        assertFalse(LevelScroller.paused);
    }

    @Test
    public void hidingTheGamePausesTheLevel() throws Exception {
        Device.play(800, 480);
        Method hideNotify = GameCanvas.class.getDeclaredMethod("hideNotify");
        hideNotify.setAccessible(true);
        // hideNotify is protected in the canvas, so it is called by reflection on a new canvas.
        // The zero-length frame lets the game switch to the pause screen.
        hideNotify.invoke(new GameCanvas());
        Device.frame(0);
        assertTrue(Screen.getScreen() instanceof PauseScreen);
        assertTrue(LevelScroller.paused);
    }
}
