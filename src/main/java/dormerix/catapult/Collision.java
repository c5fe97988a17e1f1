/*
 * Each frame, update scans the grid cells at and beside the player's cell. For each hittable
 * object the player's box touches, it marks the object used, calls its hit, then passes the type
 * to score and the spot to addFlash. score raises the combo, the mission stats and the
 * achievements. The four flash slots are shared by update, addFlash and render, and reset ends
 * every flash at once. load must run before render draws any flash.
 */
package dormerix.catapult;

import dormerix.graphics.ImageCache;
import dormerix.graphics.Renderer;
import dormerix.graphics.Sprite;
import java.util.Vector;

/**
 * Finds the objects the flying player touches, scores the hits and shows a short flash on each.
 */
public final class Collision {

    /**
     * Matches the 512 that Parallax passes to grid.add, so an object's cell is x / 512; x 1300
     * lies in cell 2.
     */
    private static final int CELL_SIZE = 512;
    /**
     * Milliseconds a flash stays drawn.
     */
    private static final int FLASH_TIME = 250;
    // Achievement of each object type, -1 for none.
    private static final int[] achievements = {-1, 15, 16, 13, 12, 17, 14, -1};
    private static Sprite flash;
    /**
     * Four parallel slots; a slot whose time is 0 is free and not drawn.
     */
    private static int[] flashX = new int[4];
    private static int[] flashY = new int[4];
    private static int[] flashTime = new int[4];

    public static void load() {
        flash = ImageCache.load("/gameplay/flash.png");
    }

    public static void reset() {
        for (int i = 0; i < flashTime.length; i++) {
            flashTime[i] = 0;
        }
    }

    /**
     * Ages the flashes, clears the combo on a hard crash (state 8) and acts on every object the flying
     * player touches. The player's box is stretched over this frame's move, so a fast flight does
     * not pass through an object between two frames.
     */
    public static void update(int ms) {
        for (int i = 0; i < flashTime.length; i++) {
            // Clamped at 0 so an expired slot reads as free and addFlash reuses it first.
            flashTime[i] = Math.max(flashTime[i] - ms, 0);
        }
        FlyingCharacter player = LevelScroller.getCurrentPlayer();
        if (player.state == 8) {
            ScoreTracker.combo = 0;
        }
        // Only state 5 collides; a zero delta also returns here, which keeps the 1000 / ms
        // impulses in Projectile.hit from dividing by zero.
        if (player.state != 5 || ms <= 0) {
            return;
        }
        float moveX = player.velocity.x * ms / 1000.0f;
        float moveY = player.velocity.y * ms / 1000.0f;
        // The box is 80 wide and 90 tall above posY, widened by the move; posX 1000, velocity.x
        // 600 and ms 50 give moveX 30, so left 960 and right 1070.
        float left = player.posX - 40.0f + Math.min(moveX, 0.0f);
        float right = player.posX + 40.0f + Math.max(moveX, 0.0f);
        float top = player.posY - 90.0f + Math.min(moveY, 0.0f);
        float bottom = player.posY + Math.max(moveY, 0.0f);
        Vector[] cells = LevelScroller.grid.cells;
        // Neighbour cells are scanned too, as the box can reach past its own cell's edges; posX
        // 1300 scans cells 1 to 3.
        int cell = (int) player.posX / CELL_SIZE;
        for (int c = Math.max(cell - 1, 0); c <= cell + 1 && c < cells.length; c++) {
            for (int i = 0; cells[c] != null && i < cells[c].size(); i++) {
                Projectile obj = (Projectile) cells[c].elementAt(i);
                // Centre-based overlap with strict bounds, so touching edges do not count; used
                // keeps each object to one hit, and SCENERY types are never hit.
                if (!obj.used && obj.type < Projectile.SCENERY && obj.x + obj.width / 2 > left && obj.x - obj.width / 2 < right
                        && obj.y + obj.height / 2 > top && obj.y - obj.height / 2 < bottom) {
                    obj.used = true;
                    obj.hit(player, ms);
                    score(obj.type);
                    addFlash(obj.x, obj.y);
                }
            }
        }
    }

    private static void score(int type) {
        ScoreTracker.combo++;
        // Fires only on the step from 4 to 5, so one combo run feeds achievement 2 once.
        if (ScoreTracker.combo == 5) {
            ScreenFader.addProgress(2, 1.0f);
        }
        EffectsManager.add(EffectsManager.HITS, 1.0f);
        // Raises the COMBO stat to equal the combo; stat 3 with combo 4 adds 1.
        if (ScoreTracker.combo > EffectsManager.get(EffectsManager.COMBO)) {
            EffectsManager.add(EffectsManager.COMBO, ScoreTracker.combo - EffectsManager.get(EffectsManager.COMBO));
        }
        ScreenFader.addProgress(18, 1.0f);
        if (achievements[type] >= 0) {
            ScreenFader.addProgress(achievements[type], 1.0f);
        }
    }

    // Takes the slot closest to running out.
    private static void addFlash(int x, int y) {
        // Picks the slot with the least time left; free slots (0) win, and ties go to the lowest
        // index.
        int slot = 0;
        for (int i = 1; i < flashTime.length; i++) {
            if (flashTime[i] < flashTime[slot]) {
                slot = i;
            }
        }
        flashX[slot] = x;
        flashY[slot] = y;
        flashTime[slot] = FLASH_TIME;
    }

    /**
     * False when an object the player can hit already lies within 250 units.
     */
    public static boolean isFree(float x, float y) {
        Vector[] cells = LevelScroller.grid.cells;
        int cell = (int) x / CELL_SIZE;
        // The same three-cell scan as update, but used objects still count here.
        for (int c = Math.max(cell - 1, 0); c <= cell + 1 && c < cells.length; c++) {
            for (int i = 0; cells[c] != null && i < cells[c].size(); i++) {
                Projectile obj = (Projectile) cells[c].elementAt(i);
                if (obj.type < Projectile.SCENERY && Math.abs(obj.x - x) < 250.0f && Math.abs(obj.y - y) < 250.0f) {
                    return false;
                }
            }
        }
        return true;
    }

    public static void render() {
        float scale = LevelScroller.scale;
        for (int i = 0; i < flashTime.length; i++) {
            if (flashTime[i] > 0) {
                // World to screen, placing the flash centred on the hit point.
                float left = LevelScroller.offsetX + (flashX[i] - flash.getWidth() / 2.0f - LevelScroller.cameraX) * scale;
                float top = LevelScroller.offsetY + (flashY[i] - flash.getHeight() / 2.0f - LevelScroller.cameraY) * scale;
                Renderer.drawImage(flash, left, top, 0.0f, 0.0f, top + flash.getHeight() * scale, 1.0f, 1.0f);
            }
        }
    }
}
