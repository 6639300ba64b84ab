/*
 * Fixes the cache directory paths at class load: a root from CollectionUtils and its airbnb_loader
 * and images subfolders. It also offers observeLoad, a Single that looks up the given key in
 * pendingLoads when subscribed.
 */
package app.config;

import app.context.CommonHelper;
import app.permission.dialog.CollectionUtils;

import app.util.ViewUtils;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieResult;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

public class ResourceLoader {
    public static final String airbnbLoaderDir;
    public static final String cacheRoot = CollectionUtils.getDirPath(ViewUtils.getAppContext(), true);
    public static final String imagesDir;
    public static final ResourceLoader instance = new ResourceLoader();
    /**
     * Keyed by the key passed to observeLoad; a plain HashMap with no locking.
     */
    public Map<String, PendingLoad> pendingLoads = new HashMap();

    public static class PendingLoad {
    }

    public static Single<LottieResult<LottieComposition>> observeLoad(final String key) {
        // The lookup runs on each subscription, not when observeLoad is called.
        return Single.create((SingleOnSubscribe<LottieResult<LottieComposition>>) emitter -> {
            if (ResourceLoader.instance.pendingLoads.get(key) != null) {
                new StringBuilder().append(ResourceLoader.airbnbLoaderDir).append(File.separator);
                // A pending load always ends in a NullPointerException.
                throw null;
            }
        });
    }

    static {
        // Static initializers run in source order, so cacheRoot is already set when these paths
        // are built.
        airbnbLoaderDir = CommonHelper.INSTANCE.appendTwoStrings(new StringBuilder().append(cacheRoot), File.separator, "airbnb_loader");
        imagesDir = CommonHelper.INSTANCE.appendTwoStrings(new StringBuilder().append(cacheRoot), File.separator, "images");
    }
}
