package app.privacy;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Short toasts, RSA encryption of request keys, and device ids kept in small files so they
 * outlive the app's preferences.
 */
public final class Preconditions {
    private Preconditions() {
    }

    public static void showToast(Context context, CharSequence text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, CharSequence text) {
        showToast(context, text);
    }

    /** An RSA public key from its Base64 X.509 encoding. */
    public static PublicKey decodeKey(String base64) {
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(bytes));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IllegalStateException("bad public key", e);
        }
    }

    /** RSA/ECB/PKCS1Padding of the data, as Base64 without line breaks. */
    public static String encrypt(byte[] data, PublicKey key) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("encryption failed", e);
        }
    }

    private static File storeFile(Context context, String store) {
        File file = new File(store);
        return file.isAbsolute() ? file : new File(context.getFilesDir(), store);
    }

    /** Writes the id into the store file (an absolute path, or a name under the app's files). */
    public static void writeId(Context context, String id, String store) {
        if (context == null || TextUtils.isEmpty(store) || id == null) {
            return;
        }
        File file = storeFile(context, store);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(id.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }

    /** The id in the store file when it starts with prefix; null when absent or foreign. */
    public static String readId(Context context, String store, String prefix) {
        if (context == null || TextUtils.isEmpty(store)) {
            return null;
        }
        File file = storeFile(context, store);
        if (!file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[(int) Math.min(file.length(), 4096)];
            int n = in.read(buffer);
            if (n <= 0) {
                return null;
            }
            String id = new String(buffer, 0, n, StandardCharsets.UTF_8).trim();
            return prefix == null || id.startsWith(prefix) ? id : null;
        } catch (IOException e) {
            return null;
        }
    }
}
