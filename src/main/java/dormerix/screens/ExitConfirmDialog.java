/*
 * A yes/no dialog drawn framed over the screen behind it, without a slide-in. Row 0 stops the
 * sounds and ends the MIDlet; row 1 only asks to close, so showPending brings back the screen
 * behind it.
 */
package dormerix.screens;

import dormerix.core.App;
import dormerix.core.Game;
import dormerix.system.Assets;
import dormerix.system.OptionsScreen;

/**
 * Asks before leaving the game: yes ends the MIDlet, no closes the dialog.
 */
public final class ExitConfirmDialog extends MenuScreen {

    public ExitConfirmDialog() {
        // Not opaque, so Screen.paint draws the back screen first and this dialog over it.
        opaque = false;
        framed = true;
        slideIn = false;
        title = App.texts.get(OptionsScreen.language, "TID_EXIT_CONFIRM");
        addItem(App.texts.get(OptionsScreen.language, "TID_YES"));
        addItem(App.texts.get(OptionsScreen.language, "TID_NO"));
        setSoftKeys(Assets.okIcon, Assets.okIconPressed, Assets.backIcon, Assets.backIconPressed);
    }

    public void activateMenu(int index) {
        if (index == 0) {
            Game.stopSounds();
            App.instance.notifyDestroyed();
        } else {
            closeRequested = true;
        }
    }
}
