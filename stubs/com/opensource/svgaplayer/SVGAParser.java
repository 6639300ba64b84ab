// Stand-in for SVGAPlayer (com.opensource.svgaplayer, JitPack-only, not served): plays nothing;
// "parsing" hands back an empty SVGAVideoEntity on the main thread for any source.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;

public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
    }

    private void complete(final String source, final ParseCompletion callback) {
        if (callback == null) return;
        mainHandler.post(() -> callback.onComplete(new SVGAVideoEntity(source)));
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        complete(name, callback);
    }

    public void decodeFromURL(URL url, ParseCompletion callback) {
        complete(url == null ? null : url.toString(), callback);
    }

    public void decodeFromInputStream(InputStream inputStream, String cacheKey, ParseCompletion callback, boolean closeInputStream) {
        if (closeInputStream && inputStream != null) {
            try {
                inputStream.close();
            } catch (java.io.IOException ignored) {
            }
        }
        complete(cacheKey, callback);
    }

    public void decodeFromInputStream(InputStream inputStream, String cacheKey, ParseCompletion callback) {
        decodeFromInputStream(inputStream, cacheKey, callback, false);
    }
}
