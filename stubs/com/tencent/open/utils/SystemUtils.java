// Stand-in for the Tencent QQ Open SDK (com.tencent.tauth, com.tencent.connect, com.tencent.open), which is not
// served: mobile QQ is never installed here, so no share reaches QQ; only what the repo's QQEntryActivity calls.
package com.tencent.open.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/** Versions of the installed QQ apps. */
public final class SystemUtils {
    private SystemUtils() {
    }

    /** The action of a request code the SDK sends to QQ (login, share to QQ, share to Qzone); null otherwise. */
    public static String getActionFromRequestcode(int requestCode) {
        switch (requestCode) {
            case 11101:
                return "action_login";
            case 10103:
                return "shareToQQ";
            case 10104:
                return "shareToQzone";
            default:
                return null;
        }
    }

    /** The installed version name of the package; null when it is not installed. */
    public static String getAppVersionName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Mobile QQ's version against version (-1, 0, 1); -1 when mobile QQ is not installed. */
    public static int compareQQVersion(Context context, String version) {
        return compareVersion(getAppVersionName(context, "com.tencent.mobileqq"), version);
    }

    /** Dotted versions compared part by part as numbers (-1, 0, 1); a null first version is lower. */
    public static int compareVersion(String first, String second) {
        if (first == null) {
            return -1;
        }
        if (second == null) {
            return 1;
        }
        String[] a = first.split("\\.");
        String[] b = second.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
