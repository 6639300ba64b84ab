/*
 * Loads the native library key_util when the class is first initialised, so both native methods
 * are bound before their first call.
 */
package com.obvovik.base.utils;

import android.content.res.AssetManager;

public class KeyUtil {

    static {
        System.loadLibrary("key_util");
    }

    public static native String key(AssetManager assetManager);
    public static native String content(AssetManager assetManager, String path);
}
