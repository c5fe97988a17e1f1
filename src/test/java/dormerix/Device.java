/*
 * Starts a headless MicroEmulator device once per JVM, then restarts the game at the requested
 * size on each start call. It feeds input straight into the current screen and moves the game on
 * only by explicit frames. The negative codes are the game keys the tests send, and KEY5 is the
 * character code of '5'.
 */
package dormerix;

import dormerix.core.Game;
import dormerix.core.GameCanvas;
import dormerix.core.InputEvent;
import dormerix.graphics.Renderer;
import dormerix.screens.GlideScreen;
import dormerix.ui.Screen;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import javax.microedition.lcdui.Image;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.j2se.J2SEDevice;

/**
 * MicroEmulator's device without a window, the game started on it as the MIDlet starts it, and
 * keys, taps and frames sent the way the canvas sends them.
 */
public final class Device {

    public static final int UP = -1;
    public static final int DOWN = -2;
    public static final int LEFT = -3;
    public static final int RIGHT = -4;
    public static final int FIRE = -5;
    public static final int OK = -6;
    public static final int BACK = -7;
    public static final int KEY5 = 53;
    /**
     * Guards the emulator setup, which must run only once, while the game itself is started again
     * on every call.
     */
    private static boolean ready;

    public static void start(int width, int height) throws Exception {
        if (!ready) {
            Headless headless = new Headless();
            // Headless holds its emulator in a private field, so reflection reaches it to set up a
            // resizable device. The arguments stay 800 by 480 whatever size is asked for.
            Field emulator = Headless.class.getDeclaredField("emulator");
            emulator.setAccessible(true);
            ((Common) emulator.get(headless)).initParams(new ArrayList<String>(Arrays.asList("--resizableDevice", "800", "480")), null, J2SEDevice.class);
            ready = true;
        }
        Game.start(width, height, true);
        // Drawing from later frames goes to an offscreen image of the game's size; tests that read
        // pixels swap in their own.
        Renderer.g = Image.createImage(width, height).getGraphics();
    }

    /**
     * Starts the game, picks English and plays until the level runs.
     */
    public static void play(int width, int height) throws Exception {
        start(width, height);
        // The first fire picks the default language, and the second opens the default main menu
        // item. At most 30 frames of 33 ms, about a second, are then run while waiting for the
        // level screen.
        key(FIRE);
        key(FIRE);
        for (int i = 0; i < 30 && !(Screen.getScreen() instanceof GlideScreen); i++) {
            frame(33);
        }
        if (height > width) {
            key(OK);
        }
    }

    public static void press(int keyCode, boolean pressed) {
        Screen.getScreen().handleInput(new InputEvent(keyCode, pressed));
    }

    public static void key(int keyCode) {
        // The release is sent as well, and the zero-length frame shows the reaction without moving
        // game time.
        press(keyCode, true);
        press(keyCode, false);
        frame(0);
    }

    public static void tap(int x, int y) {
        // The screen is fetched again for the release, so the release goes to whatever screen is
        // current after the press.
        Screen.getScreen().handlePointer(x, y, true);
        Screen.getScreen().handlePointer(x, y, false);
        frame(0);
    }

    /**
     * A private field of an object, or a static one of a class, as the player sees it drawn.
     */
    public static Object field(Object owner, String name) throws Exception {
        // A Class as owner means a static field, read with a null receiver.
        return open(owner, name).get(owner instanceof Class ? null : owner);
    }

    public static void set(Object owner, String name, Object value) throws Exception {
        open(owner, name).set(owner instanceof Class ? null : owner, value);
    }

    private static Field open(Object owner, String name) throws Exception {
        // The lookup walks up the superclasses until one declares the name. The loop ends only by
        // returning the field or by rethrowing at the top class.
        for (Class type = owner instanceof Class ? (Class) owner : owner.getClass(); ; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                if (type.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }

    public static void frame(int ms) {
        // The state is advanced by ms first and only then drawn, so each frame shows its own step.
        GameCanvas.step(ms);
        GameCanvas.draw();
    }
}
