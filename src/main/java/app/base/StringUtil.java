package app.base;

/**
 * Empty-string defaults.
 */
public final class StringUtil {
    private StringUtil() {
    }

    public static String blank() {
        return "";
    }

    public static String blankIfNull(String text) {
        return text == null ? "" : text;
    }
}
