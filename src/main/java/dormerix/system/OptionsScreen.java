package dormerix.system;

import dormerix.core.App;
import dormerix.core.Game;
import dormerix.screens.MenuScreen;

/**
 * Options: the sound row (id 19). Also holds the chosen language and the sound flag.
 */
public final class OptionsScreen extends MenuScreen {

    /**
     * Passed to App.texts.get, which does not use it.
     */
    public static int language = 0;
    public static boolean soundOn = true;

    public OptionsScreen() {
        showsTitle = false;
        // Placeholder row; refresh sets its label.
        addItem("");
        refresh();
        setSoftKeys(Assets.okIcon, Assets.okIconPressed, Assets.backIcon, Assets.backIconPressed);
    }

    /**
     * Sets the row labels from the sound flag in the current language.
     */
    public void refresh() {
        setItem(0, App.texts.get(language, soundOn ? "TID_OPTIONS_SOUND_ON" : "TID_OPTIONS_SOUND_OFF"));
    }

    public boolean isSoundOn() {
        return soundOn;
    }

    public void toggle(int id) {
        // Only id 19, the sound row, does anything.
        if (id == 19) {
            soundOn = !soundOn;
            // Only turning sound off acts at once. Turning it on takes effect at the next
            // playMusic.
            if (!soundOn) {
                Game.stopSounds();
            }
            refresh();
        }
    }

    public void activateMenu(int index) {
        toggle(19);
    }
}
