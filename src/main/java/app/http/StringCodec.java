package app.http;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** How SdkInfo keeps its fields encoded: Base64 of the UTF-8 text; null stays null. */
public final class StringCodec {
    private StringCodec() {
    }

    public static String encode(String text) {
        return text == null ? null : Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String encoded) {
        return encoded == null ? null : new String(Base64.decode(encoded, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
