/*
 * Pages through three missions one at a time, showing each one's name, progress, a completed check
 * and the player's rank. Left and right arrow buttons (ids 100 and 101) and the matching keys step
 * selectedMission with wrap-around, and each step calls refreshText to rebuild the texts that draw
 * paints every frame. Mission data comes from EffectsManager, which the constructor loads first.
 * Back closes the screen only when a back screen was set.
 */
package dormerix.screens;

import dormerix.core.Game;
import dormerix.core.TextPainter;
import dormerix.ui.Button;
import dormerix.ui.Screen;
import dormerix.ui.TextLabel;
import dormerix.ui.Widget;
import dormerix.catapult.EffectsManager;
import dormerix.catapult.ScoreTracker;
import dormerix.graphics.Renderer;
import dormerix.graphics.ImageCache;
import dormerix.graphics.Sprite;
import dormerix.system.Assets;
import dormerix.system.OptionsScreen;

public final class MissionScreen extends Screen {

    /**
     * Static, but the constructor resets it to 0, so every new screen starts on the first mission.
     */
    private static int selectedMission = 0;
    private TextLabel missionLabel;
    private TextLabel progressLabel;
    private String pageText;
    private String rankText;
    private int listY = 0;
    private Sprite[] checkIcons = null;
    private Sprite rankIcon = null;

    public final void reset() {
        super.reset();
    }

    public MissionScreen() {
        super();

        softKeysEnabled = true;
        showsTitle = false;

        setSoftKeys(null, null, Assets.backIcon, Assets.backIconPressed);

        EffectsManager.load();
        checkIcons = new Sprite[2];
        checkIcons[0] = ImageCache.load("/menu/check_icon.png");
        checkIcons[1] = ImageCache.load("/menu/check_icon_empty.png");
        rankIcon = ImageCache.load("/menu/rank.png");
        // This first listY is the arrow buttons' top; it is recomputed below for the labels.
        listY = Game.screenHeight / 2 - Assets.arrowLeft.getHeight() - (checkIcons[0].getHeight() / 2);
        // A 240-pixel screen with a 40-pixel icon and 20-pixel arrows gives (100 / 2) - 10 - 4 =
        // 36 here, and 140 + 50 - 10 + 4 = 184 for the right arrow.
        int leftArrowX = (Game.screenWidth / 2 - checkIcons[0].getWidth() / 2) / 2 - (Assets.arrowLeft.getWidth() / 2) - 4;
        // The right arrow is centred in the space right of the icon and nudged 4 pixels outward.
        int rightArrowX = Game.screenWidth / 2 + checkIcons[0].getWidth() / 2 + (Game.screenWidth - (Game.screenWidth / 2 + checkIcons[0].getWidth() / 2)) / 2 - (Assets.arrowLeft.getWidth() / 2) + 4;

        Button arrowButton = new Button(rightArrowX, listY, Assets.arrowRight, Assets.arrowRightPressed, 101);
        arrowButton.setListener(this);
        arrowButton.setDirection(1.0F);
        addWidget(arrowButton);
        arrowButton = new Button(leftArrowX, listY, Assets.arrowLeft, Assets.arrowLeftPressed, 100);
        arrowButton.setListener(this);
        arrowButton.setDirection(-1.0F);
        addWidget(arrowButton);
        listY = (Game.screenHeight - Assets.arrowRight.getHeight()) / 2;
        int w = Game.screenWidth;
        int h = Game.font.getHeight() << 2;
        int textY = listY + (Assets.arrowLeft.getHeight() / 2) + (h / 2);
        // With a 15-pixel font, 30-pixel arrows and a 320-pixel screen: listY 145, h 60, textY 190
        // and y1 185, so the mission label's top is 169; listY then becomes 155 and the progress
        // label's top 151.
        int y1 = textY - (2 * Game.font.getHeight() - 25);
        listY -= Game.font.getHeight() - 25;

        missionLabel = new TextLabel(false, 0, y1 - 16, w, h);
        progressLabel =
                new TextLabel(false, 0, listY + ((Assets.arrowRight.getHeight() - Game.font.getHeight()) / 2) - 11, w, Game
                        .font.getHeight());
        // Computed once, so a rank change while the screen is open is not shown.
        rankText = Game.font.prepare("" + ScoreTracker.currentRank());
        selectedMission = 0;
        refreshText();

    }

    private void refreshText() {
        pageText = Game.font.prepare("" + (selectedMission + 1) + "/3");
        // A completed mission shows its target as progress; values are truncated to int and unit 1
        // adds "m", so progress 123.7 of target 500 in unit 1 reads 123/500m.
        int currProgress = EffectsManager.isCompleted(selectedMission) ? (int) EffectsManager.getTarget(selectedMission)
                : (int) EffectsManager.getProgress(selectedMission);
        String progressText = "" + currProgress + "/" + (int) EffectsManager.getTarget(selectedMission) +
                (EffectsManager.getUnit(selectedMission) == 1 ? "m" : "");
        
        // The mission's name is a text id whose %d is replaced by the target plus its unit suffix.
        missionLabel.setText(Game.texts.getFormatted(OptionsScreen.language, EffectsManager.getName(selectedMission), "%d", "" + (int) EffectsManager.getTarget(selectedMission) + 
        		(EffectsManager.getUnit(selectedMission) == 1 ? "m" : "")));
        progressLabel.setText(Game.getFont(0).prepare(progressText));
    }

    public final void onHide() {
    }

    public final void draw()  {
        boolean checked = EffectsManager.isCompleted(selectedMission);
        // Recomputed each frame from the screen size.
        int y = (Game.screenHeight - Assets.arrowRight.getHeight()) / 2;
        // Shows the filled check for a completed mission and the empty one otherwise.
        Renderer.drawImage(checkIcons[checked ? 0 : 1], Game.screenWidth / 2, y, 33);
        Renderer.drawImage(rankIcon, Game.screenWidth, 0, 24);
        y = y + Game.font.getHeight();
        TextPainter.draw(pageText, Game.screenWidth / 2, y - checkIcons[0].getHeight() - 16, 33, 0);
        TextPainter.draw(rankText, Game.screenWidth - rankIcon.getWidth(), rankIcon.getHeight() / 2, 10, 0);
        missionLabel.draw();
        progressLabel.draw();
    }

    public final boolean goBack() {
        // Without a back screen the screen stays open and back is reported unhandled.
        if (backScreen != null) {
            closeRequested = true;

            return true;
        }

        return false;
    }


    public final boolean activateSelected() {
        return false;
    }

    public final boolean onLeft() {
        Widget widget = findWidget(100);

        if (widget != null) {
            // A key press only shows the arrow as pressed; the mission changes on release.
            widget.setChecked(true);

            return true;
        }

        return false;
    }

    public final boolean onRight() {
        Widget widget = findWidget(101);

        if (widget != null) {
            widget.setChecked(true);

            return true;
        }

        return false;
    }


    public final boolean onRightRelease() {
        // Wraps through missions 0..2.
        selectedMission++;
        if (selectedMission >= 3) {
            selectedMission = 0;
        }
        refreshText();

        return true;
    }

    public final boolean onLeftRelease() {
        // Wraps down from mission 0 to 2.
        selectedMission--;
        if (selectedMission < 0) {
            selectedMission = 2;
        }
        refreshText();
        return true;
    }

    public final boolean onFire() {
        return false;
    }

    public final boolean handleKey(int code, boolean pressed) {
        // Anything the base class handles stops here; otherwise a release of id 100 or 101 steps
        // the mission back or forward.
        if (super.handleKey(code, pressed))
            return true;

        if (!pressed) {
            onUserInput();

            if (code == 100) {
                onLeftRelease();

                return true;
            }

            if (code == 101) {
                onRightRelease();

                return true;
            }
        }

        return false;
    }
}
