package dormerix.screens;

import dormerix.core.App;
import dormerix.system.Assets;
import dormerix.system.OptionsScreen;

/**
 * Asks before leaving a level: yes ends the level and opens the main menu, no goes back.
 */
public final class QuitConfirmScreen extends MenuScreen {

    public QuitConfirmScreen() {
        framed = true;
        title = App.texts.get(OptionsScreen.language, "TID_QUIT_CONFIRM");
        addItem(App.texts.get(OptionsScreen.language, "TID_YES"));
        addItem(App.texts.get(OptionsScreen.language, "TID_NO"));
        setSoftKeys(Assets.okIcon, Assets.okIconPressed, Assets.backIcon, Assets.backIconPressed);
    }

    public void activateMenu(int index) {
        if (index == 0) {
            // endLevel queues the main menu, so the close below shows it instead of the back
            // screen.
            ResultsScreen.endLevel();
        }
        // Both answers close this dialog.
        closeRequested = true;
    }
}
