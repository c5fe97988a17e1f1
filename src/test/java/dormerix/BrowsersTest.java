/*
 * Drives the help, achievements and missions screens from the main menu through the emulated
 * device, and reads their private fields by reflection to check what each page shows. Each test
 * restarts the game, fires once on the language screen to reach the main menu, keeps that menu,
 * then opens an item by moving down from the top row. Page turning is checked both ways, with
 * wrap-around, by keys and by tapping arrow widgets. Back is then checked against the kept menu.
 */
package dormerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import dormerix.catapult.EffectsManager;
import dormerix.catapult.ScoreTracker;
import dormerix.catapult.ScreenFader;
import dormerix.core.App;
import dormerix.graphics.Renderer;
import dormerix.screens.AchievementsScreen;
import dormerix.screens.HelpScreen;
import dormerix.screens.MainMenu;
import dormerix.ui.Screen;
import dormerix.ui.Widget;
import javax.microedition.lcdui.Image;
import org.junit.Before;
import org.junit.Test;

/**
 * Help, achievements and missions, opened from the main menu.
 */
public class BrowsersTest {

    /**
     * The main menu reached in setup. Help's back builds a different menu, while achievements and
     * missions return this same object, as the assertions tell apart.
     */
    private Screen menu;

    @Before
    public void start() throws Exception {
        Device.start(800, 480);
        // Fire takes the language row selected at start, which the texts below read as language 0,
        // and opens the main menu.
        Device.key(Device.FIRE);
        menu = Screen.getScreen();
    }

    /**
     * Counts rows down from the top, so 1 opens achievements, 2 missions and 3 help. The 1000 ms
     * frame lets the new screen run before it is read.
     */
    private static void open(int item) {
        for (int i = 0; i < item; i++) {
            Device.key(Device.DOWN);
        }
        Device.key(Device.FIRE);
        Device.frame(1000);
    }

    private static void tapWidget(int id) {
        // Ids 100 and 101 are the page arrows: 100 turns achievements from page 1 back to 26, and
        // 101 turns help from page 10 on to 0.
        Widget arrow = Screen.getScreen().findWidget(id);
        Device.tap(arrow.x + 5, arrow.y + 5);
    }

    private static String text(Object label) throws Exception {
        // The label keeps the string last passed to setText, not its wrapped lines, so it compares
        // directly with a looked-up text.
        return (String) Device.field(label, "text");
    }

    @Test
    public void helpTurnsElevenPagesBothWaysInTheTouchWordingAndBackOpensANewMenu() throws Exception {
        open(3);
        Screen help = Screen.getScreen();
        assertTrue(help instanceof HelpScreen);
        assertEquals(App.texts.get(0, "TID_HELP_GENERAL_1A"), text(Device.field(help, "textPanel")));
        Device.key(Device.LEFT);
        // Left from page 0 wraps to the last index, 10, so help has eleven pages, indexed 0 to 10.
        assertEquals(10, Device.field(help, "pageIndex"));
        assertEquals(App.texts.get(0, "TID_HELP_POWERUP_8"), text(Device.field(help, "textPanel")));
        tapWidget(101);
        assertEquals(0, Device.field(help, "pageIndex"));
        // Eleven right presses from page 0 pass pages 1 to 10 and wrap back to 0.
        for (int i = 0; i < 11; i++) {
            Device.key(Device.RIGHT);
        }
        assertEquals(0, Device.field(help, "pageIndex"));
        Device.key(Device.BACK);
        assertTrue(Screen.getScreen() instanceof MainMenu);
        assertNotSame(menu, Screen.getScreen());
    }

    @Test
    public void helpInTheKeysWording() throws Exception {
        // touchControls is static and outlives this test, which is why it is set back to true at
        // the end.
        App.touchControls = false;
        open(3);
        Device.key(Device.RIGHT);
        // The second page in the keys wording uses the key with the _JAVA suffix.
        assertEquals(App.texts.get(0, "TID_HELP_GENERAL_2_JAVA"), text(Device.field(Screen.getScreen(), "textPanel")));
        App.touchControls = true;
    }

    @Test
    public void achievementsPageWithWrapShowTheirIconAndComeBackWithIcons() throws Exception {
        open(1);
        Screen achievements = Screen.getScreen();
        assertTrue(achievements instanceof AchievementsScreen);
        // The counter is one-based and spaced, so "1 / 26" shows achievement index 0.
        assertEquals("1 / 26", Device.field(achievements, "counterText"));
        assertEquals(App.texts.get(0, "TID_ACHIEVEMENT_NAME_0"), text(Device.field(achievements, "nameLabel")));
        tapWidget(100);
        assertEquals("26 / 26", Device.field(achievements, "counterText"));
        Device.key(Device.RIGHT);
        assertEquals("1 / 26", Device.field(achievements, "counterText"));
        // Five left presses from page 1 go 26, 25, 24, 23, 22, and page 22 shows index 21.
        for (int i = 0; i < 5; i++) {
            Device.key(Device.LEFT);
        }
        assertEquals("22 / 26", Device.field(achievements, "counterText"));
        assertEquals(App.texts.get(0, "TID_ACHIEVEMENT_DESC_21"), text(Device.field(achievements, "descriptionLabel")));
        Device.key(Device.BACK);
        assertSame(menu, Screen.getScreen());
        // Achievement 21 gets progress here, so the page reopened below can be drawn with its
        // icon.
        ScreenFader.addProgress(21, 1.0f);
        open(1);
        for (int i = 0; i < 5; i++) {
            Device.key(Device.LEFT);
        }
        Image screen = Image.createImage(800, 480);
        // Drawing goes to a fresh image so that the frame can be read back pixel by pixel;
        // frame(0) draws without advancing time.
        Renderer.g = screen.getGraphics();
        Device.frame(0);
        int[] centre = new int[1];
        // Pixel 400, 192 of the 800 by 480 screen is expected to take this colour once the
        // achievement has progress.
        screen.getRGB(centre, 0, 1, 400, 192, 1, 1);
        assertEquals(0xe8b32a, centre[0] & 0xffffff);
    }

    private static String progress(int mission) {
        // Casting truncates, so progress 12.7 of target 50 with unit 1 reads "12/50m".
        String unit = EffectsManager.getUnit(mission) == 1 ? "m" : "";
        return (int) EffectsManager.getProgress(mission) + "/" + (int) EffectsManager.getTarget(mission) + unit;
    }

    @Test
    public void missionsPageWithWrapShowingTextProgressAndRank() throws Exception {
        open(2);
        Screen missions = Screen.getScreen();
        // Mission pages are counted one-based without spaces, and page n shows mission n - 1.
        assertEquals("1/3", Device.field(missions, "pageText"));
        assertEquals("" + ScoreTracker.currentRank(), Device.field(missions, "rankText"));
        Device.key(Device.LEFT);
        assertEquals("3/3", Device.field(missions, "pageText"));
        String target = (int) EffectsManager.getTarget(2) + (EffectsManager.getUnit(2) == 1 ? "m" : "");
        assertEquals(App.texts.getFormatted(0, EffectsManager.getName(2), "%d", target), text(Device.field(missions, "missionLabel")));
        // Right from 3/3 wraps to 1/3, and the second press reaches 2/3, which shows mission 1.
        Device.key(Device.RIGHT);
        Device.key(Device.RIGHT);
        assertEquals("2/3", Device.field(missions, "pageText"));
        assertEquals(progress(1), text(Device.field(missions, "progressLabel")));
        Device.key(Device.BACK);
        assertSame(menu, Screen.getScreen());
    }
}
