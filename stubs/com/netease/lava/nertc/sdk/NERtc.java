// Stand-in for the NetEase NERTC SDK (com.netease.lava), which is not served (native only): nothing is
// captured, pushed or rendered; init, join and leave succeed and fire the callbacks the app waits for.
package com.netease.lava.nertc.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/** Base engine entry: the permission check. */
public abstract class NERtc {
    /** The permissions the engine needs that are not granted yet (empty = all granted). */
    public static List<String> checkPermission(Context context) {
        List<String> missing = new ArrayList<>();
        for (String p : new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}) {
            if (context.checkCallingOrSelfPermission(p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        return missing;
    }

    public static NERtc getInstance() {
        return NERtcEx.getInstance();
    }
}
