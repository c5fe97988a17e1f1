package dormerix.core;

import javax.microedition.midlet.MIDlet;

/**
 * Engine base of the MIDlet: the device-level state that every screen reads.
 */
public abstract class App extends MIDlet {

    public static App instance;
    public static int screenWidth;
    public static int screenHeight;
    public static TextLoader texts;
    public static TextPainter font;
    public static boolean touchControls;
    public static int leftSoftKey = -6;
    public static int rightSoftKey = -7;
    public static Sound sound = new Sound();
    // Milliseconds of the last frame.
    public static int frameTime;

    /**
     * One font serves every index.
     */
    public static TextPainter getFont(int index) {
        return font;
    }
}
