// Stand-in for SVGAPlayer (com.opensource.svgaplayer, JitPack-only, not served): plays nothing;
// an ImageView that shows its SVGADrawable (transparent) and, when started, reports the
// animation as finished on the main thread at once.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SVGAImageView extends AppCompatImageView {
    public enum FillMode { Backward, Forward }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean animating;
    private int loops;
    private boolean clearsAfterStop = true;
    private boolean clearsAfterDetached = true;
    private FillMode fillMode = FillMode.Forward;
    private SVGACallback callback;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isAnimating() {
        return animating;
    }

    public int getLoops() {
        return loops;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public boolean getClearsAfterStop() {
        return clearsAfterStop;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public boolean getClearsAfterDetached() {
        return clearsAfterDetached;
    }

    public void setClearsAfterDetached(boolean clearsAfterDetached) {
        this.clearsAfterDetached = clearsAfterDetached;
    }

    public FillMode getFillMode() {
        return fillMode;
    }

    public void setFillMode(FillMode fillMode) {
        this.fillMode = fillMode;
    }

    public SVGACallback getCallback() {
        return callback;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setVideoItem(videoItem, new SVGADynamicEntity());
    }

    public void setVideoItem(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem, dynamicItem));
    }

    /** Starts playback; with nothing to play, the animation ends at once and onFinished follows. */
    public void startAnimation() {
        animating = true;
        if (getDrawable() instanceof SVGADrawable) ((SVGADrawable) getDrawable()).setCleared(false);
        mainHandler.post(() -> {
            if (!animating) return;
            SVGACallback cb = callback;
            if (cb != null) cb.onStep(0, 1.0);
            stopAnimation(clearsAfterStop);
            if (cb != null) cb.onFinished();
        });
    }

    public void pauseAnimation() {
        animating = false;
        if (callback != null) callback.onPause();
    }

    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }

    public void stopAnimation(boolean clear) {
        animating = false;
        if (clear && getDrawable() instanceof SVGADrawable) ((SVGADrawable) getDrawable()).setCleared(true);
    }

    public void stepToFrame(int frame, boolean andPlay) {
        if (getDrawable() instanceof SVGADrawable) ((SVGADrawable) getDrawable()).setCurrentFrame(frame);
        if (andPlay) startAnimation();
    }

    public void stepToPercentage(double percentage, boolean andPlay) {
        stepToFrame(0, andPlay);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation(clearsAfterDetached);
    }
}
