package app.text;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Encodes text for a URL query (UTF-8, form encoding); null becomes "". */
public class StringEncoder {
    private static final StringEncoder instance = new StringEncoder();

    public static StringEncoder getInstance() {
        return instance;
    }

    public String encode(String text) {
        if (text == null) return "";
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
