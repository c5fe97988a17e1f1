package dormerix.catapult;

import java.util.Vector;

/**
 * The level's objects, bucketed into cells by x / cellSize, so only the cells near the camera are
 * walked.
 */
public final class SpatialGrid {

    // One Vector of Projectiles per cell; null while empty.
    Vector[] cells;

    public void init(int maxCells) {
        cells = new Vector[maxCells];
    }

    /**
     * Objects left of x 0 or past the last cell are dropped.
     */
    public void add(Projectile obj, int cellSize) {
        int cell = obj.x / cellSize;
        if (obj.x < 0 || cell >= cells.length) {
            return;
        }
        if (cells[cell] == null) {
            cells[cell] = new Vector();
        }
        cells[cell].addElement(obj);
    }

    public void update(int ms, int minCell, int maxCell) {
        for (int cell = minCell; cell <= maxCell && cell < cells.length; cell++) {
            for (int i = 0; cells[cell] != null && i < cells[cell].size(); i++) {
                ((Projectile) cells[cell].elementAt(i)).update(ms);
            }
        }
    }

    /**
     * Scenery first, then the objects the player can hit, so scenery stays behind them.
     */
    public void render(int minCell, int maxCell) {
        for (int pass = 0; pass < 2; pass++) {
            for (int cell = minCell; cell <= maxCell && cell < cells.length; cell++) {
                for (int i = 0; cells[cell] != null && i < cells[cell].size(); i++) {
                    Projectile obj = (Projectile) cells[cell].elementAt(i);
                    if ((obj.type >= Projectile.SCENERY) == (pass == 0)) {
                        obj.render();
                    }
                }
            }
        }
    }
}
