package dormerix.core;

import dormerix.catapult.LevelLoader;
import dormerix.screens.LanguageScreen;
import dormerix.screens.MainMenu;
import dormerix.system.Assets;
import dormerix.system.OptionsScreen;
import dormerix.ui.Screen;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;

/**
 * The game's MIDlet. gameState is 3 while a level loads and 4 while it runs.
 */
public final class Game extends App {

    public static OptionsScreen options;
    public static int gameState = 0;
    private static LevelLoader levelLoader = new LevelLoader();
    private static GameCanvas canvas;

    public static LevelLoader getLevelLoader() {
        return levelLoader;
    }

    protected void startApp() {
        if (canvas != null) {
            return;
        }
        instance = this;
        canvas = new GameCanvas();
        start(canvas.getWidth(), canvas.getHeight(), canvas.hasPointerEvents());
        Display.getDisplay(this).setCurrent(canvas);
        canvas.start();
    }

    /**
     * Loads the texts, the font and the shared images for a screen of the given size and shows the
     * language screen.
     */
    public static void start(int width, int height, boolean touch) {
        GameCanvas.setSize(width, height);
        touchControls = touch;
        texts = TextLoader.load("/gameTexts.EEE", 0);
        font = new TextPainter(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        Assets.load();
        options = new OptionsScreen();
        Screen.setCurrent(new LanguageScreen());
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        stopSounds();
        canvas.stop();
    }

    /**
     * Refreshes the texts held by the options; once the language screen is shown, a language was
     * picked and the main menu opens in it.
     */
    public static void reloadTexts() {
        if (options != null) {
            options.refresh();
        }
        if (Screen.getScreen() instanceof LanguageScreen) {
            Screen.setCurrent(new MainMenu());
        }
    }

    public static void stopSounds() {
        sound.stop();
    }
}
