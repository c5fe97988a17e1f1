package dormerix.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * The texts of one language. The file is UTF-8, one key a line followed by a tab-separated text
 * for each language; empty lines and lines starting with '#' are skipped.
 */
public final class TextLoader {

    /**
     * Key to the text of the one language given to load.
     */
    private Hashtable texts = new Hashtable();

    public static TextLoader load(String path, int language) {
        TextLoader loader = new TextLoader();
        StringBuffer content = new StringBuffer();
        try {
            InputStream in = TextLoader.class.getResourceAsStream(path);
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            int c;
            while ((c = reader.read()) != -1) {
                content.append((char) c);
            }
            reader.close();
        } catch (IOException e) {
            throw new RuntimeException("Cannot read " + path);
        }
        String all = content.toString();
        int start = 0;
        while (start < all.length()) {
            // Lines end at '\n'; a trailing '\r' is removed by trim.
            int end = all.indexOf('\n', start);
            if (end < 0) {
                end = all.length();
            }
            String line = all.substring(start, end).trim();
            start = end + 1;
            if (line.length() == 0 || line.charAt(0) == '#') {
                continue;
            }
            int field = 0;
            int from = 0;
            int tab = line.indexOf('\t');
            // Skips language + 1 tabs to reach that language's text. Example: language 1 on
            // "K\tA\tB" gives "B". A line with fewer texts gives its last one.
            while (tab >= 0 && field <= language) {
                from = tab + 1;
                tab = line.indexOf('\t', from);
                field++;
            }
            // Every line that is not a comment must hold a tab; without one, substring(0, -1)
            // throws.
            loader.texts.put(line.substring(0, line.indexOf('\t')), line.substring(from, tab < 0 ? line.length() : tab));
        }
        return loader;
    }

    /**
     * The text of key, or the key itself when it has none.
     */
    public String get(int language, String key) {
        // language is not used here; the table holds only the language given to load.
        String text = (String) texts.get(key);
        return text == null ? key : text;
    }

    /**
     * The text of key with every token replaced by value.
     */
    public String getFormatted(int language, String key, String token, String value) {
        String text = get(language, key);
        int at;
        // Each search starts from the beginning, so token must be non-empty and value must not
        // contain it, or the loop never ends.
        while ((at = text.indexOf(token)) >= 0) {
            text = text.substring(0, at) + value + text.substring(at + token.length());
        }
        return text;
    }
}
