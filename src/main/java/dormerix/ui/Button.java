/*
 * A Widget that draws one sprite at its top-left corner: the pressed sprite while checked,
 * otherwise the selected or normal one. While it is selected, an orange frame 3 pixels wider on
 * every side is drawn first. Its size comes from the normal sprite, which must not be null. An
 * optional label is drawn at its centre, turned when Renderer is rotated.
 */
package dormerix.ui;

import dormerix.core.App;
import dormerix.graphics.Renderer;
import dormerix.graphics.Sprite;

/**
 * An image button: pressed while checked, framed while selected, with an optional label.
 */
public final class Button extends Widget {

    private Sprite normalImage;
    private Sprite pressedImage;
    private Sprite selectedImage;
    private String text;
    private int anchor;
    private float direction;

    public Button(int x, int y, Sprite normal, Sprite pressed, Sprite selected, int id) {
        this.x = x;
        this.y = y;
        this.width = normal.getWidth();
        this.height = normal.getHeight();
        this.normalImage = normal;
        this.pressedImage = pressed;
        this.selectedImage = selected;
        this.id = id;
    }

    public Button(int x, int y, Sprite normal, Sprite pressed, int id) {
        // With no separate selected sprite, the normal one is drawn while selected, and only the
        // frame marks the selection.
        this(x, y, normal, pressed, normal, id);
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    /**
     * A pressed button is drawn moved this many pixels sideways.
     */
    public void setDirection(float direction) {
        this.direction = direction;
    }

    public void draw() {
        if (selected) {
            Renderer.fillColoredRect(0xf99e53, x - 3, y - 3, width + 6, height + 6);
        }
        if (checked) {
            // Anchor 20 is TOP|LEFT, so x, y is the top-left corner; direction is cut to whole
            // pixels, so 2.7 moves the image by 2.
            Renderer.drawImage(pressedImage, x + (int) direction, y, 20);
        } else {
            Renderer.drawImage(selected ? selectedImage : normalImage, x, y, 20);
        }
        if (text != null) {
            if (Renderer.rotated) {
                App.font.drawStringRotated(text, x + width / 2, y + height / 2, 3);
            } else {
                // Adding 2 (VCENTER) makes TextPainter raise the label by half the font height.
                // With the default anchor of 0, TextPainter then adds LEFT, so the label starts at
                // the centre unless setAnchor gave HCENTER.
                App.font.drawString(text, x + width / 2, y + height / 2, anchor | 2);
            }
        }
    }
}
