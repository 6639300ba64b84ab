// Stand-in for Tencent VAP (com.tencent.qgame.animplayer, not served): plays nothing;
// the description of an animation (sizes, frame rate).
package com.tencent.qgame.animplayer;

public class AnimConfig {
    public int version = 2;
    public int totalFrames = 0;
    public int width = 0;
    public int height = 0;
    public int videoWidth = 0;
    public int videoHeight = 0;
    public int orien = 0;
    public int fps = 0;
    public boolean isMix = false;
    public boolean isDefaultConfig = false;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFps() {
        return fps;
    }

    public int getTotalFrames() {
        return totalFrames;
    }
}
