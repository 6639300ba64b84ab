/*
 * Sets up the key-value disk cache at startup: it tries to use an "app-cache" directory, falls
 * back to CollectionUtils.createCacheFile when that directory can't be found or made, and builds
 * the shared KeyValueCache over whichever directory results.
 */
package app.ui.common;

import android.content.Context;
import android.text.TextUtils;

import app.permission.dialog.CollectionUtils;

import java.io.File;

import startup.SyncInitializer;
import app.storage.CacheFile;
import app.cache2.DiskCache;
import framework.storage.KeyValueCache;

public class CacheInitializer implements SyncInitializer {

    public KeyValueCache cache;
    public static CacheInitializer instance;

    public synchronized static CacheInitializer getInstance() {
        if (instance == null) {
            instance = new CacheInitializer();
        }

        return instance;
    }

    @Override
    public void initiateSync(Context context) {
        CacheFile cacheFile = null;
        boolean success = false;
        // Upper bound: 10240 * 1024 = 10,485,760, the same 10 MB as cacheMinSize below.
        long cacheSize = 10240 * 1024L;
        String cacheName = "app-cache";

        cacheFile = new CacheFile();
        if (!TextUtils.isEmpty("app-cache")) {
            File dir = new File("app-cache");

            if (dir.exists() || dir.mkdirs()) {
                // Records the smaller of 10 MB and what CollectionUtils.getDirSize reports for
                // dir, e.g. a reported 3,145,728 stays 3,145,728 while anything above 10,485,760
                // is cut to it.
                cacheSize = Math.min(cacheSize, CollectionUtils.getDirSize(dir));
                cacheFile.size = cacheSize;
                cacheFile.file = dir;
                success = true;
            }
        }

        if (!success) {
            // 当目录不存在的情况，以Cache方式，创建一个默认的目录来使用
            String name = !TextUtils.isEmpty(null) ? null : cacheName;
            cacheFile = CollectionUtils.createCacheFile(context, name, cacheSize);
        }
        File dir = cacheFile.file;
        long dirSize = cacheFile.size;
        long cacheMinSize = 10 * 1024 * 1024; // 10M
        if (dirSize <= 0) {
            dirSize = cacheMinSize;
        }

        // cache is assigned only here, so it stays null until initiateSync has run.
        cache = new KeyValueCache(dir);
    }
}
