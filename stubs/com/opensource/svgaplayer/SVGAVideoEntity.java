// Stand-in for SVGAPlayer (com.opensource.svgaplayer, JitPack-only, not served): plays nothing;
// a parsed animation. The stand-in parses nothing, so an entity has no frames.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private final String source;
    private int fps = 20;
    private int frames = 0;

    public SVGAVideoEntity(String source) {
        this.source = source;
    }

    /** Where the animation came from (url, asset name or cache key). */
    public String getSource() {
        return source;
    }

    public int getFPS() {
        return fps;
    }

    public int getFrames() {
        return frames;
    }

    public void clear() {
    }
}
