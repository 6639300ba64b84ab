// Stand-in for the Tencent QQ Open SDK (com.tencent.tauth, com.tencent.connect, com.tencent.open), which is not
// served: mobile QQ is never installed here, so no share reaches QQ; only what the repo's QQEntryActivity calls.
package com.tencent.connect.common;

public final class Constants {
    /** Sub-folder of the app's external "Images" dir that images to share are copied into. */
    public static final String QQ_SHARE_TEMP_DIR = "tencent/QQShare_temp";

    private Constants() {
    }
}
