/*
 * A feed video player that shows a cover image in a list and, when tapped, starts playback
 * straight into a full-window copy of itself, keeping most playback controls hidden. Taps on the
 * start button or the thumb go through startOrEnterFullscreen. It starts playback if needed, then
 * calls startWindowFullscreen, which builds a second instance by reflection, copies the parameters
 * across, places the copy over the activity content view and makes it the manager's listener.
 * backToNormal reverses this, optionally animating the copy back to the recorded list position
 * before resolveNormalVideoShow. Audio focus is requested or abandoned on entering full screen and
 * abandoned on return. The url, videoWidth and videoHeight fields are read when the copy is built,
 * so setCoverUrlAndSize or fitVideoSize should run before entering full screen.
 */
package com.obvovik.lanling.widget.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.obvovik.lib_av.AudioStateManager;
import com.bellenor.coudui.R;

import app.image2.ImageSpec;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.lang.reflect.Constructor;
import java.util.HashMap;

import androidx.transition.TransitionManager;

public class FeedVideoPlayer extends NormalGSYVideoPlayer {
    public static final String LOG_TAG = FeedVideoPlayer.class.getSimpleName();

    public ImageView coverImage;
    /**
     * Written by fitVideoSize in pixels and handed to the full-screen copy in
     * startWindowFullscreen as its cover and layout size.
     */
    public int videoWidth; //视频宽度
    public int videoHeight = 0; //视频高度
    /**
     * Kept even when empty, and passed to the full-screen copy's setCoverUrlAndSize.
     */
    public String url;
    /**
     * Fired from touchLongPress only while this instance is the full-screen copy.
     */
    public OnFullLongPressListener fullLongPressListener;

    public FeedVideoPlayer(Context context) {
        super(context);
    }

    public FeedVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The empty body means a double tap does nothing in this player.
     */
    @Override
    public void touchDoubleUp() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_feed_video_player_layout;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // The thumbImage view is the Glide target used by setCoverUrlAndSize.
        coverImage = (ImageView) findViewById(R.id.thumbImage);
        if (mBackButton != null) {
            mBackButton.setVisibility(View.GONE);
        }
        if (mBottomProgressBar != null) {
            hideBottomProgress();
        }
        // A state of -1, or the normal or error states, means nothing is rendering yet, so the
        // cover layout stays visible until onSurfaceUpdated hides it.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1
                        || mCurrentState == CURRENT_STATE_NORMAL
                        || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * The url is stored before the empty check, so an empty url replaces the field but keeps the
     * old image and size. The view must already have layout params, so it must already sit in a
     * parent.
     */
    public void setCoverUrlAndSize(String url, int videoWidth, int videoHeight) {
        this.url = url;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        RequestOptions options = new RequestOptions();
        // Glide decodes the cover at exactly the given size, which matches the layout size set
        // below.
        options = options.override(videoWidth, videoHeight);
        RequestBuilder imageRequest = Glide.with(getContext()).asDrawable();
        imageRequest = imageRequest.load(url);

        imageRequest.apply(options).into(coverImage);
        getLayoutParams().width = videoWidth;
        getLayoutParams().height = videoHeight;
        requestLayout();
    }

    /**
     * Fits the video inside the parent and keeps its aspect ratio. Example: video 1920x1080 in
     * parent 1080x1920 gives imageScale 0.5625 and parentScale 1.78, so width 1080 and height
     * (int) 607.5 = 607. Video 1080x1920 in parent 1080x1000 gives parentScale 0.926 < 1.78, so
     * height 1000 and width 1080/1920*1000 = 562. Expects positive sizes.
     */
    public final void fitVideoSize(int videoW, int videoH, int parentViewW, int parentViewH) {
        float imageScale = (float) videoH / (float) videoW;
        float parentViewScale = (float) parentViewH / (float) parentViewW;
        if (parentViewScale >= imageScale) {
            videoWidth = parentViewW;
            videoHeight = (int) (parentViewW * imageScale);
        } else {
            videoHeight = parentViewH;
            videoWidth = (int) ((float) videoW / videoH * parentViewH);
        }
        // Only the layout params change here, with no requestLayout, so the new size applies on
        // the next layout pass.
        getLayoutParams().width = videoWidth;
        getLayoutParams().height = videoHeight;
    }

    @Override
    public void onClickUiToggle() {
        // In full screen, any UI-toggle tap leaves full screen. In the list, a tap while playing
        // enters full screen, and the other states re-show their own UI. Normal and error states
        // ignore the tap.
        if (this.isIfCurrentIsFullscreen()) {
            backFromFull(getContext());
        } else {
            switch (mCurrentState) {
                case CURRENT_STATE_NORMAL: // 初始状态
                    break;
                case CURRENT_STATE_PREPAREING: // 视频加载中
                    changeUiToPreparingShow();
                    break;
                case CURRENT_STATE_PLAYING: // 播放状态
                    startWindowFullscreen(getContext(), false, true);
                    break;
                case CURRENT_STATE_PLAYING_BUFFERING_START: // 缓冲状态
                    changeUiToPlayingBufferingShow();
                    break;
                case CURRENT_STATE_PAUSE: // 暂停状态
                    changeUiToPauseShow();
                    break;
                case CURRENT_STATE_AUTO_COMPLETE: // 播放完成
                    changeUiToCompleteShow();
                    break;
                case CURRENT_STATE_ERROR: // 错误
                    break;
            }
        }
    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();
    }

    @Override
    public void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        // Unlike the base pause UI, the bottom controls stay hidden.
        setViewShowState(mBottomContainer, GONE);
    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        setViewShowState(mBottomContainer, GONE);
        setViewShowState(mStartButton, GONE);
        hideBottomProgress();
    }

    @Override
    public void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        setViewShowState(mBottomContainer, View.GONE);
        setViewShowState(mStartButton, View.GONE);
        hideBottomProgress();
    }

    @Override
    public void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        setViewShowState(mBottomContainer, GONE);
        setViewShowState(mStartButton, GONE);
        hideBottomProgress();
    }

    /**
     * INVISIBLE rather than GONE, so the hidden widgets keep their layout space.
     */
    @Override
    public void hideAllWidget() {
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mTopContainer, INVISIBLE);
        hideBottomProgress();
        setViewShowState(mStartButton, INVISIBLE);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        super.onStartTrackingTouch(seekBar);
    }

    @Override
    public void clickStartIcon() {
        // The start icon never toggles pause here; it always goes to the start-and-fullscreen
        // path.
        startOrEnterFullscreen();
    }

    @Override
    public void onClick(View v) {
        // Only the start, surface_container and thumb ids are handled; clicks on any other view
        // are ignored.
        int i = v.getId();
        if (i == com.bellenor.coudui.R.id.start) {
            clickStartIcon();
        } else {
            if (i == com.bellenor.coudui.R.id.surface_container) {
                // After an error a surface tap reports the error click and prepares again;
                // otherwise it reports a tap on the blank surface.
                if (CURRENT_STATE_ERROR == mCurrentState) {
                    if (mVideoAllCallBack != null) {
                        Debuger.printfLog("onClickStartError");
                        mVideoAllCallBack.onClickStartError(mOriginUrl, mTitle, FeedVideoPlayer.this);
                    }
                    prepareVideo();
                } else if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onClickBlank(mOriginUrl, mTitle, FeedVideoPlayer.this);
                }
            } else if (i == com.bellenor.coudui.R.id.thumb) {
                // A thumb tap acts only when thumb playback is enabled and a url is set. It then
                // leaves full screen if in it, or starts and enters full screen.
                if (!mThumbPlay) {
                    return;
                }
                if (TextUtils.isEmpty(mUrl)) {
                    Debuger.printfError(getResources().getString(com.bellenor.coudui.R.string.no_url));
                    return;
                }
                if (mIfCurrentIsFullscreen) {
                    backFromFull(getContext());
                } else {
                    startOrEnterFullscreen();
                }
            }
        }
    }

    /**
     * An empty mUrl logs and returns without any UI change. Otherwise playback starts first, then
     * full screen is entered. If already in full screen, startPlayLogic is called again when the
     * state is still not a playing state.
     */
    public final void startOrEnterFullscreen() {
        if (TextUtils.isEmpty(mUrl)) {
            Debuger.printfError("********" + getResources().getString(com.bellenor.coudui.R.string.no_url));
            return;
        }
        if (!isInPlayingState()) {
            startPlayLogic();
        }

        if (!isIfCurrentIsFullscreen()) {
            startWindowFullscreen(getContext(), false, true);
        } else if (!isInPlayingState()) {
            startPlayLogic();
        }
    }

    /**
     * Runs once the surface is updated. It calls setVisibility directly because setViewShowState
     * below refuses to hide the thumb layout, so this is the path that hides the cover.
     */
    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void startPrepare() {
        // Tells the manager's previous listener that playback completed before this player takes
        // over the shared manager.
        if (getGSYVideoManager().listener() != null) {
            getGSYVideoManager().listener().onCompletion();
        }
        if (mVideoAllCallBack != null) {
            Debuger.printfLog("onStartPrepared");
            mVideoAllCallBack.onStartPrepared(mOriginUrl, mTitle, this);
        }

        // From here the manager reports to this player. The tag and position identify which item
        // is playing.
        getGSYVideoManager().setListener(this);

        getGSYVideoManager().setPlayTag(mPlayTag);
        getGSYVideoManager().setPlayPosition(mPlayPosition);

        ((Activity) getActivityContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Requires the activity context to be an Activity for the cast. The buffering backup state
        // is reset to -1 before the new prepare.
        mBackUpPlayingBufferState = -1;
        // A null header map is replaced by an empty one, so prepare always receives a map.
        getGSYVideoManager().prepare(mUrl, (mMapHeadData == null) ? new HashMap<String, String>() : mMapHeadData, mLooping, mSpeed, mCache, mCachePath, mOverrideExtension);
        setStateAndUi(CURRENT_STATE_PREPAREING);
    }

    /**
     * The activity's content view, which is the container where full-screen copies are added and
     * looked up by getFullId.
     */
    private ViewGroup getViewGroup() {
        return ((ViewGroup) (CommonUtil.scanForActivity(getContext()))
                .findViewById(Window.ID_ANDROID_CONTENT));
    }

    /**
     * Finds the full-screen copy by getFullId. If the copy is paused and pause covers are on,
     * reuses its bitmap when that bitmap is still valid, or else captures one with initCover. A
     * failed capture leaves mFullPauseBitmap null.
     */
    @Override
    public void backToNormal() {

        final ViewGroup vp = getViewGroup();
        final View oldF = vp.findViewById(getFullId());
        if (oldF != null) {
            final FeedVideoPlayer gsyVideoPlayer = (FeedVideoPlayer) oldF;
            if (gsyVideoPlayer.mCurrentState == GSYVideoView.CURRENT_STATE_PAUSE) {
                if (gsyVideoPlayer.mTextureView != null && mShowPauseCover) {
                    if (gsyVideoPlayer.mFullPauseBitmap != null && !gsyVideoPlayer.mFullPauseBitmap.isRecycled() && mShowPauseCover) {
                        mFullPauseBitmap = gsyVideoPlayer.mFullPauseBitmap;
                    } else if (mShowPauseCover) {
                        try {
                            initCover();
                        } catch (Exception e) {
                            e.printStackTrace();
                            mFullPauseBitmap = null;
                        }
                    }
                }
            }

            // The transition animates the copy shrinking back to the rect and size recorded in
            // startWindowFullscreen. resolveNormalVideoShow runs 200 ms later so the animation can
            // play first.
            if (mShowFullAnimation) {
                TransitionManager.beginDelayedTransition(vp, null);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) gsyVideoPlayer.getLayoutParams();
                lp.setMargins(mListItemRect[0], mListItemRect[1], 0, 0);
                lp.width = mListItemSize[0];
                lp.height = mListItemSize[1];
                lp.gravity = Gravity.NO_GRAVITY;
                gsyVideoPlayer.setLayoutParams(lp);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
                    }
                }, 200);
            } else {
                resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
            }
        } else {
            // With no copy present, normal display is still restored, with null views.
            resolveNormalVideoShow(null, vp, null);
        }
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(final Context context, boolean actionBar, boolean statusBar) {
        Debuger.printfLog("startWindowFullscreen() start() isAttached=" + isAttachedToWindow() + ", obj=" + hashCode());
        // Returns null without changes when the view is detached. The caller must handle null,
        // which is also returned when building the copy fails.
        if (!isAttachedToWindow()) return null;
        new ImageSpec(this.url);
        // Stores the decor view's current system UI flags in mSystemUiVisibility before the action
        // and status bars are hidden.
        mSystemUiVisibility = ((Activity) context).getWindow().getDecorView().getSystemUiVisibility();
        CommonUtil.hideSupportActionBar(context, actionBar, statusBar);
        if (mHideKey) {
            CommonUtil.hideNavKey(context);
        }
        this.mActionBar = actionBar;
        this.mStatusBar = statusBar;
        mListItemRect = new int[2];
        mListItemSize = new int[2];
        final ViewGroup vp = getViewGroup();
        View oldF = vp.findViewById(getFullId());
        final FeedVideoPlayer gsyVideoPlayer;
        // Removes the FrameLayout wrapper of any earlier full-screen copy, so only one copy is in
        // the content view.
        if (oldF != null && oldF.getParent() != null) {
            vp.removeView((ViewGroup) oldF.getParent());
        }
        // The pause cover is captured here, while this player's texture view still exists; it is
        // removed just below.
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            if (mTextureView != null && (mFullPauseBitmap == null || mFullPauseBitmap.isRecycled()) && mShowPauseCover) {
                try {
                    initCover();
                } catch (Exception e) {
                    e.printStackTrace();
                    mFullPauseBitmap = null;
                }
            }
        }

        // Frees the texture view from this player so the copy can attach its own through
        // addTextureView.
        if (mTextureViewContainer.getChildCount() > 0) {
            mTextureViewContainer.removeAllViews();
        }
        // Records the on-screen position, moved up by the hidden bar heights. Example: y 500 with
        // a 60 px status bar becomes 440. The copy starts at this position, and backToNormal
        // animates back to it.
        getLocationOnScreen(mListItemRect);
        int statusBarH = CommonUtil.getStatusBarHeight(context);
        int actionBarH = CommonUtil.getActionBarHeight((Activity) context);
        if (mStatusBar) {
            mListItemRect[1] = mListItemRect[1] - statusBarH;
        }

        if (mActionBar) {
            mListItemRect[1] = mListItemRect[1] - actionBarH;
        }
        mListItemSize[0] = this.getWidth();
        mListItemSize[1] = this.getHeight();
        cancelProgressTimer();
        Constructor localConstructor = null;
        boolean isGsy = false;
        try {
            // Looks up a public (Context, Boolean) constructor first. This class declares only
            // (Context) and (Context, AttributeSet), so for it the lookup throws, the trace is
            // printed, and the single-Context constructor is used.
            localConstructor = this.getClass().getConstructor(new Class[]{Context.class, Boolean.class});
            isGsy = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (isGsy == false) {
                localConstructor = this.getClass().getConstructor(new Class[]{Context.class});
                gsyVideoPlayer = (FeedVideoPlayer) localConstructor.newInstance(new Object[]{getActivityContext()});
            } else {
                gsyVideoPlayer = (FeedVideoPlayer) localConstructor.newInstance(new Object[]{getActivityContext(), true});
            }
            // The full id is how backToNormal and later calls here find this copy in the content
            // view.
            gsyVideoPlayer.setId(getFullId());
            gsyVideoPlayer.setIfCurrentIsFullscreen(true);
            gsyVideoPlayer.setVideoAllCallBack(mVideoAllCallBack);
            Debuger.printfLog("startWindowFullscreen() constructor()");

            cloneParams(this, gsyVideoPlayer);
            LayoutParams lpParent = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            final FrameLayout frameLayout = new FrameLayout(context);
            Debuger.printfLog("startWindowFullscreen() addView() showFullAnimation=" + mShowFullAnimation);
            // With animation, the copy starts at the list item's size and margins. The posted
            // transition then runs resolveFullVideoShow, so the change is animated.
            if (mShowFullAnimation) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(this.getWidth(), this.getHeight());
                lp.setMargins(mListItemRect[0], mListItemRect[1], 0, 0);
                frameLayout.addView(gsyVideoPlayer, lp);
                vp.addView(frameLayout, lpParent);
                Debuger.printfLog("startWindowFullscreen() isAttached=" + isAttachedToWindow() + ", obj=" + hashCode());
                post(new Runnable() {
                    @Override
                    public void run() {
                        Debuger.printfLog("startWindowFullscreen() resolveFullVideoShow() showFullAnimation=" + mShowFullAnimation);
                        TransitionManager.beginDelayedTransition(vp, null);
                        resolveFullVideoShow(context, gsyVideoPlayer, frameLayout);
                    }
                });
            } else {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(this.getWidth(), this.getHeight());
                frameLayout.addView(gsyVideoPlayer, lp);
                vp.addView(frameLayout, lpParent);
                // Without animation, the copy and its wrapper start invisible and go straight to
                // resolveFullVideoShow.
                gsyVideoPlayer.setVisibility(INVISIBLE);
                frameLayout.setVisibility(INVISIBLE);
                Debuger.printfLog("startWindowFullscreen() resolveFullVideoShow() showFullAnimation=" + mShowFullAnimation);
                resolveFullVideoShow(context, gsyVideoPlayer, frameLayout);
            }

            gsyVideoPlayer.addTextureView();
            gsyVideoPlayer.startProgressTimer();

            // This also sets the copy's layout params to the fitted size, so in the non-animated
            // case they are overwritten with MATCH_PARENT afterwards. The order matters.
            gsyVideoPlayer.setCoverUrlAndSize(url, videoWidth, videoHeight);
            if (!mShowFullAnimation) {
                gsyVideoPlayer.getLayoutParams().width = LayoutParams.MATCH_PARENT;
                gsyVideoPlayer.getLayoutParams().height = LayoutParams.MATCH_PARENT;
            }
            gsyVideoPlayer.setOnFullLongPressListener(fullLongPressListener);

            // The manager keeps this player as the last listener and sends callbacks to the copy
            // from now on.
            getGSYVideoManager().setLastListener(this);
            getGSYVideoManager().setListener(gsyVideoPlayer);
            checkoutState();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return gsyVideoPlayer;
    }

    @Override
    public void resolveFullVideoShow(Context context, GSYBaseVideoPlayer gsyVideoPlayer, FrameLayout frameLayout) {
        super.resolveFullVideoShow(context, gsyVideoPlayer, frameLayout);
        // When AudioStateManager reports voice as available, focus is abandoned. Otherwise
        // transient music-stream focus is requested.
        if (AudioStateManager.INSTANCE.isVoiceAvailable()) {
            mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        } else {
            mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    @Override
    public void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        // Focus is always given up when returning from full screen.
        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
    }

    @Override
    public void touchLongPress(MotionEvent e) {
        super.touchLongPress(e);
        if (this.fullLongPressListener != null && mIfCurrentIsFullscreen) {
            this.fullLongPressListener.onLongPress(e);
        }
    }

    public final void hideBottomProgress() {
        setViewShowState(mBottomProgressBar, GONE);
    }

    @Override
    public void startAfterPrepared() {
        super.startAfterPrepared();
        setViewShowState(mBottomContainer, GONE);
        setViewShowState(mStartButton, GONE);
        hideBottomProgress();
    }

    public void setOnFullLongPressListener(OnFullLongPressListener onFullLongPressListener) {
        this.fullLongPressListener = onFullLongPressListener;
    }

    /**
     * The progress listener is notified only while playing. There is no super call, so only the
     * bottom progress bar is updated here. A progress of 0 is skipped, so the bar keeps its last
     * value instead of resetting.
     */
    @Override
    public void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime, boolean forceChange) {
        if (this.mGSYVideoProgressListener != null && mCurrentState == CURRENT_STATE_PLAYING) {
            this.mGSYVideoProgressListener.onProgress(progress, secProgress, currentTime, totalTime);
        }

        if (mBottomProgressBar != null) {
            if (progress != 0) {
                mBottomProgressBar.setProgress(progress);
            }
            setSecondaryProgress(secProgress);
        }
    }

    @Override
    public void setSecondaryProgress(int progress) {
        if (mBottomProgressBar != null) {
            if (progress != 0) {
                // Secondary progress is skipped when it is 0 or when the manager reports playback
                // from a cache file.
                if (!getGSYVideoManager().isCacheFile()) {
                    mBottomProgressBar.setSecondaryProgress(progress);
                }
            }
        }
    }

    /**
     * 显示小窗播放，并隐藏开始按钮
     */
    @Override
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        // Removes the start button from the small-window copy and nulls its reference, so
        // updateStartImage on that copy finds no ImageView and leaves it alone.
        FeedVideoPlayer gsyVideoPlayer = (FeedVideoPlayer) super.showSmallVideo(size, actionBar, statusBar);
        gsyVideoPlayer.mStartButton.setVisibility(GONE);
        gsyVideoPlayer.mStartButton = null;
        return gsyVideoPlayer;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Playback is released 500 ms after the view detaches, through a runnable posted on this
        // view.
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                FeedVideoPlayer.this.release();
            }
        }, 500);
    }

    /**
     * 设置开始按钮图标
     */
    @Override
    public void updateStartImage() {
        // Acts only when mStartButton is an ImageView, which also covers a null button.
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(com.bellenor.coudui.R.drawable.icon_video_play);
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                imageView.setImageResource(com.bellenor.coudui.R.drawable.icon_video_play);
            } else {
                imageView.setImageResource(com.bellenor.coudui.R.drawable.icon_video_play);
            }
        }
    }

    @Override
    public void setViewShowState(View view, int visibility) {
        // The thumb layout can only be made visible through this method, and hide requests for it
        // are dropped. Hiding happens only in onSurfaceUpdated.
        if (view == mThumbImageViewLayout && visibility != View.VISIBLE) {
            return;
        }
        super.setViewShowState(view, visibility);
    }

    /**
     * 全屏时的长按回调
     */
    public interface OnFullLongPressListener {
        /**
         * Receives the raw long-press event after the base touchLongPress has handled it.
         */
        void onLongPress(MotionEvent e);
    }
}
