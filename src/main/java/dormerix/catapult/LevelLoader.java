package dormerix.catapult;

import dormerix.graphics.ImageCache;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads a level in the steps of the loading screen: the viewport and the characters, the
 * background bands, then the level state.
 */
public final class LevelLoader {

    private String loadedPath = null;

    public void init() {
        LevelScroller.fitViewport();
    }

    /**
     * Reads the background of a level file into LevelScroller.background. The file has one
     * element a line, "band image x y" separated by single spaces; lines starting with '#' are
     * comments. A file already loaded is not read again.
     */
    public void loadLevel(String path) {
        if (path.equals(loadedPath)) {
            return;
        }
        Layer layer = new Layer();
        try {
            InputStream in = getClass().getResourceAsStream(path);
            StringBuffer line = new StringBuffer();
            int c;
            do {
                c = in.read();
                if (c == '\n' || c == -1) {
                    addElement(layer, line.toString().trim());
                    line.setLength(0);
                } else {
                    line.append((char) c);
                }
            } while (c != -1);
            in.close();
        } catch (IOException e) {
            throw new RuntimeException("Cannot read " + path);
        }
        LevelScroller.background = layer;
        loadedPath = path;
    }

    private static void addElement(Layer layer, String line) {
        if (line.length() == 0 || line.charAt(0) == '#') {
            return;
        }
        String[] fields = new String[4];
        int start = 0;
        for (int i = 0; i < fields.length; i++) {
            int end = line.indexOf(' ', start);
            if (end < 0) {
                end = line.length();
            }
            fields[i] = line.substring(start, end);
            start = end + 1;
        }
        layer.add(Integer.parseInt(fields[0]), ImageCache.load(fields[1]), Integer.parseInt(fields[2]), Integer.parseInt(fields[3]));
    }

    public void finish() {
        LevelScroller.initLevel();
    }
}
