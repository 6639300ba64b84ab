/*
 * Loads the native library patch on class initialisation and exposes one native call taking an old
 * path, a patch path and an output path.
 */
package com.obvovik.base.utils;

public class PatchUtil {

    static {
        System.loadLibrary("patch");
    }

    public static native int patch(String old_path, String patch_path, String new_path);

}
