// Stand-in for the NetEase NELivePlayer SDK (com.netease.neliveplayer), which is not served (native only):
// no stream is fetched or decoded; the player only walks through its states. (The repo's own
// com.netease.neliveplayer.log / .nativelib files are project code and use the helpers below.)
package com.netease.neliveplayer.common.storage;

import com.netease.neliveplayer.util.storage.StorageType;

import java.io.File;

/** Where player files go: <root>/<type folder>/<name>; root is java.io.tmpdir/neliveplayer unless set. */
public final class StoragePathHelper {
    private static volatile String root = System.getProperty("java.io.tmpdir") + File.separator + "neliveplayer";

    private StoragePathHelper() {
    }

    public static void setRoot(String path) {
        root = path;
    }

    public static String getWritePath(String fileName, StorageType type) {
        File dir = new File(root, type.getStoragePath());
        if (!dir.isDirectory() && !dir.mkdirs()) return null;
        return new File(dir, fileName).getAbsolutePath();
    }
}
