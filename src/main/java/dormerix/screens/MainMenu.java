/*
 * Main menu with six entries that each open another screen or ask to exit. Play replaces the menu
 * with the loading screen; Achievements, Missions, Help and Options open their screen with this
 * menu as its back screen, and each of these closes the menu. Exit only shows a confirm dialog and
 * leaves the menu open. The background and a top-score line are drawn under the list.
 */
package dormerix.screens;

import dormerix.core.Game;
import dormerix.ui.Screen;
import dormerix.catapult.EffectsManager;
import dormerix.catapult.ScoreTracker;
import dormerix.graphics.Renderer;
import dormerix.system.Assets;
import dormerix.system.OptionsScreen;

public final class MainMenu extends MenuScreen {

    /**
     * Shared with PauseMenu, which clears to it; drawBackground sets it back to this value each
     * time it runs.
     */
    public static int menuBackgroundColor = 0xb0d8e7;
    private int palleteXOffset = 0;

    /**
     * These indexes match the order addItem is called in the constructor.
     */
    private int playIndex = 0;
    private int achievementsIndex = 1;
    private int missionsIndex = 2;
    private int helpIndex = 3;
    private int optionsIndex = 4;
    private int exitIndex = 5;
    private String topScoreText;

    public final void drawBackground() {
        needsRedraw = false;

        menuBackgroundColor = 0xb0d8e7;

        Renderer.fillColoredRect(menuBackgroundColor, 0, 0, Game.screenWidth, Game.screenHeight);
        if ((Assets.background != null) && (Assets.tile != null))  {
            Renderer.drawImage(Assets.background, 0, 0, 20);
            // Tiles the bottom edge from x = 0 until the screen width is passed, so a 240-pixel
            // screen with 64-pixel tiles gets tiles at 0, 64, 128 and 192, the last one
            // overhanging.
            for (int i = 0; i < Game.screenWidth; i += Assets.tile.getWidth()) {
                Renderer.drawImage(Assets.tile, i, Game.screenHeight, 36);
            }
        }

        Game.font.drawString(topScoreText, 0, 0, 20);
    }
    
    public final void update(float elapsedTime) {
        super.update(elapsedTime);
        // Adds elapsedTime times 1000, truncated, so 0.0166 adds 16.
        palleteXOffset += (int) (elapsedTime * 1000);
    }

    public MainMenu() {
        super();

        showsTitle = false;
        
        addItem(Game.texts.get(OptionsScreen.language, "TID_PLAY"));
        addItem(Game.texts.get(OptionsScreen.language, "TID_ACHIEVEMENTS"));
        addItem(Game.texts.get(OptionsScreen.language, "TID_MISSIONS"));
        addItem(Game.texts.get(OptionsScreen.language, "TID_HELP"));
        addItem(Game.texts.get(OptionsScreen.language, "TID_OPTIONS"));
        addItem(Game.texts.get(OptionsScreen.language, "TID_EXIT"));
        // Built once here, so the score shown is the top score at the time the menu was made.
        topScoreText = Game.font.prepare(" ") + Game.texts.get(OptionsScreen.language, "TID_TOPSCORE") + Game.font.prepare(" " + ScoreTracker.topScore);

        EffectsManager.reset();
        palleteXOffset = 0;
        setSoftKeys(Assets.okIcon, Assets.okIconPressed, null, null);
    }

    public final void reset() {
        super.reset();
        // Puts the highlight back on Play.
        this.selectedItem = 0;
    }

    public final void activateMenu(final int index) {
        if (index == playIndex) {
            Screen.setTopScreen(new LoadingScreen());
            this.closeRequested = true;
        }
        if (index == achievementsIndex) {
            Screen.setTopScreen(new AchievementsScreen());
            Screen.getTopScreen().setBackScreen(this);
            this.closeRequested = true;
        }
        if (index == missionsIndex) {
            Screen.setTopScreen(new MissionScreen());
            Screen.getTopScreen().setBackScreen(this);
            this.closeRequested = true;
        }
        if (index == helpIndex) {
            Screen.setTopScreen(new HelpScreen());
            Screen.getTopScreen().setBackScreen(this);
            this.closeRequested = true;
        }
        if (index == optionsIndex) {
            Screen.setTopScreen(new OptionsScreen());
            Screen.getTopScreen().setBackScreen(this);
            this.closeRequested = true;
        }
        if (index == exitIndex) {
            Screen.showDialog(new ExitConfirmDialog());
        }
    }

    public final boolean handleKey(int code, boolean pressed)  {
        if (pressed)  {

            return super.handleKey(code, pressed);
        }
        // Releases of codes from 1000 up pick item code minus 1000, so releasing 1003 opens Help;
        // presses and other codes go to the base class.
        if (code >= 1000)  {
            activateMenu(code - 1000);

            return true;
        }

        return super.handleKey(code, pressed);
    }

    public final boolean activateSelected()  {
        activateMenu(selectedItem);

        return true;
    }
}
