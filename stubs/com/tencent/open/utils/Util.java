// Stand-in for the Tencent QQ Open SDK (com.tencent.tauth, com.tencent.connect, com.tencent.open), which is not
// served: mobile QQ is never installed here, so no share reaches QQ; only what the repo's QQEntryActivity calls.
package com.tencent.open.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class Util {
    private Util() {
    }

    public static JSONObject parseJson(String response) throws JSONException {
        return new JSONObject(response);
    }

    /** True when mobile QQ is older than version, or not installed. */
    public static boolean isQQVersionBelow(Context context, String version) {
        return SystemUtils.compareQQVersion(context, version) < 0;
    }

    public static boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The first maxLength characters of text (the two strings are the SDK's charset and suffix, unused). */
    public static String subString(String text, int maxLength, String charset, String suffix) {
        return text == null || text.length() <= maxLength ? text : text.substring(0, maxLength);
    }

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** True when path lies in this app's own external files dir. */
    public static boolean isAppSpecificDir(String path) {
        Context context = Global.getContext();
        File dir = context == null ? null : context.getExternalFilesDir(null);
        return path != null && dir != null && path.startsWith(dir.getParentFile().getAbsolutePath());
    }

    public static boolean hasSDPermission() {
        Context context = Global.getContext();
        return context != null && context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** Copies the file at from to to (creating its folder); false when that fails. */
    public static boolean copyFile(String from, String to) {
        File target = new File(to);
        File dir = target.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
