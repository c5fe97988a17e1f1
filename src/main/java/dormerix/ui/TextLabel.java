package dormerix.ui;

import dormerix.core.App;
import dormerix.core.TextPainter;
import dormerix.graphics.Renderer;
import java.util.Vector;

/**
 * Text wrapped inside a box. A framed label paints its box while it has text; a scrollable one
 * scrolls text taller than the box.
 */
public final class TextLabel {

    private boolean framed;
    private boolean scrollable;
    private int x;
    private int y;
    private int width;
    private int height;
    private String text = "";
    private Vector lines = new Vector();
    private float scroll;

    public TextLabel(boolean framed, int x, int y, int width, int height) {
        this.framed = framed;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setText(String text) {
        this.text = text;
        // "+" marks a forced line break. Lines wrap at the width less 8, which leaves the 4 px
        // margin draw() keeps on each side. New text always starts unscrolled.
        lines = TextPainter.split(text, "+", width - 8, 0);
        scroll = 0;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /**
     * Scrolls 20 pixels a second and starts over after the last line has passed.
     */
    public void update(float seconds) {
        // Pixels by which the text plus its 8 px padding exceeds the box. For example, 5 lines of
        // a 12 px font in a 50 px box give 5 * 12 + 8 - 50 = 18.
        int overflow = lines.size() * App.font.getHeight() + 8 - height;
        if (scrollable && overflow > 0) {
            scroll += seconds * 20.0f;
            // Restarts only once the text has moved one more line height past the overflow, so the
            // last line scrolls fully out first.
            if (scroll > overflow + App.font.getHeight()) {
                scroll = 0;
            }
        }
    }

    public void draw() {
        if (framed && text.trim().length() > 0) {
            Renderer.fillColoredRect(0x1f3b57, x, y, width, height);
        }
        Renderer.g.setClip(x, y, width, height);
        for (int i = 0; i < lines.size(); i++) {
            TextPainter.draw((String) lines.elementAt(i), x + width / 2, y + 4 - (int) scroll + i * App.font.getHeight(), 17, 0);
        }
        // Restores the full-screen clip, not whatever clip was set before draw().
        Renderer.g.setClip(0, 0, App.screenWidth, App.screenHeight);
    }
}
