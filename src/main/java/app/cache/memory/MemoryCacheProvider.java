/*
 * Builds the image pipeline's memory cache limits from the device's per-app heap size, given in
 * its memory class. A heap under 32 MB gets a fixed 4 MB cache, one under 64 MB gets 6 MB, and
 * anything larger gets a quarter of the heap. The entry count is capped at 380 and the other
 * limits are left at Integer.MAX_VALUE.
 */
package app.cache.memory;

import android.app.ActivityManager;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

import java.util.concurrent.TimeUnit;

public class MemoryCacheProvider implements Supplier<MemoryCacheParams> {

    public final ActivityManager activityManager;

    public MemoryCacheProvider(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    @Override
    public MemoryCacheParams get() {
        // getMemoryClass() is given in megabytes
        int maxMemory = Math.min(activityManager.getMemoryClass() * 1048576, Integer.MAX_VALUE);
        int maxCacheSize;

        // For example, a memory class of 48 gives 48 MB, which lands in the middle branch for 6
        // MB, while 256 gives 256 MB and a 64 MB cache.
        if (maxMemory < 32 * 1048576) {
            maxCacheSize = 4 * 1048576;
        } else if (maxMemory < 64 * 1048576) {
            maxCacheSize = 6 * 1048576;
        } else {
            maxCacheSize = maxMemory / 4;
        }

        return new MemoryCacheParams(
                maxCacheSize,
                380,
                Integer.MAX_VALUE,
                Integer.MAX_VALUE,
                Integer.MAX_VALUE,
                TimeUnit.MINUTES.toMillis(5)
        );
    }
}
