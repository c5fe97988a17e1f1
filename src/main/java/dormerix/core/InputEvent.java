package dormerix.core;

/**
 * A key press or release handed to the shown screen.
 */
public final class InputEvent {

    /**
     * Either a device key code or a code made by Screen.codeAt for a touch.
     */
    public final int keyCode;
    public final boolean pressed;

    public InputEvent(int keyCode, boolean pressed) {
        this.keyCode = keyCode;
        this.pressed = pressed;
    }
}
