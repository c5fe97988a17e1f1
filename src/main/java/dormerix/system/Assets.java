/*
 * Holds the menu images the screens share, as static fields that stay null until load runs, so
 * load must come before any screen reads them. Each image goes through ImageCache.loadPersistent.
 * A missing file therefore throws at start, and ImageCache.release never drops these sprites.
 */
package dormerix.system;

import dormerix.graphics.ImageCache;
import dormerix.graphics.Sprite;

/**
 * Images shared by the screens, loaded once at start.
 */
public final class Assets {

    public static Sprite background;
    public static Sprite tile;
    public static Sprite okIcon;
    public static Sprite okIconPressed;
    public static Sprite backIcon;
    public static Sprite backIconPressed;
    public static Sprite arrowLeft;
    public static Sprite arrowLeftPressed;
    public static Sprite arrowRight;
    public static Sprite arrowRightPressed;
    public static Sprite pauseIcon;

    /**
     * Each _s file is the pressed image paired with the icon before it, matching the normal and
     * pressed pairs that setSoftKeys and Button take.
     */
    public static void load() {
        background = ImageCache.loadPersistent("/menu/background.png");
        tile = ImageCache.loadPersistent("/menu/tile.png");
        okIcon = ImageCache.loadPersistent("/menu/ok.png");
        okIconPressed = ImageCache.loadPersistent("/menu/ok_s.png");
        backIcon = ImageCache.loadPersistent("/menu/back.png");
        backIconPressed = ImageCache.loadPersistent("/menu/back_s.png");
        arrowLeft = ImageCache.loadPersistent("/menu/arrow_left.png");
        arrowLeftPressed = ImageCache.loadPersistent("/menu/arrow_left_s.png");
        arrowRight = ImageCache.loadPersistent("/menu/arrow_right.png");
        arrowRightPressed = ImageCache.loadPersistent("/menu/arrow_right_s.png");
        pauseIcon = ImageCache.loadPersistent("/menu/pause.png");
    }
}
