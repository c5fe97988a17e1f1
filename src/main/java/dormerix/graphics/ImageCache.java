/*
 * Keeps one Sprite per resource path in a static table, so repeated loads of a path return the
 * same object until it is released. load throws on a missing or unreadable image, while tryLoad
 * returns null. loadPersistent also records the sprite in a list that release checks first, so
 * those sprites stay cached however often release is called.
 */
package dormerix.graphics;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;
import javax.microedition.lcdui.Image;

/**
 * Loads images once by path. Persistent ones stay when released.
 */
public final class ImageCache {

    private static Hashtable cache = new Hashtable();
    private static Vector persistent = new Vector();

    public static Sprite load(String path) {
        Sprite sprite = tryLoad(path);
        if (sprite == null) {
            throw new RuntimeException("Missing image " + path);
        }
        return sprite;
    }

    /**
     * Null when the image is absent.
     */
    public static Sprite tryLoad(String path) {
        Sprite sprite = (Sprite) cache.get(path);
        if (sprite != null) {
            return sprite;
        }
        // Only a cache miss reaches the resource stream, so each path's image is decoded once
        // until its sprite is released.
        InputStream in = ImageCache.class.getResourceAsStream(path);
        if (in == null) {
            return null;
        }
        try {
            sprite = new Sprite(Image.createImage(in));
            in.close();
        } catch (IOException e) {
            // A failed decode is not cached, so the next call for the same path tries to read it
            // again.
            return null;
        }
        cache.put(path, sprite);
        return sprite;
    }

    public static Sprite loadPersistent(String path) {
        Sprite sprite = load(path);
        persistent.addElement(sprite);
        return sprite;
    }

    /**
     * Drops the sprite from the cache; it stays usable by whoever holds it.
     */
    public static void release(Sprite sprite) {
        // Persistent sprites return early here, so the images Assets loads are never dropped from
        // the table.
        if (persistent.contains(sprite)) {
            return;
        }
        // The table is keyed by path, not by sprite, so every key is checked to find the entries
        // that hold this sprite.
        java.util.Enumeration paths = cache.keys();
        while (paths.hasMoreElements()) {
            Object path = paths.nextElement();
            if (cache.get(path) == sprite) {
                cache.remove(path);
            }
        }
    }
}
