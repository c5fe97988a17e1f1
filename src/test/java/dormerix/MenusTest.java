/*
 * Drives the start-up flow through the device: the language screen, choosing a language by key or
 * tap, the options toggle and the exit dialog. The main menu has Play at its top row, options four
 * rows down and exit reached by wrapping up from the top. Each test starts the game afresh, and
 * language results are compared against texts loaded separately.
 */
package dormerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import dormerix.core.App;
import dormerix.core.Game;
import dormerix.core.TextLoader;
import dormerix.screens.ExitConfirmDialog;
import dormerix.screens.LanguageScreen;
import dormerix.screens.MainMenu;
import dormerix.screens.MenuScreen;
import dormerix.system.OptionsScreen;
import dormerix.ui.Screen;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The start, the language screen, the main menu, options and exit.
 */
public class MenusTest {

    @Before
    public void start() throws Exception {
        Device.start(800, 480);
    }

    private static String text(int language, String key) {
        // Loads its own TextLoader for the language, apart from App.texts, so that the game's
        // loaded texts can be compared with it.
        return TextLoader.load("/gameTexts.EEE", language).get(language, key);
    }

    @Test
    public void startsOnTheLanguageScreenWhoseSixRowsWrap() {
        assertTrue(Screen.getScreen() instanceof LanguageScreen);
        MenuScreen menu = (MenuScreen) Screen.getScreen();
        // Up from row 0 wraps to the last of the six rows, 5.
        Device.key(Device.UP);
        assertEquals(5, menu.selectedItem);
        // Six down presses from 5 go 0 to 5 and so end on 5 again, and one more wraps to 0.
        for (int i = 0; i < 6; i++) {
            Device.key(Device.DOWN);
        }
        assertEquals(5, menu.selectedItem);
        Device.key(Device.DOWN);
        assertEquals(0, menu.selectedItem);
    }

    @Test
    public void choosingALanguageByKeysOpensTheMainMenuInIt() {
        Device.key(Device.DOWN);
        Device.key(Device.FIRE);
        assertTrue(Screen.getScreen() instanceof MainMenu);
        // Row 1 becomes language 1, and App.texts now returns that language's TID_PLAY, which
        // differs from language 0's.
        assertEquals(1, OptionsScreen.language);
        assertEquals(text(1, "TID_PLAY"), App.texts.get(1, "TID_PLAY"));
        assertNotEquals(text(0, "TID_PLAY"), App.texts.get(1, "TID_PLAY"));
    }

    @Test
    public void tappingALanguageRowPicksIt() {
        int rowHeight = App.font.getHeight() + 6;
        // These rows must match the screen's own layout, or the tap misses. The first row starts
        // 480 - 20 - 115 = 345, plus half of what six rows leave of the 115-pixel block. With a
        // 12-pixel font, rows are 18 tall, firstRow is 345 + (115 - 108) / 2 = 348, and the tap
        // lands at 348 + 90 + 9 = 447, in the middle of row 5.
        int firstRow = 480 - 20 - 115 + (115 - 6 * rowHeight) / 2;
        Device.frame(1000);
        Device.tap(400, firstRow + 5 * rowHeight + rowHeight / 2);
        assertTrue(Screen.getScreen() instanceof MainMenu);
        assertEquals(5, OptionsScreen.language);
        assertEquals(text(5, "TID_TOPSCORE"), App.texts.get(5, "TID_TOPSCORE"));
    }

    @Test
    public void optionsTogglesSoundAndBackReturnsToTheMenu() {
        Device.key(Device.FIRE);
        Screen menu = Screen.getScreen();
        for (int i = 0; i < 4; i++) {
            Device.key(Device.DOWN);
        }
        Device.key(Device.FIRE);
        assertTrue(Screen.getScreen() instanceof OptionsScreen);
        boolean before = OptionsScreen.soundOn;
        // Each fire flips sound, so two presses restore the value the test started with.
        Device.key(Device.FIRE);
        assertEquals(!before, OptionsScreen.soundOn);
        Device.key(Device.FIRE);
        assertEquals(before, OptionsScreen.soundOn);
        Device.key(Device.BACK);
        assertSame(menu, Screen.getScreen());
    }

    @Test
    public void exitAsksNoReturnsYesEndsTheGame() {
        // Gives the exit path a MIDlet; before Yes it is the emulator's current MIDlet, and after
        // Yes there is none.
        App.instance = new Game();
        Device.key(Device.FIRE);
        Screen menu = Screen.getScreen();
        Device.key(Device.UP);
        Device.key(Device.FIRE);
        assertTrue(Screen.getScreen() instanceof ExitConfirmDialog);
        // In the dialog, row 1 is No and brings back the same menu, while fire on the starting row
        // is Yes.
        Device.key(Device.DOWN);
        Device.key(Device.FIRE);
        assertSame(menu, Screen.getScreen());
        Device.key(Device.UP);
        Device.key(Device.FIRE);
        assertTrue(Screen.getScreen() instanceof ExitConfirmDialog);
        assertSame(App.instance, MIDletBridge.getCurrentMIDlet());
        Device.key(Device.FIRE);
        assertNull(MIDletBridge.getCurrentMIDlet());
    }
}
