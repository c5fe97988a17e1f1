package dormerix.graphics;

import dormerix.core.App;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Drawing on the canvas. World drawing (the 8-argument drawImage) takes landscape coordinates and
 * is turned by 90 degrees when rotated, which is the case on portrait screens.
 */
public final class Renderer {

    public static Graphics g;
    public static boolean rotated = false;
    public static boolean largeScreen = false;
    public static boolean useAnchor = true;

    public static void drawImage(Sprite sprite, int x, int y, int anchor) {
        // With useAnchor off, every image is placed by its top-left corner.
        g.drawImage(sprite.image, x, y, useAnchor ? anchor : Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws the part u0..u1, v0..v1 (fractions) of the sprite with its top-left at (x, top), scaled
     * so the part is bottom - top pixels high.
     */
    public static void drawImage(Sprite sprite, float x, float top, float u0, float v0, float bottom, float u1, float v1) {
        // Fractions become source pixels. Example: u0 0.25 and u1 0.75 on a 64-wide image give sx
        // 16 and sw 32.
        int sx = (int) (u0 * sprite.getWidth());
        int sy = (int) (v0 * sprite.getHeight());
        int sw = (int) (u1 * sprite.getWidth()) - sx;
        int sh = (int) (v1 * sprite.getHeight()) - sy;
        int dh = (int) bottom - (int) top;
        if (sw <= 0 || sh <= 0 || dh <= 0) {
            return;
        }
        // The width keeps the part's aspect ratio: sw 32, sh 16 and dh 24 give dw 48.
        int dw = sw * dh / sh;
        // When rotated, the landscape view is as wide as the screen is high.
        int viewWidth = rotated ? App.screenHeight : App.screenWidth;
        int viewHeight = rotated ? App.screenWidth : App.screenHeight;
        // Parts wholly outside the landscape view are skipped before any scaling is done.
        if (dw <= 0 || x >= viewWidth || x + dw <= 0 || top >= viewHeight || bottom <= 0) {
            return;
        }
        Image image = sprite.image;
        // A scaled copy holds only the part, so the source origin drops to 0, 0.
        if (dw != sw || dh != sh) {
            image = sprite.getScaled(sx, sy, sw, sh, dw, dh);
            sx = 0;
            sy = 0;
        }
        if (rotated) {
            // Landscape x runs down the screen. Landscape y runs leftward from the screen's right
            // edge.
            g.drawRegion(image, sx, sy, dw, dh, 5, App.screenWidth - (int) top, (int) x, Graphics.TOP | Graphics.RIGHT);
        } else {
            g.drawRegion(image, sx, sy, dw, dh, 0, (int) x, (int) top, Graphics.TOP | Graphics.LEFT);
        }
    }

    public static void drawRegion(Sprite sprite, int xSrc, int ySrc, int width, int height, int transform, int x, int y, int anchor) {
        g.drawRegion(sprite.image, xSrc, ySrc, width, height, transform, x, y, anchor);
    }

    public static void setColor(int rgb) {
        g.setColor(rgb);
    }

    public static void fillRect(int x, int y, int width, int height) {
        g.fillRect(x, y, width, height);
    }

    public static void fillColoredRect(int rgb, int x, int y, int width, int height) {
        g.setColor(rgb);
        g.fillRect(x, y, width, height);
    }

    public static void clear(int rgb) {
        // The clip is reset first, so the whole screen is filled whatever clip was left before.
        g.setClip(0, 0, App.screenWidth, App.screenHeight);
        fillColoredRect(rgb, 0, 0, App.screenWidth, App.screenHeight);
    }

    /**
     * A line in screen coordinates; the power meter's portrait branch turns its own points.
     */
    public static void drawLine(int rgb, int x1, int y1, int x2, int y2) {
        g.setColor(rgb);
        g.drawLine(x1, y1, x2, y2);
    }
}
