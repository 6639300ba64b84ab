/*
 * A chat-message video player view built on the GSY normal player. Inline, it shows a thumbnail, a
 * duration label and a start icon; a start click begins playback and opens a fullscreen copy of
 * the same class inside the activity's content view. Entering fullscreen builds the copy by
 * reflection, copies parameters into it and reloads the thumbnail at screen width. It also rebinds
 * long-press handlers by message type, points GSYVideoManager's listener at the copy and keeps
 * this player as the last listener; backToNormal and resolveNormalVideoShow undo each step.
 * Control bars stay hidden inline; in fullscreen, taps toggle them and an Rx timer hides them
 * after five seconds.
 */
package com.obvovik.lanling.widget.player;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.obvovik.base.utils.ScreenUtils;
import com.obvovik.lib_av.AudioStateManager;
import com.bellenor.coudui.R;

import app.image2.ImageSpec;
import app.chat.message.model.ChatMessage;
import app.chat.message.model.ReceivedVideoMessage;
import app.chat.message.type.VideoMessage;
import app.module.main.chat.message.view.listener.MessageLongClickListener;
import app.image.AvatarBinder;
import app.image.DraweeImageRequest;
import app.permission.dialog.CollectionUtils;
import app.util.ViewUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import moe.codeest.enviews.ENDownloadView;

import androidx.transition.TransitionManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.Single;

/**
 * The same class serves both roles: inline, isIfCurrentIsFullscreen() is false; the instance
 * created by startWindowFullscreen has it set to true and shows the back button, loading indicator
 * and toggled controls.
 */
public class MessageVideoPlayer extends NormalGSYVideoPlayer {

    /**
     * Looked up in init by id; loadThumbnail binds the image into it.
     */
    public SimpleDraweeView thumbImage;
    /**
     * Filled by setDuration; hidden in resolveFullVideoShow and shown again in
     * resolveNormalVideoShow, so it only appears inline.
     */
    public TextView durationView;
    /**
     * Clicks reach onClick's bottom_start branch because init registers this player as its
     * listener; updateStartImage swaps its icon between pause and resume.
     */
    public ImageButton bottomStartButton;

    public MessageVideoPlayer(Context context) {
        super(context);
    }

    /**
     * startWindowFullscreen looks up this (Context, Boolean) constructor by reflection and passes
     * true to build the fullscreen copy.
     */
    public MessageVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public MessageVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // Fullscreen thumbnail height keeps the source aspect ratio at the screen width; for
        // example a width of 1080 and an imageSize.ratio of 0.75 give 1440. imageSize is set only
        // by loadThumbnail, so it must have run on this player before fullscreen is entered, or
        // this line throws.
        int height = (int) (ScreenUtils.INSTANCE.getScreenWidth() * 1.0F / imageSize.ratio);
        // Saved so resolveNormalVideoShow can restore the decor view's system UI flags through
        // showNavKey when leaving fullscreen.
        mSystemUiVisibility = ((Activity) context).getWindow().getDecorView().getSystemUiVisibility();
        CommonUtil.hideSupportActionBar(context, actionBar, statusBar);
        if (mHideKey) {
            CommonUtil.hideNavKey(context);
        }
        mActionBar = actionBar;
        mStatusBar = statusBar;
        // Fresh arrays hold the inline view's position and size; backToNormal reads them to shrink
        // the full player back onto the inline spot.
        mListItemRect = new int[2];
        mListItemSize = new int[2];
        // 获取 content 容器
        ViewGroup vp = getViewGroup();

        // 移除之前的全屏播放器
        final View old = vp.findViewById(getFullId());
        if (old != null) {
            if (old.getParent() != null) {
                ViewGroup viewGroup = ((ViewGroup) old.getParent());
                vp.removeView(viewGroup);
            }
        }

        // A paused video needs a cover bitmap captured before its texture moves away; if capture
        // fails, the cover is dropped rather than aborting fullscreen entry.
        if (mCurrentState == CURRENT_STATE_PAUSE && mTextureView != null) {
            if (mFullPauseBitmap == null || mFullPauseBitmap.isRecycled()) {
                if (mShowPauseCover) {
                    try {
                        initCover();
                    } catch (Exception e) {
                        e.printStackTrace();
                        mFullPauseBitmap = null;
                    }
                }
            }
        }

        // The texture is detached from the inline container here and attached to the full player
        // by fullPlayer.addTextureView below.
        if (mTextureViewContainer.getChildCount() > 0) {
            mTextureViewContainer.removeAllViews();
        }

        getLocationOnScreen(mListItemRect);

        int statusBarHeight = CommonUtil.getStatusBarHeight(context);
        int actionBarHeight = CommonUtil.getActionBarHeight((Activity) context);
        // The screen y becomes a top margin inside the content view by subtracting the bars that
        // are flagged; for example, y 600 with a status bar of 72 and statusBar true gives 528.
        if (mStatusBar) {
            mListItemRect[1] -= statusBarHeight;
        }
        if (mActionBar) {
            mListItemRect[1] -= actionBarHeight;
        }

        mListItemSize[0] = getWidth();
        mListItemSize[1] = getHeight();

        // The inline progress timer stops; the full player starts its own further down.
        cancelProgressTimer();

        // Only the constructor's existence is probed here; when a subclass lacks (Context,
        // Boolean), the single-argument constructor is used and the fullscreen flag comes only
        // from setIfCurrentIsFullscreen.
        boolean hasFullscreenConstructor = false;
        try {
            getClass().getConstructor(Context.class, Boolean.class);
            hasFullscreenConstructor = true;
        } catch (Exception e) {
            // no (Context, Boolean) constructor, the single-argument one is used below
        }

        try {
            final MessageVideoPlayer fullPlayer;
            if (hasFullscreenConstructor) {
                fullPlayer = (MessageVideoPlayer) getClass().getConstructor(Context.class, Boolean.class)
                        .newInstance(getActivityContext(), true);
            } else {
                fullPlayer = (MessageVideoPlayer) getClass().getConstructor(Context.class)
                        .newInstance(getActivityContext());
            }
            // The shared full id is how this method, clearFullscreenLayout and backToNormal find
            // the full player again.
            fullPlayer.setId(getFullId());
            fullPlayer.setIfCurrentIsFullscreen(true);
            fullPlayer.setVideoAllCallBack(mVideoAllCallBack);
            // The cloneParams override also copies the thumb-play flag, so thumb taps behave the
            // same in the full player.
            cloneParams(this, fullPlayer);
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            final FrameLayout frameLayout = new FrameLayout(context);
            // With animation, the full player is first placed at the inline position and size,
            // then on the next frame the delayed transition animates the fullscreen layout applied
            // by resolveFullVideoShow; without it, the player is added invisible and laid out at
            // once.
            if (mShowFullAnimation) {
                FrameLayout.LayoutParams lpParent = new FrameLayout.LayoutParams(getWidth(), getHeight());
                lpParent.setMargins(mListItemRect[0], mListItemRect[1], 0, 0);
                frameLayout.addView(fullPlayer, lpParent);
                vp.addView(frameLayout, frameLayoutParams);
                post(() -> {
                    TransitionManager.beginDelayedTransition(vp, null);
                    resolveFullVideoShow(context, fullPlayer, frameLayout);
                });
            } else {
                FrameLayout.LayoutParams fullLayout = new FrameLayout.LayoutParams(getWidth(), getHeight());
                frameLayout.addView(fullPlayer, fullLayout);
                vp.addView(frameLayout, frameLayoutParams);
                fullPlayer.setVisibility(View.INVISIBLE);
                frameLayout.setVisibility(View.INVISIBLE);
                resolveFullVideoShow(context, fullPlayer, frameLayout);
            }

            fullPlayer.addTextureView();
            fullPlayer.startProgressTimer();

            // Called on the full player, so its sourceUrl and imageSize are also set, and it has
            // its own values if it goes fullscreen again.
            fullPlayer.loadThumbnail(sourceUrl, ScreenUtils.INSTANCE.getScreenWidth(), height);

            // The message is read from the inline thumbnail layout's tag. A VideoMessage gets the
            // VIDEO long-press handler and a ReceivedVideoMessage gets PICTURE; any other tag,
            // including none, binds nothing.
            ChatMessage message = ViewUtils.getTypedTag(mThumbImageViewLayout, ChatMessage.class);
            if (message instanceof VideoMessage) {
                fullPlayer.bindTouchListeners(message);
            } else if (message instanceof ReceivedVideoMessage) {
                fullPlayer.bindLongPressListeners(message);
            }

            // Manager callbacks now reach the full player, and this player is remembered so
            // resolveNormalVideoShow can hand them back.
            getGSYVideoManager().setLastListener(this);
            getGSYVideoManager().setListener(fullPlayer);
            checkoutState();
            return (GSYVideoPlayer) fullPlayer;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_chat_message_video_player;
    }

    /**
     * Both fullscreen entry and exit search for the full player under the activity's
     * android.R.id.content view.
     */
    private ViewGroup getViewGroup() {
        return (ViewGroup) CommonUtil.scanForActivity(getContext()).findViewById(android.R.id.content);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Library debug logging is switched on every time a player is initialised.
        Debuger.enable();

        thumbImage = findViewById(R.id.thumbImage);
        durationView = findViewById(R.id.duration);

        bottomStartButton = findViewById(R.id.bottom_start);

        mCurrentTimeTextView.setText("OO:OO");
        mTotalTimeTextView.setText("OO:OO");

        // Only the fullscreen instance shows a back button; its click goes to
        // GSYVideoManager.backFromWindowFull in onClick.
        if (mBackButton != null) {
            mBackButton.setVisibility(isIfCurrentIsFullscreen() ? View.VISIBLE : View.GONE);
        }

        // The thumbnail is shown for the unset state -1 as well as normal and error, so a new
        // player displays its cover before anything plays.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1
                        || mCurrentState == CURRENT_STATE_NORMAL
                        || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }

        if (bottomStartButton != null) {
            bottomStartButton.setOnClickListener(this);
        }

        // The bottom progress bar, fullscreen button, lock and small-close widgets are hidden on
        // every instance, inline or full.
        setViewShowState(mBottomProgressBar, GONE);
        setViewShowState(mFullscreenButton,GONE);
        setViewShowState(mLockScreen, GONE);
        setViewShowState(mSmallClose, GONE);

        // enable accurate seeking in the player
        VideoOptionModel seekConfig = new VideoOptionModel(4, "enable-accurate-seek", 1);
        ArrayList<VideoOptionModel> configList = new ArrayList<>();
        configList.add(seekConfig);
        GSYVideoManager.instance().setOptionModelList(configList);
    }

    /**
     * Must run before startWindowFullscreen, which reads both sourceUrl and imageSize; the width
     * and height are also passed to the image request, so the image loads at that size.
     */
    public void loadThumbnail(String url, int width, int height) {
        this.sourceUrl = url;
        this.imageSize = new ImageSpec(width, height);
        DraweeImageRequest.Builder builder = new DraweeImageRequest.Builder();
        builder.setSource(url);
        builder.width = width;
        builder.height = height;
        AvatarBinder.instance.bindAvatar(this.thumbImage, builder.build());
    }

    /**
     * The int is widened to long and formatted by CollectionUtils.formatDuration; this method does
     * no unit conversion.
     */
    public void setDuration(int duration) {
        durationView.setText(CollectionUtils.formatDuration((long) duration));
    }

    /**
     * The center icon is visible only in the normal, pause, auto-complete and error states and
     * hidden while preparing, playing or buffering. The bottom button shows the pause icon only
     * while playing and the resume icon in every other state.
     */
    @Override
    public void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState != CURRENT_STATE_NORMAL
                    && mCurrentState != CURRENT_STATE_PAUSE
                    && mCurrentState != CURRENT_STATE_AUTO_COMPLETE
                    && mCurrentState != CURRENT_STATE_ERROR) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setImageResource(R.drawable.chat_video_play_icon);
                imageView.setVisibility(View.VISIBLE);
            }
        }

        if (bottomStartButton != null) {
            if (mCurrentState != CURRENT_STATE_PLAYING) {
                bottomStartButton.setImageResource(R.drawable.player_resume_icon);
            } else {
                bottomStartButton.setImageResource(R.drawable.player_pause_icon);
            }
        }
    }

    /**
     * An empty URL only logs. In fullscreen, playing pauses, paused resumes, and normal, complete
     * or error starts through startButtonLogic. Inline, playback starts and fullscreen opens at
     * once, with the action bar flag false and the status bar flag true.
     */
    @Override
    public void clickStartIcon() {
        if (TextUtils.isEmpty(mUrl)) {
            Debuger.printfError("********" + getResources().getString(R.string.no_url));
            return;
        }
        if (isIfCurrentIsFullscreen()) {
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                try {
                    onVideoPause();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setStateAndUi(CURRENT_STATE_PAUSE);
                if (mVideoAllCallBack != null && isCurrentMediaListener()) {
                    if (mIfCurrentIsFullscreen) {
                        Debuger.printfLog("onClickStopFullscreen");
                        mVideoAllCallBack.onClickStopFullscreen(mOriginUrl, mTitle, this);
                    } else {
                        Debuger.printfLog("onClickStop");
                        mVideoAllCallBack.onClickStop(mOriginUrl, mTitle, this);
                    }
                }
            } else if (mCurrentState == CURRENT_STATE_PAUSE) {
                if (mVideoAllCallBack != null && isCurrentMediaListener()) {
                    if (mIfCurrentIsFullscreen) {
                        Debuger.printfLog("onClickResumeFullscreen");
                        mVideoAllCallBack.onClickResumeFullscreen(mOriginUrl, mTitle, this);
                    } else {
                        Debuger.printfLog("onClickResume");
                        mVideoAllCallBack.onClickResume(mOriginUrl, mTitle, this);
                    }
                }
                // startAfterPrepared runs only when nothing has played yet and no start is already
                // queued; the manager's start is then called either way.
                if (!mHadPlay && !mStartAfterPrepared) {
                    startAfterPrepared();
                }
                try {
                    getGSYVideoManager().start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setStateAndUi(CURRENT_STATE_PLAYING);
            } else if (mCurrentState == CURRENT_STATE_NORMAL
                    || mCurrentState == CURRENT_STATE_AUTO_COMPLETE
                    || mCurrentState == CURRENT_STATE_ERROR) {
                startButtonLogic();
            }
        } else {
            startButtonLogic();
            startWindowFullscreen(getContext(), false, true);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // In fullscreen with hidden keys, every click hides the navigation keys again, since
        // touches can bring them back.
        if (mHideKey && mIfCurrentIsFullscreen) {
            CommonUtil.hideNavKey(mContext);
        }
        if (i == R.id.start) {
            clickStartIcon();
        } else if (i == R.id.bottom_start) {
            if (TextUtils.isEmpty(mUrl)) {
                Debuger.printfError("********" + getResources().getString(R.string.no_url));
                return;
            }
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                try {
                    onVideoPause();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setStateAndUi(CURRENT_STATE_PAUSE);
                if (mVideoAllCallBack != null && isCurrentMediaListener()) {
                    if (mIfCurrentIsFullscreen) {
                        Debuger.printfLog("onClickStopFullscreen");
                        mVideoAllCallBack.onClickStopFullscreen(mOriginUrl, mTitle, this);
                    } else {
                        Debuger.printfLog("onClickStop");
                        mVideoAllCallBack.onClickStop(mOriginUrl, mTitle, this);
                    }
                }
            } else if (mCurrentState == CURRENT_STATE_PAUSE) {
                if (mVideoAllCallBack != null && isCurrentMediaListener()) {
                    if (mIfCurrentIsFullscreen) {
                        Debuger.printfLog("onClickResumeFullscreen");
                        mVideoAllCallBack.onClickResumeFullscreen(mOriginUrl, mTitle, this);
                    } else {
                        Debuger.printfLog("onClickResume");
                        mVideoAllCallBack.onClickResume(mOriginUrl, mTitle, this);
                    }
                }
                if (!mHadPlay && !mStartAfterPrepared) {
                    startAfterPrepared();
                }
                try {
                    getGSYVideoManager().start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setStateAndUi(CURRENT_STATE_PLAYING);
            } else if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR) {

                if (isShowNetConfirm()) {
                    showWifiDialog();
                    return;
                }
                startButtonLogic();
            } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
                startButtonLogic();
            }
        } else if (i == R.id.back) {
            GSYVideoManager.backFromWindowFull(getContext());
        } else if (i == R.id.surface_container && mCurrentState == CURRENT_STATE_ERROR) {
            if (mVideoAllCallBack != null) {
                Debuger.printfLog("onClickStartError");
                mVideoAllCallBack.onClickStartError(mOriginUrl, mTitle, this);
            }
            prepareVideo();
        } else if (i == R.id.thumb) {
            if (!mThumbPlay) {
                return;
            }
            if (isIfCurrentIsFullscreen()) {
                toggleControlsVisibility();
            } else {
                clickStartIcon();
            }
        } else if (i == R.id.surface_container) {
            if (mVideoAllCallBack != null && isCurrentMediaListener()) {
                if (mIfCurrentIsFullscreen) {
                    Debuger.printfLog("onClickBlankFullscreen");
                    mVideoAllCallBack.onClickBlankFullscreen(mOriginUrl, mTitle, this);
                } else {
                    Debuger.printfLog("onClickBlank");
                    mVideoAllCallBack.onClickBlank(mOriginUrl, mTitle, this);
                }
            }
            toggleControlsVisibility();
        }
    }

    /**
     * The value copied is this player's own mThumbPlay, not from's, whichever direction the copy
     * runs.
     */
    @Override
    public void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        super.cloneParams(from, to);
        to.setThumbPlay(mThumbPlay);
    }

    /**
     * Empty overrides here and in touchDoubleUp, onClickUiToggle and the Clear variants turn these
     * library hooks into no-ops; control visibility is driven only by toggleControlsVisibility and
     * its timer.
     */
    @Override
    public void hideAllWidget() {
    }

    @Override
    public void touchDoubleUp() {

    }

    @Override
    public void onClickUiToggle() {

    }

    /**
     * Each changeUiTo*Show method hides the top and bottom bars only when no hide timer is
     * pending, so a state change while the user has the controls open leaves them up until the
     * timer fires.
     */
    @Override
    public void changeUiToNormal() {
        Debuger.printfLog("changeUiToNormal");
        if (hideTimerDisposable == null || hideTimerDisposable.isDisposed()) {
            setViewShowState(mTopContainer, GONE);
            setViewShowState(mBottomContainer, GONE);
        }
        setViewShowState(mLoadingProgressBar, GONE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, GONE);
        updateStartImage();

        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
    }

    @Override
    public void changeUiToPreparingShow() {
        Debuger.printfLog("changeUiToPreparingShow");
        if (hideTimerDisposable == null || hideTimerDisposable.isDisposed()) {
            setViewShowState(mTopContainer, GONE);
            setViewShowState(mBottomContainer, GONE);
        }
        // Preparing and buffering use the same rule for the loading indicator, and its animation
        // starts only when getCurrentState() returns 0.
        setViewShowState(mLoadingProgressBar, getVisibilityWhenFullscreenChange());
        setViewShowState(mThumbImageViewLayout, GONE);
        setViewShowState(mBottomProgressBar, GONE);
        updateStartImage();

        if (mLoadingProgressBar instanceof ENDownloadView && ((ENDownloadView) mLoadingProgressBar).getCurrentState() == 0) {
            ((ENDownloadView) mLoadingProgressBar).start();
        }
    }

    @Override
    public void changeUiToClear() {
    }

    @Override
    public void changeUiToCompleteShow() {
        Debuger.printfLog("changeUiToCompleteShow");
        if (hideTimerDisposable == null || hideTimerDisposable.isDisposed()) {
            setViewShowState(mTopContainer, GONE);
            setViewShowState(mBottomContainer, GONE);
        }
        setViewShowState(mLoadingProgressBar, GONE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, GONE);

        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
        updateStartImage();
    }

    @Override
    public void changeUiToCompleteClear() {
    }

    /**
     * Unlike normal and complete, the error UI hides the thumbnail too.
     */
    @Override
    public void changeUiToError() {
        Debuger.printfLog("changeUiToError");
        if (hideTimerDisposable == null || hideTimerDisposable.isDisposed()) {
            setViewShowState(mTopContainer, GONE);
            setViewShowState(mBottomContainer, GONE);
        }
        setViewShowState(mLoadingProgressBar, GONE);
        setViewShowState(mThumbImageViewLayout, GONE);
        setViewShowState(mBottomProgressBar, GONE);

        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
        updateStartImage();
    }

    /**
     * The superclass runs first, and the lines below then override its visibility choices for the
     * bars, loading view, thumbnail and progress bar.
     */
    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        Debuger.printfLog("changeUiToPlayingShow");
        if (hideTimerDisposable == null || hideTimerDisposable.isDisposed()) {
            setViewShowState(mTopContainer, GONE);
            setViewShowState(mBottomContainer, GONE);
        }
        setViewShowState(mLoadingProgressBar, GONE);
        setViewShowState(mThumbImageViewLayout, GONE);
        setViewShowState(mBottomProgressBar, GONE);
        updateStartImage();

        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
    }

    @Override
    public void changeUiToPlayingClear() {
    }

    @Override
    public void changeUiToPauseShow() {
        Debuger.printfLog("changeUiToPauseShow");
        if (hideTimerDisposable == null || hideTimerDisposable.isDisposed()) {
            setViewShowState(mTopContainer, GONE);
            setViewShowState(mBottomContainer, GONE);
        }
        setViewShowState(mLoadingProgressBar, GONE);
        setViewShowState(mThumbImageViewLayout, GONE);
        setViewShowState(mBottomProgressBar, GONE);
        updateStartImage();
        // The pause UI refreshes the pause cover bitmap captured from the texture.
        updatePauseCover();

        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
    }

    @Override
    public void changeUiToPauseClear() {
    }

    @Override
    public void changeUiToPrepareingClear() {
    }

    @Override
    public void changeUiToPlayingBufferingShow() {
        Debuger.printfLog("changeUiToPlayingBufferingShow");
        if (hideTimerDisposable == null || hideTimerDisposable.isDisposed()) {
            setViewShowState(mTopContainer, GONE);
            setViewShowState(mBottomContainer, GONE);
        }
        setViewShowState(mLoadingProgressBar, getVisibilityWhenFullscreenChange());
        setViewShowState(mThumbImageViewLayout, GONE);
        setViewShowState(mBottomProgressBar, GONE);
        updateStartImage();

        if (mLoadingProgressBar instanceof ENDownloadView && ((ENDownloadView) mLoadingProgressBar).getCurrentState() == 0) {
            ((ENDownloadView) mLoadingProgressBar).start();
        }
    }

    @Override
    public void changeUiToPlayingBufferingClear() {
    }

    /**
     * INVISIBLE keeps the loading view's layout space inline, whereas GONE would remove it from
     * layout.
     */
    private int getVisibilityWhenFullscreenChange() {
        // The loading indicator is only shown in fullscreen.
        return isIfCurrentIsFullscreen() ? View.VISIBLE : View.INVISIBLE;
    }

    /**
     * A null or disposed value means no auto-hide is pending, which every changeUiTo*Show method
     * checks; it is replaced in toggleControlsVisibility and disposed in onDetachedFromWindow.
     */
    public Disposable hideTimerDisposable;

    /**
     * Each tap flips the bars and restarts a single 5-second timer, disposing the previous one, so
     * rapid taps never stack timers. When it fires on the main thread, the bars hide and the start
     * button stays visible only in the normal, error or auto-complete states.
     */
    public final void toggleControlsVisibility() {
        // The start button is handled first because it reads the bottom bar's visibility before
        // that bar is flipped on the next lines.
        setStartButtonVisibilityForToggle(mStartButton);

        setViewShowState(mTopContainer, getToggleVisibility(mTopContainer));
        setViewShowState(mBottomContainer, getToggleVisibility(mBottomContainer));

        ViewUtils.dispose(new Disposable[]{hideTimerDisposable});
        hideTimerDisposable =
                Single.timer(5000, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    setViewShowState(mStartButton,
                            (mCurrentState != CURRENT_STATE_NORMAL
                                    && mCurrentState != CURRENT_STATE_ERROR
                                    && mCurrentState != CURRENT_STATE_AUTO_COMPLETE) ? GONE : VISIBLE);
                    setViewShowState(mTopContainer, GONE);
                    setViewShowState(mBottomContainer, GONE);
                }, Throwable::printStackTrace);
    }

    /**
     * Inline, the result is always GONE; in fullscreen, VISIBLE becomes GONE, and INVISIBLE or
     * GONE becomes VISIBLE.
     */
    public final int getToggleVisibility(View view) {
        if (!isIfCurrentIsFullscreen()) {
            return GONE;
        }

        return view.getVisibility() == VISIBLE ? GONE : VISIBLE;
    }

    /**
     * Inline, the button is forced visible, then hidden again when playing, preparing or
     * buffering, since the toggle value is GONE. In fullscreen, a visible button in an active
     * state follows the bars, and a hidden button reappears only when paused. For example, paused
     * with the button and bottom bar GONE, the toggle value is VISIBLE and the button shows.
     */
    private void setStartButtonVisibilityForToggle(View view) {
        if (!isIfCurrentIsFullscreen()) {
            setViewShowState(view, VISIBLE);
        }
        int newVisibility = getToggleVisibility(mBottomContainer);
        if (view.getVisibility() == VISIBLE) {
            if (mCurrentState != CURRENT_STATE_NORMAL
                    && mCurrentState != CURRENT_STATE_ERROR
                    && mCurrentState != CURRENT_STATE_AUTO_COMPLETE) {
                setViewShowState(view, newVisibility);
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            setViewShowState(view, newVisibility);
        }
    }

    /**
     * Removes the full player's wrapper and restores state and parameters from it. It gives the
     * manager listener back, reattaches the texture, fires onQuitFullscreen and restores the
     * system bars, then abandons audio focus. It finally forces the normal state and shows the
     * duration label.
     */
    @Override
    public void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        if (oldF != null && oldF.getParent() != null) {
            ViewGroup viewGroup = ((ViewGroup) oldF.getParent());
            vp.removeView(viewGroup);
        }
        // The manager's last state is applied first so setStateAndUi and addTextureView see it;
        // the setStateAndUi(CURRENT_STATE_NORMAL) further down then leaves the inline player in
        // the normal UI.
        mCurrentState = getGSYVideoManager().getLastState();
        if (gsyVideoPlayer != null) {
            cloneParams(gsyVideoPlayer, this);
        }
        // This reverses the handover made in startWindowFullscreen: the remembered inline listener
        // becomes current again, and the slot is cleared.
        getGSYVideoManager().setListener(getGSYVideoManager().lastListener());
        getGSYVideoManager().setLastListener(null);
        setStateAndUi(mCurrentState);
        addTextureView();
        mSaveChangeViewTIme = System.currentTimeMillis();
        if (mVideoAllCallBack != null) {
            Debuger.printfError("onQuitFullscreen");
            mVideoAllCallBack.onQuitFullscreen(mOriginUrl, mTitle, this);
        }
        mIfCurrentIsFullscreen = false;
        if (mHideKey) {
            CommonUtil.showNavKey(mContext, mSystemUiVisibility);
        }
        CommonUtil.showSupportActionBar(mContext, mActionBar, mStatusBar);
        if (getFullscreenButton() instanceof ImageView) {
            ((ImageView) getFullscreenButton()).setImageResource(getEnlargeImageRes());
        }
        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);

        setStateAndUi(CURRENT_STATE_NORMAL);

        setViewShowState(durationView, View.VISIBLE);
    }

    /**
     * Clears the fullscreen flag here and on any full player found, and releases orientation
     * handling, before backToNormal removes the full player.
     */
    @Override
    public void clearFullscreenLayout() {
        mIfCurrentIsFullscreen = false;
        if (mOrientationUtils != null) {
            mOrientationUtils.backToProtVideo();
            mOrientationUtils.setEnable(false);
            if (mOrientationUtils != null) {
                mOrientationUtils.releaseListener();
                mOrientationUtils = null;
            }
        }

        final View oldF = getViewGroup().findViewById(getFullId());
        if (oldF != null) {
            // The cast relies on the view under the full id having been created by
            // startWindowFullscreen as this class.
            MessageVideoPlayer messageVideoPlayer = (MessageVideoPlayer) oldF;
            messageVideoPlayer.mIfCurrentIsFullscreen = false;
        }

        backToNormal();
    }

    /**
     * If the full player is paused with a texture and pause covers are on, its valid cover bitmap
     * is taken over, or a new one is captured. With animation, it shrinks back to the recorded
     * inline rect and the restore runs 400 ms later, after the transition; without a full player,
     * the restore still runs with nulls.
     */
    @Override
    public void backToNormal() {
        ViewGroup vp = getViewGroup();
        final View oldF = vp.findViewById(getFullId());
        if (oldF != null) {
            final MessageVideoPlayer gsyVideoPlayer = (MessageVideoPlayer) oldF;
            if (gsyVideoPlayer.mCurrentState == CURRENT_STATE_PAUSE
                    && gsyVideoPlayer.mTextureView != null && mShowPauseCover) {
                if (gsyVideoPlayer.mFullPauseBitmap != null
                        && !gsyVideoPlayer.mFullPauseBitmap.isRecycled()
                        && mShowPauseCover) {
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
            if (mShowFullAnimation) {
                TransitionManager.beginDelayedTransition(vp, null);
                FrameLayout.LayoutParams lpParent = (FrameLayout.LayoutParams) gsyVideoPlayer.getLayoutParams();
                lpParent.setMargins(mListItemRect[0], mListItemRect[1], 0, 0);
                lpParent.width = mListItemSize[0];
                lpParent.height = mListItemSize[1];
                // Gravity is cleared so the margins alone place the shrinking player at the
                // recorded inline position.
                lpParent.gravity = 0;
                gsyVideoPlayer.setLayoutParams(lpParent);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
                    }
                }, 400);
            } else {
                resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
            }
        } else {
            resolveNormalVideoShow(null, vp, null);
        }
    }

    /**
     * After the superclass lays out the full player, audio focus depends on AudioStateManager: if
     * voice is available, focus is abandoned; otherwise transient music-stream focus is requested.
     */
    @Override
    public void resolveFullVideoShow(Context context, final GSYBaseVideoPlayer gsyVideoPlayer, FrameLayout frameLayout) {
        super.resolveFullVideoShow(context, gsyVideoPlayer, frameLayout);
        if (AudioStateManager.INSTANCE.isVoiceAvailable()) {
            mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        } else {
            mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }

        setViewShowState(durationView, View.GONE);
    }

    /**
     * The thumbnail, texture container and start button each receive the PICTURE long-press
     * handler and carry the message as a tag; views that are null are skipped.
     */
    public <T> void bindLongPressListeners(T message) {
        if (mThumbImageViewLayout != null) {
            mThumbImageViewLayout.setOnLongClickListener(MessageLongClickListener.PICTURE);
            ViewUtils.setTag(mThumbImageViewLayout, message);
        }

        if (mTextureViewContainer != null) {
            mTextureViewContainer.setOnLongClickListener(MessageLongClickListener.PICTURE);
            ViewUtils.setTag(mTextureViewContainer, message);
        }

        if (mStartButton != null) {
            mStartButton.setOnLongClickListener(MessageLongClickListener.PICTURE);
            ViewUtils.setTag(mStartButton, message);
        }
    }

    /**
     * Same tagging as bindLongPressListeners, but with the VIDEO long-press handler;
     * startWindowFullscreen uses it for VideoMessage tags.
     */
    public <T> void bindTouchListeners(T message) {
        if (mThumbImageViewLayout != null) {
            mThumbImageViewLayout.setOnLongClickListener(MessageLongClickListener.VIDEO);
            ViewUtils.setTag(mThumbImageViewLayout, message);
        }

        if (mTextureViewContainer != null) {
            mTextureViewContainer.setOnLongClickListener(MessageLongClickListener.VIDEO);
            ViewUtils.setTag(mTextureViewContainer, message);
        }

        if (mStartButton != null) {
            mStartButton.setOnLongClickListener(MessageLongClickListener.VIDEO);
            ViewUtils.setTag(mStartButton, message);
        }
    }

    /**
     * Disposing the hide timer stops its callback from changing views after detach; the
     * network-state listener is unregistered too.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ViewUtils.dispose(new Disposable[]{hideTimerDisposable});
        unListenerNetWorkState();
    }

    /**
     * Written by loadThumbnail and read by startWindowFullscreen to reload the thumbnail at screen
     * width with the same aspect ratio.
     */
    public String sourceUrl;
    public ImageSpec imageSize;

}
