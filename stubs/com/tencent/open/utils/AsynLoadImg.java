// Stand-in for the Tencent QQ Open SDK (com.tencent.tauth, com.tencent.connect, com.tencent.open), which is not
// served: mobile QQ is never installed here, so no share reaches QQ; only what the repo's QQEntryActivity calls.
package com.tencent.open.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

/** Downloads a remote image to share into tempDir and reports it to the callback on the main looper. */
public class AsynLoadImg {
    /** Folder the images are saved in (set by the caller before the download starts). */
    public static String tempDir;
    public final WeakReference<Activity> activityRef;
    public long startTime;
    public String imgUrl;
    public AsynLoadImgBack callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AsynLoadImg(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /** Run on a worker thread: saves imgUrl and reports 0 with the file, or 1 when it could not be fetched. */
    public final Runnable saveFileRunnable = new Runnable() {
        @Override
        public void run() {
            String path = null;
            try {
                File dir = new File(tempDir);
                if (dir.exists() || dir.mkdirs()) {
                    File file = new File(dir, Integer.toHexString(imgUrl.hashCode()) + ".jpg");
                    try (InputStream in = new URL(imgUrl).openStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    }
                    path = file.getAbsolutePath();
                }
            } catch (Exception e) {
                path = null;
            }
            final String saved = path;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.saved(saved == null ? 1 : 0, saved);
                }
            });
        }
    };
}
