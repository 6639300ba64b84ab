package app.core.common.base.lang.util;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * String checks, result messages and the AES helpers of the request layer.
 */
public final class StringUtils {
    private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean isAnyEmpty(CharSequence[] values) {
        if (values == null) {
            return true;
        }
        for (CharSequence value : values) {
            if (isEmpty(value)) {
                return true;
            }
        }
        return false;
    }

    public static String empty() {
        return "";
    }

    /** The first of the two that is not empty; "" when both are. */
    public static String firstNonEmpty(String first, String second) {
        if (!isEmpty(first)) {
            return first;
        }
        return isEmpty(second) ? "" : second;
    }

    /** "code: message", then the detail on the next line when there is one. */
    public static String format(int code, String message, String detail) {
        StringBuilder builder = new StringBuilder().append(code).append(": ").append(message);
        if (!TextUtils.isEmpty(detail)) {
            builder.append('\n').append(detail);
        }
        return builder.toString();
    }

    /** A result as JSON: {"code": code, "message": message, "detail": detail}. */
    public static String buildResult(int code, String message, String detail) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("message", message == null ? "" : message);
            json.put("detail", detail == null ? "" : detail);
        } catch (JSONException e) {
            return "{}";
        }
        return json.toString();
    }

    /** 32 random letters and digits: the first 16 serve as an AES key, the last 16 as its IV. */
    public static String randomKey() {
        StringBuilder builder = new StringBuilder(32);
        for (int i = 0; i < 32; i++) {
            builder.append(KEY_CHARS.charAt(RANDOM.nextInt(KEY_CHARS.length())));
        }
        return builder.toString();
    }

    /** AES/CBC/PKCS5Padding of the data with the key and IV given as text (16 characters each). */
    public static byte[] encrypt(byte[] data, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"),
                    new IvParameterSpec(iv.getBytes("UTF-8")));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException("encryption failed", e);
        }
    }
}
