// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served; its ijk players are native):
// follows device rotation for fullscreen; the stand-in only keeps its enabled flag.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

public class OrientationUtils {
    private final Activity activity;
    private boolean enable = true;

    public OrientationUtils(Activity activity, Object videoPlayer) {
        this.activity = activity;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }

    /** Back to portrait. */
    public int backToProtVideo() {
        if (activity != null) activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return 0;
    }

    public void releaseListener() {
        enable = false;
    }
}
