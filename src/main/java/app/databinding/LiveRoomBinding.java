/*
 * Holds the views of the live room layout rooted at a ConstraintLayout: a nested TabPagerBinding2,
 * top and bottom bars and frames, a FaceUnityView, two constraint Groups, three LiveSeatViews,
 * SVGA and AnimView animation views, text views and an NERtcVideoView. The constructor takes one
 * argument for each field in the first set and then fills the id-named fields from them, so every
 * id-named field points at a view that is also stored under another name. Nothing is inflated or
 * looked up here, and the caller must pass views in the declared order.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.faceunity.nama.ui.FaceUnityView;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qgame.animplayer.AnimView;
import com.obvovik.lanling.feature.live.view.LiveAnchorPreview;
import com.obvovik.lanling.feature.live.view.LiveLoadingView;
import com.obvovik.lanling.feature.live.view.LiveSeatView;
import com.obvovik.lanling.feature.live.view.LiveTopView;

public final class LiveRoomBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    /**
     * This field is a nested binding, not a view; its views are reached as tabBinding.indicator
     * and tabBinding.pager.
     */
    @NonNull
    public final TabPagerBinding2 tabBinding;

    @NonNull
    public final LinearLayout bottomBar;

    @NonNull
    public final FrameLayout bottomFrame;

    @NonNull
    public final LinearLayout topBar;

    @NonNull
    public final FrameLayout topFrame;

    @NonNull
    public final FaceUnityView beautyView;

    /**
     * A ConstraintLayout Group applies visibility changes to all of its referenced views at once,
     * so setting one of these to GONE hides each of them.
     */
    @NonNull
    public final Group toolGroup;

    @NonNull
    public final Group controlGroup;

    @NonNull
    public final ImageView switchIcon;

    @NonNull
    public final ImageView giftIcon;

    @NonNull
    public final ImageView closeIcon;

    @NonNull
    public final ConstraintLayout seatLayout;

    @NonNull
    public final LiveLoadingView loadingView;

    @NonNull
    public final FrameLayout previewFrame;

    @NonNull
    public final LiveAnchorPreview anchorPreview;

    @NonNull
    public final LiveTopView topView;

    /**
     * The three seats are also reachable as seat0View/seatView0, seat1View/seatView1 and
     * seat2View/seatView2, so each seat has three names for one object.
     */
    @NonNull
    public final LiveSeatView seatOne;

    @NonNull
    public final LiveSeatView seatTwo;

    @NonNull
    public final LiveSeatView seatThree;

    @NonNull
    public final SVGAImageView giftAnimation;

    @NonNull
    public final SVGAImageView effectAnimation;

    @NonNull
    public final ImageView backgroundImage;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final AppCompatTextView countText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView roomNameText;

    @NonNull
    public final AppCompatTextView onlineText;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final AnimView animView;

    @NonNull
    public final NERtcVideoView videoView;

    /**
     * divider has no second name. Neither do tabBinding, loadingView, previewFrame, anchorPreview,
     * titleText, onlineText or videoView; each is reached only through its own field.
     */
    @NonNull
    public final View divider;


    /*
     * The same views under the names of their layout ids (activity_live_room), as the room's
     * handlers reach them: seat 0 is the anchor's seat, 1 and 2 the audience's left and right;
     * the blind-date process image and its state icon; the top view also shows the live type.
     */
    @NonNull
    public final LinearLayout allChannelMessagesLayout;

    @NonNull
    public final FrameLayout auctionAnimLayout;

    @NonNull
    public final LinearLayout avRoomBarrageLevelLayout;

    @NonNull
    public final FrameLayout containerChat;

    @NonNull
    public final FaceUnityView faceUnityView;

    @NonNull
    public final Group groupBlindDate;

    @NonNull
    public final Group groupSeat;

    @NonNull
    public final ImageView ivBlindDateProcess;

    @NonNull
    public final ImageView ivBlindDateState;

    /**
     * ivLiveRoomBg is assigned closeIcon, not backgroundImage; backgroundImage has no second name.
     */
    @NonNull
    public final ImageView ivLiveRoomBg;

    @NonNull
    public final ConstraintLayout layoutFaceUnity;

    /**
     * liveTopView and liveTypeView both take topView, so one LiveTopView has three field names.
     */
    @NonNull
    public final LiveTopView liveTopView;

    @NonNull
    public final LiveSeatView seat0View;

    @NonNull
    public final LiveSeatView seat1View;

    @NonNull
    public final LiveSeatView seat2View;

    @NonNull
    public final LiveSeatView seatView0;

    @NonNull
    public final LiveSeatView seatView1;

    @NonNull
    public final LiveSeatView seatView2;

    @NonNull
    public final SVGAImageView svgaAnimationMount;

    @NonNull
    public final SVGAImageView svgaAnimationView;

    @NonNull
    public final ConstraintLayout tipsLayout;

    /**
     * tvApplyList holds countText. The other AppCompatTextView, onlineText, has no alias.
     */
    @NonNull
    public final AppCompatTextView tvApplyList;

    /**
     * tvChangeLiveType is timeText, tvCoinNum is roomNameText and tvTimer is hintText, so
     * titleText is left with one name.
     */
    @NonNull
    public final TextView tvChangeLiveType;

    @NonNull
    public final LiveTopView liveTypeView;

    @NonNull
    public final TextView tvCoinNum;

    @NonNull
    public final TextView tvTimer;

    @NonNull
    public final AnimView vapAnimationView;

    /**
     * Only the first set of views are parameters. The id-named fields cannot be passed separately,
     * so each always equals the view it is copied from. Many parameters share a type (ImageView,
     * TextView, LinearLayout, FrameLayout, LiveSeatView), so a misordered call compiles and moves
     * a view, with both of its names, to the wrong place.
     */
    public LiveRoomBinding(@NonNull ConstraintLayout rootView, @NonNull TabPagerBinding2 tabBinding,
            @NonNull LinearLayout bottomBar, @NonNull FrameLayout bottomFrame, @NonNull LinearLayout topBar,
            @NonNull FrameLayout topFrame, @NonNull FaceUnityView beautyView, @NonNull Group toolGroup,
            @NonNull Group controlGroup, @NonNull ImageView switchIcon, @NonNull ImageView giftIcon,
            @NonNull ImageView closeIcon, @NonNull ConstraintLayout seatLayout,
            @NonNull LiveLoadingView loadingView, @NonNull FrameLayout previewFrame,
            @NonNull LiveAnchorPreview anchorPreview, @NonNull LiveTopView topView,
            @NonNull LiveSeatView seatOne, @NonNull LiveSeatView seatTwo, @NonNull LiveSeatView seatThree,
            @NonNull SVGAImageView giftAnimation, @NonNull SVGAImageView effectAnimation,
            @NonNull ImageView backgroundImage, @NonNull ConstraintLayout contentLayout,
            @NonNull TextView titleText, @NonNull AppCompatTextView countText, @NonNull TextView timeText,
            @NonNull TextView roomNameText, @NonNull AppCompatTextView onlineText,
            @NonNull TextView hintText, @NonNull AnimView animView, @NonNull NERtcVideoView videoView,
            @NonNull View divider) {
        this.root = rootView;
        this.tabBinding = tabBinding;
        this.bottomBar = bottomBar;
        this.bottomFrame = bottomFrame;
        this.topBar = topBar;
        this.topFrame = topFrame;
        this.beautyView = beautyView;
        this.toolGroup = toolGroup;
        this.controlGroup = controlGroup;
        this.switchIcon = switchIcon;
        this.giftIcon = giftIcon;
        this.closeIcon = closeIcon;
        this.seatLayout = seatLayout;
        this.loadingView = loadingView;
        this.previewFrame = previewFrame;
        this.anchorPreview = anchorPreview;
        this.topView = topView;
        this.seatOne = seatOne;
        this.seatTwo = seatTwo;
        this.seatThree = seatThree;
        this.giftAnimation = giftAnimation;
        this.effectAnimation = effectAnimation;
        this.backgroundImage = backgroundImage;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.countText = countText;
        this.timeText = timeText;
        this.roomNameText = roomNameText;
        this.onlineText = onlineText;
        this.hintText = hintText;
        this.animView = animView;
        this.videoView = videoView;
        this.divider = divider;
        // From here on, each id-named field copies a field from the first set, for example
        // allChannelMessagesLayout = bottomBar and containerChat = topFrame. Reordering the
        // parameters therefore moves both names of a view at once.
        this.allChannelMessagesLayout = bottomBar;
        this.auctionAnimLayout = bottomFrame;
        this.avRoomBarrageLevelLayout = topBar;
        this.containerChat = topFrame;
        this.faceUnityView = beautyView;
        this.groupBlindDate = toolGroup;
        this.groupSeat = controlGroup;
        this.ivBlindDateProcess = switchIcon;
        this.ivBlindDateState = giftIcon;
        this.ivLiveRoomBg = closeIcon;
        // layoutFaceUnity takes seatLayout, while the FaceUnityView itself gets its alias
        // faceUnityView from beautyView.
        this.layoutFaceUnity = seatLayout;
        this.liveTopView = topView;
        this.seat0View = seatOne;
        this.seat1View = seatTwo;
        this.seat2View = seatThree;
        this.seatView0 = seatOne;
        this.seatView1 = seatTwo;
        this.seatView2 = seatThree;
        // svgaAnimationMount is giftAnimation and svgaAnimationView is effectAnimation;
        // vapAnimationView below is animView.
        this.svgaAnimationMount = giftAnimation;
        this.svgaAnimationView = effectAnimation;
        this.tipsLayout = contentLayout;
        this.tvApplyList = countText;
        this.tvChangeLiveType = timeText;
        this.liveTypeView = topView;
        this.tvCoinNum = roomNameText;
        this.tvTimer = hintText;
        this.vapAnimationView = animView;
    }

    /**
     * Returns the outer ConstraintLayout. seatLayout and contentLayout are nested
     * ConstraintLayouts and are never returned here.
     */
    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
