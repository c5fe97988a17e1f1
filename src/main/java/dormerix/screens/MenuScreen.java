package dormerix.screens;

import dormerix.core.App;
import dormerix.core.TextPainter;
import dormerix.graphics.Renderer;
import dormerix.ui.Screen;
import java.util.Vector;

/**
 * A list of text rows centred in the view. Up and down move the selection with wrap-around;
 * fire or OK activates it; a touched row reports 1000 + its index.
 */
public class MenuScreen extends Screen {

    public int selectedItem = 0;
    private Vector items = new Vector();

    public void addItem(String text) {
        items.addElement(text);
    }

    protected void setItem(int index, String text) {
        items.setElementAt(text, index);
    }

    public void activateMenu(int index) {
    }

    /**
     * The view is the middle of the screen, half its width and height.
     */
    public void resetLayout() {
        viewWidth = App.screenWidth / 2;
        viewHeight = App.screenHeight / 2;
        viewX = (App.screenWidth - viewWidth) / 2;
        viewY = (App.screenHeight - viewHeight) / 2;
        lastHeight = viewHeight;
    }

    private int rowHeight() {
        return App.font.getHeight() + 6;
    }

    private int firstRowY() {
        // Rows are centred vertically. Example: 3 rows of 22 pixels in a 120-high view start 27
        // below viewY.
        return viewY + (viewHeight - items.size() * rowHeight()) / 2;
    }

    public void draw() {
        // Rows are at most 320 pixels wide and are centred in the view.
        int width = Math.min(viewWidth, 320);
        for (int i = 0; i < items.size(); i++) {
            int y = firstRowY() + i * rowHeight();
            Renderer.fillColoredRect(i == selectedItem ? 0xf99e53 : 0x1f3b57, viewX + (viewWidth - width) / 2, y + 1, width, rowHeight() - 2);
            // Anchor 3 is HCENTER | VCENTER; TextPainter shifts the text up by half its height.
            TextPainter.draw((String) items.elementAt(i), viewX + viewWidth / 2, y + rowHeight() / 2, 3, 0);
        }
    }

    protected int codeAt(int x, int y) {
        // Touch points are shifted back by the slide offset to match where the rows are drawn.
        int row = (y - offsetY - firstRowY()) / rowHeight();
        // The y >= check is needed because division rounds toward zero, so a point just above the
        // first row would also give row 0.
        if (y - offsetY >= firstRowY() && row < items.size() && x - offsetX >= viewX && x - offsetX < viewX + viewWidth) {
            return 1000 + row;
        }
        return super.codeAt(x, y);
    }

    public boolean onUp() {
        // Adding size first keeps the index non-negative: with 3 rows, 0 goes to 2. The menu needs
        // at least one row, or % divides by zero.
        selectedItem = (selectedItem + items.size() - 1) % items.size();
        return true;
    }

    public boolean onDown() {
        selectedItem = (selectedItem + 1) % items.size();
        return true;
    }

    public boolean activateSelected() {
        activateMenu(selectedItem);
        return true;
    }

    /**
     * A touched row is selected on press and activated on release.
     */
    public boolean handleKey(int keyCode, boolean pressed) {
        // Codes from 1000 up are rows, as given by codeAt. Any other code is left unhandled.
        if (keyCode >= 1000 && keyCode - 1000 < items.size()) {
            selectedItem = keyCode - 1000;
            if (!pressed) {
                activateMenu(selectedItem);
            }
            return true;
        }
        return false;
    }
}
