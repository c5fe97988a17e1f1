/*
 * Tests engine parts directly rather than through menus. Screen hand-over goes through Screen's
 * static current screen, and texts are loaded per language. Line splitting and Renderer.drawImage
 * are checked by the lines and pixels they produce. Each test starts the device at 800 by 480, and
 * the drawing test changes the static rotation flag and App's screen size.
 */
package dormerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import dormerix.core.App;
import dormerix.core.TextLoader;
import dormerix.core.TextPainter;
import dormerix.graphics.Renderer;
import dormerix.graphics.Sprite;
import dormerix.ui.Screen;
import java.util.Vector;
import javax.microedition.lcdui.Image;
import org.junit.Before;
import org.junit.Test;

/**
 * The rules the menus rest on: screen hand-over, texts, wrapping and the world drawing.
 */
public class EngineTest {

    @Before
    public void start() throws Exception {
        Device.start(800, 480);
    }

    @Test
    public void aClosingScreenShowsItsNextScreenElseItsBackScreenReset() {
        final boolean[] resumed = new boolean[1];
        // Records whether onResume runs, to tell a screen shown fresh from a screen returned to.
        Screen first = new Screen() {
            public boolean onResume() {
                resumed[0] = true;
                return true;
            }
        };
        Screen second = new Screen();
        Screen.setCurrent(first);
        Screen.setTopScreen(second);
        second.setBackScreen(first);
        first.closeRequested = true;
        // The closing first gives way to the top screen without being resumed.
        Screen.showPending();
        assertSame(second, Screen.getScreen());
        assertFalse(resumed[0]);
        second.closeRequested = true;
        // With no top screen pending, second falls back to its back screen, whose close flag is
        // cleared and whose onResume runs.
        Screen.showPending();
        assertSame(first, Screen.getScreen());
        assertFalse(first.closeRequested);
        assertTrue(resumed[0]);
        first.closeRequested = true;
        // A third close of first keeps first as the current screen.
        Screen.showPending();
        assertSame(first, Screen.getScreen());
    }

    @Test
    public void textsAreLookedUpPerLanguageAndFormatted() {
        TextLoader french = TextLoader.load("/gameTexts.EEE", 4);
        assertEquals("Français", french.get(4, "TID_FRA"));
        // An unknown key comes back as the key itself rather than null.
        assertEquals("NO_SUCH_KEY", french.get(4, "NO_SUCH_KEY"));
        // Every "%d" is replaced by the value, so the result holds "50m" and no "%d" is left.
        String mission = french.getFormatted(4, "TID_MISSION_DISTANCE", "%d", "50m");
        assertTrue(mission.indexOf("50m") >= 0);
        assertEquals(-1, mission.indexOf("%d"));
    }

    @Test
    public void splitBreaksAtPlusAndWrapsAtTheWidth() {
        // At width 1000 both words fit one line, so only the "+" breaks it.
        Vector lines = TextPainter.split("aaa bbb+ccc", "+", 1000, 0);
        assertEquals(2, lines.size());
        assertEquals("aaa bbb", lines.elementAt(0));
        assertEquals("ccc", lines.elementAt(1));
        // At width 1 each space breaks as well, giving aaa, bbb and ccc, and words are kept whole
        // even though none fits.
        lines = TextPainter.split("aaa bbb+ccc", "+", 1, 0);
        assertEquals(3, lines.size());
        assertEquals("bbb", lines.elementAt(1));
    }

    private static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // The mask drops the alpha byte, so results compare with plain 0xRRGGBB values.
        return rgb[0] & 0xffffff;
    }

    @Test
    public void worldDrawingScalesThePartAndTurnsOnPortrait() {
        int[] red = new int[100];
        for (int i = 0; i < red.length; i++) {
            red[i] = 0xffff0000;
        }
        Sprite sprite = new Sprite(Image.createRGBImage(red, 10, 10, true));
        Image screen = Image.createImage(800, 480);
        Renderer.g = screen.getGraphics();
        Renderer.drawImage(sprite, 5.0f, 5.0f, 0.0f, 0.0f, 25.0f, 0.5f, 1.0f);
        // The 10 by 10 red sprite must be red at 14, 24 but white at 16, 10 and at 10, 26, which
        // marks where the drawn part ends in each direction.
        assertEquals(0xff0000, pixel(screen, 14, 24));
        assertEquals(0xffffff, pixel(screen, 16, 10));
        assertEquals(0xffffff, pixel(screen, 10, 26));
        // Portrait is simulated by the rotation flag, swapped screen sizes and a 480 by 800
        // target. With these, the sprite lands at 460, 110 and stops before 440 across and 125
        // down.
        Renderer.rotated = true;
        App.screenWidth = 480;
        App.screenHeight = 800;
        Image portrait = Image.createImage(480, 800);
        Renderer.g = portrait.getGraphics();
        Renderer.drawImage(sprite, 100.0f, 10.0f, 0.0f, 0.0f, 30.0f, 1.0f, 1.0f);
        assertEquals(0xff0000, pixel(portrait, 460, 110));
        assertEquals(0xffffff, pixel(portrait, 440, 110));
        assertEquals(0xffffff, pixel(portrait, 460, 125));
        Renderer.rotated = false;
    }
}
