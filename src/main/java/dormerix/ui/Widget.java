package dormerix.ui;

/**
 * Something on a screen that a touch can hit. Its id is what it reports to its listener.
 */
public class Widget {

    public int id;
    public int x;
    public int y;
    public int width;
    public int height;
    protected boolean checked;
    protected boolean selected;
    public Screen listener;

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setListener(Screen listener) {
        this.listener = listener;
    }

    /**
     * The right and bottom edges are excluded, so a widget of zero width or height is never hit.
     */
    public final boolean contains(int px, int py) {
        return px >= x && px < x + width && py >= y && py < y + height;
    }

    /**
     * Draws nothing unless a subclass overrides it.
     */
    public void draw() {
    }
}
