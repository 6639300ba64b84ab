// Stand-in for SVGAPlayer (com.opensource.svgaplayer, JitPack-only, not served): plays nothing;
// an ImageView that shows its SVGADrawable (transparent) and, when started, reports on the main
// thread what the player reports for the loops asked: each loop lasts the animation's frames at its
// fps (one frame for an animation with none), onRepeat after every loop but the last, then
// onFinished (loops 0 or less plays 100000 loops, the player's repeat count 99999). A layout sets the
// loops with the player's attribute app:loopCount.
package com.opensource.svgaplayer;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SVGAImageView extends AppCompatImageView {
    public enum FillMode { Backward, Forward }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean animating;
    /** Counts starts, so the loops of an animation started again or stopped report nothing more. */
    private int run;
    private int loops;
    private boolean clearsAfterStop = true;
    private boolean clearsAfterDetached = true;
    private FillMode fillMode = FillMode.Forward;
    private SVGACallback callback;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // the player's layout attribute loopCount (its styleable SVGAImageView, in the app's resources)
        int loopCount = getResources().getIdentifier("loopCount", "attr", context.getPackageName());
        if (attrs != null && loopCount != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[] {loopCount});
            loops = a.getInt(0, 0);
            a.recycle();
        }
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

    /** Starts playback: each loop's end is reported after the loop's time. */
    public void startAnimation() {
        animating = true;
        if (getDrawable() instanceof SVGADrawable) ((SVGADrawable) getDrawable()).setCleared(false);
        SVGAVideoEntity entity = getDrawable() instanceof SVGADrawable ? ((SVGADrawable) getDrawable()).getVideoItem() : null;
        long loopMs = entity == null ? 50 : Math.max(1, entity.getFrames()) * 1000L / entity.getFPS();
        endOfLoop(++run, loops > 0 ? loops : 100_000, loopMs);
    }

    private void endOfLoop(int started, int loopsLeft, long loopMs) {
        mainHandler.postDelayed(() -> {
            if (!animating || run != started) return;
            SVGACallback cb = callback;
            if (cb != null) cb.onStep(0, 1.0);
            if (loopsLeft > 1) {
                if (cb != null) cb.onRepeat();
                endOfLoop(started, loopsLeft - 1, loopMs);
                return;
            }
            stopAnimation(clearsAfterStop);
            if (cb != null) cb.onFinished();
        }, loopMs);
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
