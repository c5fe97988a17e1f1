package dormerix.graphics;

import javax.microedition.lcdui.Image;

/**
 * An image, with the last scaled copy of a part of it kept for the next frame.
 */
public final class Sprite {

    public Image image;
    private Image scaled;
    /**
     * Source rectangle and size of the one cached copy. Alternating between two sizes rebuilds the
     * copy on every call.
     */
    private int[] scaledKey = new int[6];

    public Sprite(Image image) {
        this.image = image;
    }

    public final int getWidth() {
        return image.getWidth();
    }

    public final int getHeight() {
        return image.getHeight();
    }

    /**
     * The part (sx, sy, sw, sh) scaled to dw x dh pixels, by nearest pixel.
     */
    final Image getScaled(int sx, int sy, int sw, int sh, int dw, int dh) {
        int[] key = {sx, sy, sw, sh, dw, dh};
        boolean same = scaled != null;
        for (int i = 0; i < key.length && same; i++) {
            same = key[i] == scaledKey[i];
        }
        if (!same) {
            int[] source = new int[sw * sh];
            image.getRGB(source, 0, sw, sx, sy, sw, sh);
            int[] pixels = new int[dw * dh];
            for (int y = 0; y < dh; y++) {
                // Nearest source row. Example: sh 16 and dh 32 repeat each source row twice.
                int row = (y * sh / dh) * sw;
                for (int x = 0; x < dw; x++) {
                    // x * sw / dw stays below sw because x < dw.
                    pixels[y * dw + x] = source[row + x * sw / dw];
                }
            }
            scaled = Image.createRGBImage(pixels, dw, dh, true);
            // key is a fresh array each call, so it can be stored without copying.
            scaledKey = key;
        }
        return scaled;
    }
}
