/*
 * Base class for the screens and static keeper of which one is shown: current is on view, and next
 * is a queued replacement. setCurrent swaps at once, calling onHide and onShow. A screen asks to
 * leave by setting closeRequested; showPending then shows next or, if none is queued, the back
 * screen, which it resets and resumes. paint eases the slide offset, draws what lies beneath, then
 * the frame, title, content, widgets and fixed soft keys. Keys and touches are turned into the on*
 * hooks, soft-key actions or handleKey codes such as widget ids.
 */
package dormerix.ui;

import dormerix.core.App;
import dormerix.core.InputEvent;
import dormerix.graphics.Renderer;
import dormerix.graphics.Sprite;
import dormerix.system.Assets;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;

/**
 * Base of every screen. The shown screen closes by setting closeRequested; then the next screen
 * (setTopScreen) is shown if one was set, else its back screen, which is reset and resumed.
 */
public class Screen {

    /**
     * The screen being painted and given input; it changes only through setCurrent.
     */
    private static Screen current;
    /**
     * Queued by setTopScreen and consumed by showPending; getTopScreen returns this queued screen,
     * not current.
     */
    private static Screen next;

    public boolean closeRequested = false;
    public Screen backScreen;
    public boolean opaque = true;
    public boolean framed = false;
    public boolean slideIn = true;
    public boolean softKeysEnabled = true;
    public boolean showsTitle = true;
    public boolean needsRedraw = true;
    public String title;
    // Slide offset, eased to 0 as frames are drawn.
    public int offsetX;
    public int offsetY;
    public int viewX;
    public int viewY;
    public int viewWidth;
    public int viewHeight;
    public int lastHeight;
    private Vector widgets = new Vector();
    /**
     * Slots 0 and 1 hold the left key's normal and pressed images, slots 2 and 3 the right key's;
     * a null normal image hides that key and turns off its touch corner.
     */
    private Sprite[] softKeys = new Sprite[4];
    private boolean confirmPressed;
    private boolean backPressed;
    /**
     * The code is set on press only, so the release goes to the same target even if the touch
     * moved.
     */
    private int pointerCode;

    public Screen() {
        // A subclass's resetLayout runs here, before that subclass's own field initialisers, so it
        // must not depend on them.
        resetLayout();
    }

    public static void setTopScreen(Screen screen) {
        next = screen;
    }

    public static Screen getTopScreen() {
        return next;
    }

    /**
     * Replaces the shown screen now.
     */
    public static void setCurrent(Screen screen) {
        if (current != null) {
            current.onHide();
        }
        current = screen;
        if (screen != null) {
            screen.onShow();
        }
    }

    public static Screen getScreen() {
        return current;
    }

    /**
     * Shows the dialog over the shown screen, which becomes its back screen.
     */
    public static void showDialog(Screen dialog) {
        // This back screen is where showPending returns when the dialog closes, and what paint
        // draws beneath a dialog that is not opaque.
        dialog.backScreen = current;
        setCurrent(dialog);
    }

    /**
     * Hands over from a screen that asked to close.
     */
    public static void showPending() {
        if (current == null || !current.closeRequested) {
            return;
        }
        // A queued screen wins over the back screen. Only a return to the back screen counts as
        // going back, so only then is the target reset and resumed.
        Screen target = next != null ? next : current.backScreen;
        boolean again = next == null;
        next = null;
        // With nowhere to go the request is cleared, so the screen stays shown instead of
        // remaining pending.
        if (target == null) {
            current.closeRequested = false;
            return;
        }
        setCurrent(target);
        if (again) {
            target.reset();
            target.onResume();
        }
    }

    public Screen getBackScreen() {
        return backScreen;
    }

    public void setBackScreen(Screen screen) {
        backScreen = screen;
    }

    public void reset() {
        closeRequested = false;
        // Clearing pressed states keeps a widget or soft key from still looking held when this
        // screen is shown again.
        onUserInput();
    }

    public void resetLayout() {
        viewX = 0;
        viewY = 0;
        viewWidth = App.screenWidth;
        viewHeight = App.screenHeight;
        lastHeight = viewHeight;
    }

    public void onShow() {
        if (slideIn) {
            // The content starts one screen width to the right, and paint eases it back to 0.
            offsetX = App.screenWidth;
        }
    }

    public void onHide() {
    }

    public boolean onResume() {
        return false;
    }

    public void update(float seconds) {
    }

    public void setSoftKeys(Sprite leftNormal, Sprite leftPressed, Sprite rightNormal, Sprite rightPressed) {
        softKeys[0] = leftNormal;
        softKeys[1] = leftPressed;
        softKeys[2] = rightNormal;
        softKeys[3] = rightPressed;
    }

    public void addWidget(Widget widget) {
        widgets.addElement(widget);
    }

    public Widget findWidget(int id) {
        for (int i = 0; i < widgets.size(); i++) {
            if (((Widget) widgets.elementAt(i)).id == id) {
                return (Widget) widgets.elementAt(i);
            }
        }
        return null;
    }

    public void clearFocus() {
        for (int i = 0; i < widgets.size(); i++) {
            ((Widget) widgets.elementAt(i)).setSelected(false);
        }
    }

    /**
     * Lets go of pressed widgets and soft keys.
     */
    public void onUserInput() {
        for (int i = 0; i < widgets.size(); i++) {
            ((Widget) widgets.elementAt(i)).setChecked(false);
        }
        confirmPressed = false;
        backPressed = false;
    }

    public void showTutorial(int level) {
    }

    public void drawBackground() {
        Renderer.clear(0xb0d8e7);
        Renderer.drawImage(Assets.background, 0, 0, 20);
    }

    public void draw() {
    }

    public void drawHud() {
    }

    public void drawTutorial() {
    }

    /**
     * A screen that is not opaque draws over its back screen, or over the level when it has none.
     */
    public final void paint() {
        // Share of the offset kept this frame: a frameTime of 25 keeps 0.8, so 240 becomes 192. At
        // 125 or more it drops to 0 at once, and an offset under 2 pixels is set to 0.
        float keep = Math.max(0.0f, 1.0f - App.frameTime / 125.0f);
        offsetX = Math.abs(offsetX) < 2 ? 0 : (int) (offsetX * keep);
        offsetY = Math.abs(offsetY) < 2 ? 0 : (int) (offsetY * keep);
        if (opaque) {
            drawBackground();
        } else if (backScreen != null) {
            // Recurses down the chain of back screens until one is opaque or has no back screen,
            // so stacked dialogs all show.
            backScreen.paint();
        }
        // Only the view content slides; the HUD, tutorial and soft keys are drawn after the
        // translation is undone, so they stay still.
        Renderer.g.translate(offsetX, offsetY);
        if (framed) {
            Renderer.fillColoredRect(0x1f3b57, viewX, viewY, viewWidth, viewHeight);
        }
        if (showsTitle && title != null) {
            App.font.drawString(title, viewX + viewWidth / 2, viewY + 8, 17);
        }
        draw();
        for (int i = 0; i < widgets.size(); i++) {
            ((Widget) widgets.elementAt(i)).draw();
        }
        Renderer.g.translate(-offsetX, -offsetY);
        drawHud();
        drawTutorial();
        if (softKeysEnabled && softKeys[0] != null) {
            // Anchor 36 is BOTTOM|LEFT and 40 is BOTTOM|RIGHT, which pin the soft keys to the
            // lower corners.
            Renderer.drawImage(softKeys[confirmPressed ? 1 : 0], 0, App.screenHeight, 36);
        }
        if (softKeysEnabled && softKeys[2] != null) {
            Renderer.drawImage(softKeys[backPressed ? 3 : 2], App.screenWidth, App.screenHeight, 40);
        }
    }

    public boolean onConfirmPressed() {
        confirmPressed = true;
        return true;
    }

    public boolean onBackPressed() {
        backPressed = true;
        return true;
    }

    public boolean activateSelected() {
        return false;
    }

    public boolean goBack() {
        // A screen without a back screen ignores back, so it cannot close itself this way.
        if (backScreen != null) {
            closeRequested = true;
            return true;
        }
        return false;
    }

    /**
     * Soft keys go to activateSelected and goBack, game actions to onLeft, onRight, onUp, onDown
     * and onFire on press and to onLeftRelease and onRightRelease on release, the rest to
     * handleKey.
     */
    public boolean handleInput(InputEvent event) {
        // Any release clears the pressed states first, so the soft-key images pop back up before
        // the action runs.
        if (!event.pressed) {
            onUserInput();
        }
        if (event.keyCode == App.leftSoftKey) {
            // The action fires on release; the press only shows the pressed image.
            return event.pressed ? onConfirmPressed() : activateSelected();
        }
        if (event.keyCode == App.rightSoftKey) {
            return event.pressed ? onBackPressed() : goBack();
        }
        switch (gameAction(event.keyCode)) {
            case Canvas.LEFT:
                return event.pressed ? onLeft() : onLeftRelease();
            case Canvas.RIGHT:
                return event.pressed ? onRight() : onRightRelease();
            case Canvas.UP:
                // Up, down and fire act on press only; their releases return false.
                return event.pressed && onUp();
            case Canvas.DOWN:
                return event.pressed && onDown();
            case Canvas.FIRE:
                return event.pressed && onFire();
            default:
                return handleKey(event.keyCode, event.pressed);
        }
    }

    /**
     * The standard MIDP game keys: arrows and 2, 4, 6, 8 move, select and 5 fire.
     */
    private static int gameAction(int keyCode) {
        switch (keyCode) {
            // Any code not listed maps to 0, which handleInput passes to handleKey.
            case -1:
            case Canvas.KEY_NUM2:
                return Canvas.UP;
            case -2:
            case Canvas.KEY_NUM8:
                return Canvas.DOWN;
            case -3:
            case Canvas.KEY_NUM4:
                return Canvas.LEFT;
            case -4:
            case Canvas.KEY_NUM6:
                return Canvas.RIGHT;
            case -5:
            case Canvas.KEY_NUM5:
                return Canvas.FIRE;
            default:
                return 0;
        }
    }

    /**
     * A touch on a widget reports its id to the widget's listener, a soft-key corner acts as that
     * soft key, and a touch anywhere else is key 5.
     */
    public void handlePointer(int x, int y, boolean pressed) {
        if (pressed) {
            // Release reuses the code taken on press, so moving off a widget still releases that
            // same widget.
            pointerCode = codeAt(x, y);
        }
        Widget widget = findWidget(pointerCode);
        if (widget != null) {
            // Checked follows the touch, so the widget draws pressed until release; its listener,
            // or this screen, then gets the id with the press state.
            widget.setChecked(pressed);
            (widget.listener != null ? widget.listener : this).handleKey(pointerCode, pressed);
        } else if (pointerCode >= 1000) {
            // Codes of 1000 and above with no widget, such as MenuScreen's rows, go straight to
            // handleKey.
            handleKey(pointerCode, pressed);
        } else {
            // Soft-key codes and KEY_NUM5 go through handleInput like real keys, so a touch on
            // empty space acts as fire on press.
            handleInput(new InputEvent(pointerCode, pressed));
        }
    }

    protected int codeAt(int x, int y) {
        // Soft-key corners are tested in plain screen coordinates and before the widgets, which
        // are tested with the slide offset removed.
        if (softKeysEnabled && softKeys[0] != null && x < softKeys[0].getWidth() && y >= App.screenHeight - softKeys[0].getHeight()) {
            return App.leftSoftKey;
        }
        if (softKeysEnabled && softKeys[2] != null && x >= App.screenWidth - softKeys[2].getWidth() && y >= App.screenHeight - softKeys[2].getHeight()) {
            return App.rightSoftKey;
        }
        for (int i = 0; i < widgets.size(); i++) {
            Widget widget = (Widget) widgets.elementAt(i);
            if (widget.contains(x - offsetX, y - offsetY)) {
                return widget.id;
            }
        }
        return Canvas.KEY_NUM5;
    }

    public boolean handleKey(int keyCode, boolean pressed) {
        return false;
    }

    public boolean onLeft() {
        return false;
    }

    public boolean onRight() {
        return false;
    }

    public boolean onUp() {
        return false;
    }

    public boolean onDown() {
        return false;
    }

    public boolean onFire() {
        // Fire does by default what releasing the left soft key does.
        return activateSelected();
    }

    public boolean onLeftRelease() {
        return false;
    }

    public boolean onRightRelease() {
        return false;
    }
}
