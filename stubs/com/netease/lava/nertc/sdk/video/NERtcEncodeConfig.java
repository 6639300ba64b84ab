// Stand-in for the NetEase NERTC SDK (com.netease.lava), which is not served (native only): nothing is
// captured, pushed or rendered; init, join and leave succeed and fire the callbacks the app waits for.
package com.netease.lava.nertc.sdk.video;

/** Encoder settings. */
public class NERtcEncodeConfig {
    public enum NERtcVideoFrameRate {
        FRAME_RATE_FPS_DEFAULT(0), FRAME_RATE_FPS_7(7), FRAME_RATE_FPS_10(10), FRAME_RATE_FPS_15(15),
        FRAME_RATE_FPS_24(24), FRAME_RATE_FPS_30(30);

        private final int value;

        NERtcVideoFrameRate(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public NERtcVideoFrameRate frameRate = NERtcVideoFrameRate.FRAME_RATE_FPS_DEFAULT;
    public int bitrate;
    public int minBitrate;
}
