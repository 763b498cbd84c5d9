package app.asset;

import java.util.HashMap;
import java.util.Map;

/**
 * Shares icons: of equal icons (the same image or glyph at the same size and colour) the first one
 * asked for is kept and handed out, so its image is read or drawn once.
 */
public class IconCache {

    private static final Map<Icon, Icon> icons = new HashMap<>();

    public static synchronized Icon get(Icon icon) {
        Icon cached = icons.putIfAbsent(icon, icon);
        return cached == null ? icon : cached;
    }
}
