package dormerix.catapult;

import dormerix.core.GameCanvas;
import dormerix.graphics.Renderer;
import dormerix.graphics.Sprite;
import java.util.Vector;

/**
 * The background bands read from the level file. Each element is an image with its top-left at
 * (x, y) in its band; elements are bucketed by x so only the visible ones are walked.
 */
public final class Layer {

    // Elements as {band, x, y, index in sprites}.
    private Vector elements = new Vector();
    private Vector sprites = new Vector();
    private Vector[] cells;
    private int cellSize;

    void add(int band, Sprite sprite, int x, int y) {
        elements.addElement(new int[] {band, x, y, sprites.size()});
        sprites.addElement(sprite);
    }

    /**
     * Buckets the elements into cells of cellSize units by x. Elements are no wider than a cell.
     */
    public void setup(int cellSize) {
        this.cellSize = cellSize;
        int count = 1;
        for (int i = 0; i < elements.size(); i++) {
            count = Math.max(count, ((int[]) elements.elementAt(i))[1] / cellSize + 1);
        }
        cells = new Vector[count];
        for (int i = 0; i < elements.size(); i++) {
            int[] element = (int[]) elements.elementAt(i);
            int cell = element[1] / cellSize;
            if (cells[cell] == null) {
                cells[cell] = new Vector();
            }
            cells[cell].addElement(element);
        }
    }

    /**
     * Draws the elements of bands firstBand to lastBand that are on screen, moved by the camera,
     * DrawOffset.x and dy, at LevelScroller's scale. The anchor is top-left (20).
     */
    public void draw(int firstBand, int lastBand, int dy, int anchor) {
        float scale = LevelScroller.scale;
        // The visible span in the band's own x, one cell wider on the left for elements that
        // start before it.
        float viewLeft = LevelScroller.cameraX - DrawOffset.x - LevelScroller.offsetX / scale;
        float viewRight = viewLeft + Math.max(GameCanvas.width, GameCanvas.height) / scale;
        int last = Math.min((int) (viewRight / cellSize), cells.length - 1);
        for (int cell = Math.max((int) (viewLeft / cellSize) - 1, 0); cell <= last; cell++) {
            for (int i = 0; cells[cell] != null && i < cells[cell].size(); i++) {
                int[] element = (int[]) cells[cell].elementAt(i);
                if (element[0] < firstBand || element[0] > lastBand) {
                    continue;
                }
                Sprite sprite = (Sprite) sprites.elementAt(element[3]);
                float left = LevelScroller.offsetX + (element[1] + DrawOffset.x - LevelScroller.cameraX) * scale;
                float top = LevelScroller.offsetY + (element[2] + dy - LevelScroller.cameraY) * scale;
                Renderer.drawImage(sprite, left, top, 0.0f, 0.0f, top + sprite.getHeight() * scale, 1.0f, 1.0f);
            }
        }
    }
}
