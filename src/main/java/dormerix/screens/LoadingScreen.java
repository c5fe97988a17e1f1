/*
 * Shows a loading bar while the first level is loaded in steps, then hands over to play. draw
 * advances progressStep once per frame, and update does the work tied to the current step: loader
 * init at 5 and one loadLevel call at each of 6 to 9. In landscape the last step ends the load by
 * itself; in portrait it leaves a prompt, and the load ends when activateSelected is confirmed.
 * Ending sets closeRequested and moves Game.gameState from 3, set at construction, to 4.
 */
package dormerix.screens;

import dormerix.core.Game;
import dormerix.core.TextPainter;
import dormerix.ui.Screen;
import dormerix.graphics.Renderer;
import dormerix.system.Assets;
import dormerix.system.OptionsScreen;
import java.util.Vector;

public final class LoadingScreen extends Screen {

    private int backgroundColor = 0xff000000;
    private int barHeight = 20;
    private int barColor = 0xfff99e53;
    private int textHeight = 12;
    /**
     * Counts drawn frames; the bar grows one tenth of the width per step.
     */
    private int progressStep = 0;
    /**
     * Empty until the rotate prompt is split into lines at step 11.
     */
    private Vector messageLines = new Vector();

    public LoadingScreen() {
        super();

        softKeysEnabled = false;
        showsTitle = false;

        Game.options.refresh();
        Game.gameState = 3;
    }

    public final void resetLayout() {
        // doesn't need layout stuff
    }

    public final void drawBackground() {
        super.drawBackground();
    }

    public final void onLayoutChanged() {
    }

    public final void draw() {
        final int messageLineHeight = Game.getFont(0).getHeight();
        int yPos = Game.screenHeight - Assets.okIcon.getHeight() / 2 - barHeight;
        Renderer.setColor(backgroundColor);
        Renderer.fillRect(0, yPos, Game.screenWidth, barHeight);
        Renderer.setColor(barColor);
        // Centres the 12-pixel fill inside the 20-pixel strip: (20 - 12) / 2 = 4.
        yPos += ((barHeight - textHeight) / 2);
        // At step 4 on a 240-pixel screen this is 96, and from step 10 on the fill spans the whole
        // width.
        final int progressWidth = (progressStep * Game.screenWidth) / 10;
        Renderer.fillRect(0, yPos, progressWidth, textHeight);
        // one loading step per drawn frame
        progressStep++;
        TextPainter.draw(Game.texts.get(OptionsScreen.language, "TID_LOADING"), Game.screenWidth / 2, yPos
                + textHeight, 33, 0);
        // Message lines are drawn only in portrait, centred vertically as a block and moved up one
        // line on screens under 176 pixels wide.
        if (Game.screenWidth < Game.screenHeight) {
            int y = Game.screenHeight / 2 - ((messageLines.size() * messageLineHeight) / 2);
            if (Game.screenWidth < 176) {
                y -= messageLineHeight;
            }
            for (int i = 0; i < messageLines.size(); ++i) {
                TextPainter.draw((String) messageLines.elementAt(i), Game.screenWidth / 2, y, 17, 0);
                y += messageLineHeight;
            }
        }
    }

    /**
     * The step checks depend on progressStep, which only draw advances. Step 10 does no
     * work, and step 11 either finishes or shows the rotate prompt.
     */
    public final void update(float elapsedTime) {
        String levelName = "/map1.lrs";
        if (progressStep == 5) {
            Game.getLevelLoader().init();
        } else if (progressStep == 6) {
            Game.getLevelLoader().loadLevel(levelName);
        } else if (progressStep == 7) {
            Game.getLevelLoader().loadLevel(levelName);
        } else if (progressStep == 8) {
            Game.getLevelLoader().loadLevel(levelName);
        } else if (progressStep == 9) {
            Game.getLevelLoader().loadLevel(levelName);
        }else if (progressStep == 11) {
        	
            if (Game.screenWidth >= Game.screenHeight)
            {
            	Game.getLevelLoader().finish();
            	closeRequested = true;
            	Game.gameState = 4;
            }else {
            setSoftKeys(Assets.okIcon, Assets.okIconPressed, null, null);
                final String msg = Game.texts.get(OptionsScreen.language,
                        Game.touchControls ? "TID_ROTATEDEVICEINFO_TS" : "TID_ROTATEDEVICEINFO");
                // The message is split at "+" into lines limited by the screen width.
                messageLines = TextPainter.split(msg, "+", Game.screenWidth, 0);
            }
        }
    }

    public final boolean activateSelected() {
    	// Once closing has been requested the loader has already finished, so a second confirm
    	// does nothing.
    	if (closeRequested)
    		return false;
    	
        // Confirming finishes loading only after step 11 has run, also when the device was turned
        // to landscape since the rotate prompt.
        if (progressStep > 11) {
        	Game.getLevelLoader().finish();
        	closeRequested = true;
        	Game.gameState = 4;
        	return true;
        }

        return false;
    }


}
