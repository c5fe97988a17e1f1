/*
 * Shows a six-entry language list and switches the game's text language to the chosen entry's
 * index. Choosing index id stores it in OptionsScreen.language, loads a text table for any nonzero
 * id, then has Game reload its texts.
 */
package dormerix.screens;

import dormerix.core.Game;
import dormerix.core.TextLoader;
import dormerix.graphics.Renderer;
import dormerix.system.Assets;
import dormerix.system.OptionsScreen;

public final class LanguageScreen extends MenuScreen {

    /**
     * Sizes the list to five rows of 23 pixels (115) and parks it 20 pixels above the bottom, so a
     * 320-pixel-high screen puts viewY at 185.
     */
    public final void resetLayout() {
        viewHeight = 23 * 5;
        viewX = 0;
        viewY = Game.screenHeight - 20 - viewHeight;
        viewWidth = Game.screenWidth;
        lastHeight = viewHeight;
    }

    public LanguageScreen() {
        super();

        showsTitle = false;
        addItem(Game.texts.get(OptionsScreen.language, "TID_ENG"));
        addItem(Game.texts.get(OptionsScreen.language, "TID_GER"));
        addItem(Game.texts.get(OptionsScreen.language, "TID_SPA"));
        addItem(Game.texts.get(OptionsScreen.language, "TID_ITA"));
        addItem(Game.texts.get(OptionsScreen.language, "TID_FRA"));
        addItem(Game.texts.get(OptionsScreen.language, "TID_TUR"));
        setSoftKeys(Assets.okIcon, Assets.okIconPressed, null, null);
        // Constructing the screen applies index 0 straight away.
        activateMenu(0);
    }

    public final void drawBackground() {
        Renderer.setColor(0x000000);
        Renderer.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
    }


    public final void activateMenu(int id) {
        if (id != 0) {
            Game.texts = TextLoader.load("/gameTexts.EEE", id);
        }
        OptionsScreen.language = id;

        Game.reloadTexts();
    }

    public final boolean handleKey(int keyCode, boolean pressed)  {
        // Codes from 1000 up pick item code minus 1000, so 1002 picks the third entry.
        if (keyCode >= 1000)  {
            activateMenu(keyCode - 1000);
            return true;
        }

        return super.handleKey(keyCode, pressed);
    }

    public final boolean goBack() {
        return false;
    }

    public final boolean activateSelected() {
        activateMenu(selectedItem);
        return true;
    }
}
