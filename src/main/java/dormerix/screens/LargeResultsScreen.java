package dormerix.screens;

import dormerix.core.App;
import dormerix.graphics.ImageCache;
import dormerix.graphics.Renderer;

/**
 * The results on large screens: wider lines, each distance beside its rat's head.
 */
public final class LargeResultsScreen extends ResultsScreen {

    public LargeResultsScreen() {
        // Rows are as tall as a head image plus 4 pixels, so the heads don't overlap.
        lineHeight = ImageCache.load("/menu/rat_head_1.png").getHeight() + 4;
    }

    public void draw() {
        super.draw();
        // Same first row as ResultsScreen, whose five rat lines come first.
        int y = viewY + 8 + lineHeight * 2;
        for (int i = 0; i < 5; i++) {
            // Anchor 24 is TOP | RIGHT, so each head ends a sixth of the screen width left of
            // centre.
            Renderer.drawImage(ImageCache.load("/menu/rat_head_" + (i + 1) + ".png"), viewX + viewWidth / 2 - App.screenWidth / 6, y + i * lineHeight, 24);
        }
    }
}
