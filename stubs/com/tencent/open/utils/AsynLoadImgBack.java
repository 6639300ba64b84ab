// Stand-in for the Tencent QQ Open SDK (com.tencent.tauth, com.tencent.connect, com.tencent.open), which is not
// served: mobile QQ is never installed here, so no share reaches QQ; only what the repo's QQEntryActivity calls.
package com.tencent.open.utils;

/** Where an image to share was saved: code 0 with its path; 1 (no image) or 2 (no storage) without. */
public interface AsynLoadImgBack {
    void saved(int code, String path);
}
