/*
 * Pause menu over a paused level with four buttons: Resume, Missions, a sound on/off toggle and
 * Quit. A button id minus resumeButtonId gives the selection index that updateSelection highlights
 * and activateItem acts on, so ids 9 to 12 map to indexes 0 to 3. Arrow and fire keys move and
 * apply that index; a press on a button selects it and its release activates it. Resume unpauses
 * LevelScroller and closes; Missions and Quit open another screen with this menu as its back
 * screen.
 */
package dormerix.screens;

import dormerix.core.Game;
import dormerix.ui.Button;
import dormerix.ui.Screen;
import dormerix.catapult.LevelScroller;
import dormerix.graphics.Renderer;
import dormerix.graphics.ImageCache;
import dormerix.graphics.Sprite;
import dormerix.system.Assets;
import dormerix.system.OptionsScreen;

public final class PauseMenu extends Screen {

    /**
     * The ids must stay consecutive from resumeButtonId in the order resume, missions, sound,
     * quit, because handleKey subtracts resumeButtonId to get the activateItem case.
     */
    private static int resumeButtonId = 9;
    private static int missionsButtonId = 10;
    private static int soundButtonId = 11;
    private static int quitButtonId = 12;
    private int selectedIndex;
    private Sprite[] buttonImages;


    public final void resetLayout() {
        viewHeight = Game.screenHeight;
        viewX = 0;
        viewY = 0;
        viewWidth = Game.screenWidth;
        lastHeight = viewHeight;
    }

    public PauseMenu() {
        super();

        softKeysEnabled = false;
        needsRedraw = false;
        showsTitle = false;

        // Resume in activateItem is the only place in this class that clears this flag.
        LevelScroller.paused = true;

        buttonImages = new Sprite[2];

        buttonImages[0] = ImageCache.load("/menu/button2_rot.png");
        buttonImages[1] = ImageCache.load("/menu/button2_rot_s.png");

        this.selectedIndex = 0;
        // x goes in Button's second argument and y in its first; y starts the row so that the
        // second button sits at half the screen width, so width 240 with 40-pixel buttons puts
        // them at 53, 100, 147 and 194.
        final int x = (Game.screenHeight / 2) - (buttonImages[0].getHeight() / 2);
        final int y = (Game.screenWidth / 2) - (buttonImages[0].getWidth() / 2) - 7 - buttonImages[0].getWidth();

        // Buttons run quit, sound, missions, resume along the row, the reverse of their selection
        // indexes.
        Button quitButton = new Button(y, x, buttonImages[0], buttonImages[1], buttonImages[0], quitButtonId);
        quitButton.setText(Game.texts.get(OptionsScreen.language, "TID_QUIT"));
        quitButton.setAnchor(1);
        addWidget(quitButton);

        Button soundButton = new Button(y + (1 * (buttonImages[0].getWidth() + 7)), x, buttonImages[0], buttonImages[1], buttonImages[0], soundButtonId);
        // updateSelection below replaces this label with the sound on/off text.
        soundButton.setText(Game.texts.get(OptionsScreen.language, "TID_QUIT"));
        soundButton.setAnchor(1);
        addWidget(soundButton);

        Button missionsButton = new Button(y + (2 * (buttonImages[0].getWidth() + 7)), x, buttonImages[0], buttonImages[1], buttonImages[0], missionsButtonId);
        missionsButton.setText(Game.texts.get(OptionsScreen.language, "TID_MISSIONS"));
        missionsButton.setAnchor(1);
        addWidget(missionsButton);

        Button resumeButton = new Button(y + (3 * (buttonImages[0].getWidth() + 7)), x, buttonImages[0], buttonImages[1], buttonImages[0], resumeButtonId);
        resumeButton.setText(Game.texts.get(OptionsScreen.language, "TID_RESUME"));
        resumeButton.setAnchor(1);
        addWidget(resumeButton);
        
        // All four buttons must be added before this, since updateSelection looks each one up by
        // id and reads Game.options.
        updateSelection();
        
        // Ensure correct soft key images
        setSoftKeys(ImageCache.load("/menu/ok_rot.png"),
                ImageCache.load("/menu/ok_rot_s.png"),
                null, null);

        if (Game.options != null) {
            Game.options.refresh();
        }
    }

    public final void drawBackground() {
        Renderer.clear(MainMenu.menuBackgroundColor);
        if (Assets.tile != null) {
            // Draws the tile once per tile width along the screen height, starting half a tile in;
            // a 32-pixel-wide tile on a 320-pixel screen is drawn at 16, 48, up to 304.
            for (int i = Assets.tile.getWidth() / 2; i < Game.screenHeight; i += Assets.tile.getWidth()) {
                Renderer.drawRegion(Assets.tile, 0, 0, Assets.tile.getWidth(), Assets.tile.getHeight(), 5, Assets.tile.getHeight() / 2, i, 3);
            }
        }
    }

    private void updateSelection() {
        // Index 0..3 highlights one button and clears the other three; any other index changes no
        // highlight.
        if (selectedIndex == 0) {
            findWidget(resumeButtonId).setSelected(true);
            findWidget(missionsButtonId).setSelected(false);
            findWidget(soundButtonId).setSelected(false);
            findWidget(quitButtonId).setSelected(false);
        } else if (selectedIndex == 1) {
            findWidget(resumeButtonId).setSelected(false);
            findWidget(missionsButtonId).setSelected(true);
            findWidget(soundButtonId).setSelected(false);
            findWidget(quitButtonId).setSelected(false);
        } else if (selectedIndex == 2) {
            findWidget(resumeButtonId).setSelected(false);
            findWidget(missionsButtonId).setSelected(false);
            findWidget(soundButtonId).setSelected(true);
            findWidget(quitButtonId).setSelected(false);
        } else if (selectedIndex == 3) {
            findWidget(resumeButtonId).setSelected(false);
            findWidget(missionsButtonId).setSelected(false);
            findWidget(soundButtonId).setSelected(false);
            findWidget(quitButtonId).setSelected(true);
        }

        // The sound label is refreshed on every call, so a toggle shows at once.
        if (Game.options.isSoundOn()) {
            ((Button) findWidget(soundButtonId)).setText(Game.texts.get(OptionsScreen.language, "TID_OPTIONS_SOUND_ON"));
        } else {
            ((Button) findWidget(soundButtonId)).setText(Game.texts.get(OptionsScreen.language, "TID_OPTIONS_SOUND_OFF"));
        }
    }

    public final void reset() {
        super.reset();
        this.selectedIndex = 0;
        updateSelection();
    }

    private void activateItem(int id) {
        switch (id) {
            case 0:
                // With no back screen set, a new GlideScreen is made the back screen before this
                // menu closes.
                if (getBackScreen() == null) {
                    setBackScreen(new GlideScreen());
                }
                LevelScroller.resumed = true;
                this.closeRequested = true;
                LevelScroller.paused = false;
                if (OptionsScreen.soundOn) {
                    Game.stopSounds();
                }
                break;
            case 2:
                // Toggles option 19 and copies the result into OptionsScreen.soundOn so both
                // agree.
                Game.options.toggle(19);
                if (Game.options.isSoundOn()) {
                    OptionsScreen.soundOn = true;
                } else {
                    OptionsScreen.soundOn = false;
                }
                updateSelection();
                break;
            case 1:
                Screen.setTopScreen(new MissionScreen());
                // Makes this pause menu the new screen's back screen so it can return here.
                Screen.getTopScreen().setBackScreen(this);
                this.closeRequested = true;
                break;
            case 3:
                Screen.setTopScreen(new QuitConfirmScreen());
                Screen.getTopScreen().setBackScreen(this);
                this.closeRequested = true;
                break;
        }
    }

    public final boolean handleKey(int code, boolean pressed) {
        if (!pressed) {
            // Any release activates code minus resumeButtonId, so releasing id 11 toggles sound;
            // codes outside 9..12 match no case but are still reported handled.
            activateItem(code - resumeButtonId);
            return true;
        } else {
            onUserInput();

            // A press only moves the selection to that button; the action waits for the release.
            if (code == soundButtonId) {
                clearFocus();
                selectedIndex = 2;
            } else if (code == resumeButtonId) {
                clearFocus();
                selectedIndex = 0;
            } else if (code == missionsButtonId) {
                clearFocus();
                selectedIndex = 1;
            } else if (code == quitButtonId) {
                clearFocus();
                selectedIndex = 3;
            }
        }
        return super.handleKey(code, pressed);
    }

    public final boolean onRightRelease() {
        return false;
    }

    public final boolean onLeftRelease() {
        return false;
    }

    public final boolean onDown() {
        return onLeft();
    }

    public final boolean onUp() {
        return onRight();
    }

    public final boolean onFire() {
        // Fire applies the highlighted item the same way a button release does.
        activateSelected();
        return true;
    }

    public final boolean onLeft() {
        // As resume sits last in the row and quit first, raising the index moves the highlight
        // toward the row's start, wrapping 3 back to 0.
        selectedIndex++;
        if (selectedIndex > 3) {
            selectedIndex = 0;
        }

        updateSelection();
        return true;
    }

    public final boolean onRight() {
        selectedIndex--;
        // Wraps from 0 to 3, moving the highlight toward the row's end.
        if (selectedIndex < 0) {
            selectedIndex = 3;
        }
        updateSelection();
        return true;
    }
    
    public final boolean activateSelected() {
        activateItem(selectedIndex);
        return true;
    }
}
