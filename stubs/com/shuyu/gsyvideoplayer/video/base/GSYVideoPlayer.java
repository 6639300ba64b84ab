// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served; its ijk players are native):
// a player with the standard controls.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public abstract class GSYVideoPlayer extends GSYBaseVideoPlayer {
    public GSYVideoPlayer(Context context) {
        super(context);
    }

    public GSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSYVideoPlayer getCurrentPlayer() {
        return this;
    }

    protected void touchDoubleUp() {
        clickStartIcon();
    }

    protected void touchLongPress(MotionEvent e) {
    }

    protected void onClickUiToggle() {
    }

    protected void onSurfaceUpdated(android.view.Surface surface) {
    }

    protected void hideAllWidget() {
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
    }

    protected void updateStartImage() {
    }
}
