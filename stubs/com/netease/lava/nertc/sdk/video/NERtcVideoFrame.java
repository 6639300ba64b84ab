// Stand-in for the NetEase NERTC SDK (com.netease.lava), which is not served (native only): nothing is
// captured, pushed or rendered; init, join and leave succeed and fire the callbacks the app waits for.
package com.netease.lava.nertc.sdk.video;

/** A captured frame handed to NERtcVideoCallback (never produced here: no camera). */
public class NERtcVideoFrame {
    public enum Format {
        I420, NV21, TEXTURE_OES, TEXTURE_RGB
    }

    public byte[] data;
    public int textureId;
    public int width;
    public int height;
    public int rotation;
    public Format format = Format.I420;
}
