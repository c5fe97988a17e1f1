/*
 * Builds the end-of-round text once, in the constructor, from the five players' distances in
 * LevelScroller, and raises ScoreTracker.topScore as a side effect. It then draws the eight lines
 * centred under the title. Confirming, here or from QuitConfirmScreen through endLevel, stops the
 * level and queues the main menu as the next screen.
 */
package dormerix.screens;

import dormerix.catapult.EffectsManager;
import dormerix.catapult.LevelScroller;
import dormerix.catapult.ScoreTracker;
import dormerix.core.App;
import dormerix.core.Game;
import dormerix.core.TextPainter;
import dormerix.system.Assets;
import dormerix.system.OptionsScreen;
import dormerix.ui.Screen;

/**
 * The end of a round: the five distances, the best one, a new top score and the missions done.
 * OK ends the level and opens the main menu.
 */
public class ResultsScreen extends Screen {

    protected String[] lines = new String[8];
    /**
     * Spacing of the result lines; LargeResultsScreen replaces it with a rat head image's height
     * plus 4.
     */
    protected int lineHeight = App.font.getHeight() + 2;

    public ResultsScreen() {
        framed = true;
        title = App.texts.get(OptionsScreen.language, "TID_RESULTS");
        int best = 0;
        // Distances are cut to whole metres before comparing, so 12.9 counts as 12 both in its
        // line and for the best and top score.
        for (int i = 0; i < 5; i++) {
            int distance = (int) LevelScroller.getPlayer(i).getDistance();
            lines[i] = App.texts.get(OptionsScreen.language, "TID_RAT") + " " + (i + 1) + ": " + distance + "m";
            best = Math.max(best, distance);
        }
        lines[5] = App.texts.get(OptionsScreen.language, "TID_BEST") + " " + best + "m";
        // Stays empty unless the best beats the stored top score; a best equal to the top score
        // shows nothing.
        lines[6] = "";
        if (best > ScoreTracker.topScore) {
            ScoreTracker.topScore = best;
            lines[6] = App.texts.get(OptionsScreen.language, "TID_NEW_TOPSCORE");
        }
        lines[7] = App.texts.getFormatted(OptionsScreen.language, "TID_MISSIONS_COMPLETED", "%d", "" + EffectsManager.completedThisRound);
        setSoftKeys(Assets.okIcon, Assets.okIconPressed, null, null);
    }

    public void draw() {
        int y = viewY + 8 + lineHeight * 2;
        for (int i = 0; i < lines.length; i++) {
            TextPainter.draw(lines[i], viewX + viewWidth / 2, y + i * lineHeight, 17, 0);
        }
    }

    /**
     * Stops the running level; the menus take over.
     */
    public static void endLevel() {
        LevelScroller.running = false;
        Game.gameState = 0;
        Game.stopSounds();
        // This only queues the menu; it is shown once showPending runs for a screen with
        // closeRequested set, which is why both callers set that flag.
        Screen.setTopScreen(new MainMenu());
    }

    public boolean activateSelected() {
        endLevel();
        closeRequested = true;
        return true;
    }
}
