// Stand-in for the Agora RTC SDK 3.x (io.agora.rtc), which is not served (native only): nothing is captured,
// sent or rendered; joining and leaving succeed and fire the callbacks the app waits for.
package io.agora.rtc.video;

import android.view.View;

/** Where a user's video would be drawn. */
public class VideoCanvas {
    public static final int RENDER_MODE_HIDDEN = 1;
    public static final int RENDER_MODE_FIT = 2;

    public View view;
    public int renderMode;
    public int uid;

    public VideoCanvas(View view) {
        this(view, RENDER_MODE_HIDDEN, 0);
    }

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
