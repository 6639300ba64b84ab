// Stand-in for the app's native key library (libkey_util.so), which the first commit doesn't hold
// and which can't load on a JVM: nothing is loaded and no key is given (null, the logged-out
// token's state), so the app's own key stays where it is hidden.
package com.obvovik.lanling;

import android.content.res.AssetManager;

import com.obvovik.base.utils.KeyUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(KeyUtil.class)
public class ShadowKeyUtil {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static String key(AssetManager assetManager) {
        return null;
    }

    @Implementation
    protected static String content(AssetManager assetManager, String path) {
        return null;
    }
}
