package dormerix.core;

import dormerix.graphics.Renderer;
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A font and the drawing of text: white with a dark shadow, so it reads on light and dark
 * backgrounds.
 */
public final class TextPainter {

    /**
     * Background colour of the rotated text image; pixels of exactly this colour turn transparent.
     */
    private static final int KEY_COLOR = 0x000000;
    private final Font font;

    public TextPainter(Font font) {
        this.font = font;
    }

    public final int getHeight() {
        return font.getHeight();
    }

    /**
     * Text is drawn as given.
     */
    public final String prepare(String text) {
        return text;
    }

    /**
     * lcdui text has no vertical centre anchor, so a centred line is moved up by half its height.
     */
    public final void drawString(String text, int x, int y, int anchor) {
        Graphics g = Renderer.g;
        if ((anchor & Graphics.VCENTER) != 0) {
            // Example: a 16-pixel font centred on y 100 is drawn from top 92.
            y -= font.getHeight() / 2;
            anchor &= ~Graphics.VCENTER;
        }
        // lcdui needs one vertical and one horizontal anchor bit, so TOP and LEFT fill in for any
        // that are missing.
        if ((anchor & (Graphics.TOP | Graphics.BOTTOM | Graphics.BASELINE)) == 0) {
            anchor |= Graphics.TOP;
        }
        if ((anchor & (Graphics.LEFT | Graphics.RIGHT | Graphics.HCENTER)) == 0) {
            anchor |= Graphics.LEFT;
        }
        g.setFont(font);
        // The shadow is drawn first, one pixel down and right, so the white text lies on top of
        // it.
        g.setColor(0x000000);
        g.drawString(text, x + 1, y + 1, anchor);
        g.setColor(0xffffff);
        g.drawString(text, x, y, anchor);
    }

    /**
     * Draws the text turned by 90 degrees, as Renderer turns the world on portrait screens.
     */
    public final void drawStringRotated(String text, int x, int y, int anchor) {
        int w = font.stringWidth(text) + 1;
        int h = font.getHeight();
        Image image = Image.createImage(w, h);
        Graphics g = image.getGraphics();
        g.setColor(KEY_COLOR);
        g.fillRect(0, 0, w, h);
        g.setFont(font);
        g.setColor(0xffffff);
        g.drawString(text, 0, 0, Graphics.TOP | Graphics.LEFT);
        int[] pixels = new int[w * h];
        image.getRGB(pixels, 0, w, 0, 0, w, h);
        // Every pixel that is not the background is made fully opaque, keeping its colour.
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (pixels[i] & 0xffffff) == KEY_COLOR ? 0 : pixels[i] | 0xff000000;
        }
        // Transform 5 is the Game API's 90-degree rotation, the same turn Renderer uses for the
        // world.
        Renderer.g.drawRegion(Image.createRGBImage(pixels, w, h, true), 0, 0, w, h, 5, x, y, anchor);
    }

    public static void draw(String text, int x, int y, int anchor, int fontIndex) {
        App.getFont(fontIndex).drawString(text, x, y, anchor);
    }

    /**
     * Splits text at each separator, then wraps every part into lines no wider than width.
     */
    public static Vector split(String text, String separator, int width, int fontIndex) {
        // Widths are measured with the same font that will draw the lines.
        Font font = App.getFont(fontIndex).font;
        Vector lines = new Vector();
        int start = 0;
        while (start >= 0) {
            int end = text.indexOf(separator, start);
            String part = end < 0 ? text.substring(start) : text.substring(start, end);
            String line = "";
            int from = 0;
            // <= takes the last word, after the final space. Setting from past the end then stops
            // the loop.
            while (from <= part.length()) {
                int space = part.indexOf(' ', from);
                String word = part.substring(from, space < 0 ? part.length() : space);
                // A word wider than width still gets a line of its own and is never split.
                if (line.length() > 0 && font.stringWidth(line + " " + word) > width) {
                    lines.addElement(line);
                    line = word;
                } else {
                    line = line.length() > 0 ? line + " " + word : word;
                }
                from = space < 0 ? part.length() + 1 : space + 1;
            }
            // Each part adds at least one line. An empty part, such as one between two separators
            // in a row, gives a blank line.
            lines.addElement(line);
            // separator must be non-empty, or start never advances.
            start = end < 0 ? -1 : end + separator.length();
        }
        return lines;
    }
}
