package dormerix.catapult;

import dormerix.graphics.Renderer;
import dormerix.graphics.Sprite;

/**
 * Draws the characters in the world. One sprite pixel is one world unit.
 */
public final class Terrain {

    // Screen offsets of the world area, pushed by LevelScroller.fitViewport.
    public static float offsetX = 0.0f;
    public static float offsetY = 0.0f;

    public static void init() {
        offsetX = LevelScroller.offsetX;
        offsetY = LevelScroller.offsetY;
    }

    /**
     * Draws the sprite centred on posX with its bottom edge at posY.
     */
    public static void drawCharacter(FlyingCharacter player, Sprite sprite) {
        float scale = LevelScroller.scale;
        float left = offsetX + (player.posX - sprite.getWidth() / 2.0f - LevelScroller.cameraX) * scale;
        float top = offsetY + (player.posY - sprite.getHeight() - LevelScroller.cameraY) * scale;
        Renderer.drawImage(sprite, left, top, 0.0f, 0.0f, top + sprite.getHeight() * scale, 1.0f, 1.0f);
    }
}
