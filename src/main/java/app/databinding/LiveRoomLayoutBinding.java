package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.netease.neliveplayer.playerkit.sdk.view.AdvanceTextureView;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qgame.animplayer.AnimView;
import com.obvovik.lanling.feature.live.view.LiveLoadingView;
import com.obvovik.lanling.feature.live.view.LiveSeatView;
import com.obvovik.lanling.feature.live.view.LiveTopView;
import com.obvovik.lanling.widget.textview.MarqueeTextView;

/**
 * Holds the live room screen's views. header and bottomBar are nested bindings, not views, so
 * their own views are reached through them.
 */
public final class LiveRoomLayoutBinding implements ViewBinding {
  public final ConstraintLayout root;
  /**
   * A nested binding for an included layout; use its getRoot for the view itself.
   */
  public final TabPagerBinding2 header;
  public final FrameLayout container;
  public final LinearLayout actionBar;
  public final Group groupTop;
  public final Group groupBottom;
  public final ImageView giftOne;
  public final ImageView giftTwo;
  public final ImageView giftThree;
  public final ImageView giftFour;
  public final ConstraintLayout bottomPanel;
  public final LinearLayout seatRow;
  public final LiveLoadingView loadingView;
  public final FrameLayout videoContainer;
  /**
   * Also a nested binding, holding the bottom bar's own views.
   */
  public final LiveBottomBarBinding bottomBar;
  public final AdvanceTextureView textureView;
  public final LiveTopView topView;
  public final LiveSeatView seatOne;
  public final LiveSeatView seatTwo;
  public final LiveSeatView seatThree;
  public final Space spacer;
  public final SVGAImageView effectOne;
  public final SVGAImageView effectTwo;
  public final ImageView coverImage;
  public final ConstraintLayout overlay;
  public final TextView titleText;
  public final AppCompatTextView subtitleText;
  public final AppCompatTextView countText;
  public final AppCompatTextView tipText;
  public final TextView noticeText;
  public final TextView hintText;
  public final MarqueeTextView marqueeText;
  public final AnimView animView;

  /*
   * The same views under the names of their layout ids, as the room's handlers reach them: the
   * host's seat is the anchor seat, the male guest sits left and the female guest right; the
   * blind-date process step and state images; the player's texture view.
   */
  public final TabPagerBinding2 activityBannerLayout;
  public final FrameLayout auctionAnimLayout;
  public final LinearLayout avRoomBarrageLevelLayout;
  public final Group groupBlindDate;
  public final Group groupSeat;
  public final ImageView imgBlindProcessIcon;
  public final ImageView ivLiveRoomBg;
  public final ImageView ivProcessState;
  public final ImageView ivProcessStep;
  public final LiveLoadingView layoutLoading;
  public final AdvanceTextureView liveTexture;
  public final LiveTopView liveTop;
  public final LiveSeatView hostSeat;
  public final LiveSeatView maleSeat;
  public final LiveSeatView femaleSeat;
  public final LiveSeatView seatViewAnchor;
  public final LiveSeatView seatViewAudienceLeft;
  public final LiveSeatView seatViewAudienceRight;
  public final SVGAImageView svgaAnimationMount;
  public final SVGAImageView svgaAnimationView;
  public final ConstraintLayout tipsLayout;
  public final TextView tipsText;
  public final AppCompatTextView tvApplyList;
  public final TextView tvCoinNum;
  public final TextView tvTimer;
  public final AnimView vapAnimationView;

  /**
   * Parameter order must match the fields. The three seats, four gift images, two SVGA effects and
   * many text views share types, so a misordered call still compiles.
   */
  public LiveRoomLayoutBinding(ConstraintLayout root,
      TabPagerBinding2 header, FrameLayout container,
      LinearLayout actionBar, Group groupTop, Group groupBottom,
      ImageView giftOne, ImageView giftTwo, ImageView giftThree,
      ImageView giftFour, ConstraintLayout bottomPanel,
      LinearLayout seatRow, LiveLoadingView loadingView,
      FrameLayout videoContainer, LiveBottomBarBinding bottomBar,
      AdvanceTextureView textureView, LiveTopView topView,
      LiveSeatView seatOne, LiveSeatView seatTwo,
      LiveSeatView seatThree, Space spacer,
      SVGAImageView effectOne, SVGAImageView effectTwo,
      ImageView coverImage, ConstraintLayout overlay,
      TextView titleText, AppCompatTextView subtitleText,
      AppCompatTextView countText, AppCompatTextView tipText,
      TextView noticeText, TextView hintText,
      MarqueeTextView marqueeText, AnimView animView) {
    this.root = root;
    this.header = header;
    this.container = container;
    this.actionBar = actionBar;
    this.groupTop = groupTop;
    this.groupBottom = groupBottom;
    this.giftOne = giftOne;
    this.giftTwo = giftTwo;
    this.giftThree = giftThree;
    this.giftFour = giftFour;
    this.bottomPanel = bottomPanel;
    this.seatRow = seatRow;
    this.loadingView = loadingView;
    this.videoContainer = videoContainer;
    this.bottomBar = bottomBar;
    this.textureView = textureView;
    this.topView = topView;
    this.seatOne = seatOne;
    this.seatTwo = seatTwo;
    this.seatThree = seatThree;
    this.spacer = spacer;
    this.effectOne = effectOne;
    this.effectTwo = effectTwo;
    this.coverImage = coverImage;
    this.overlay = overlay;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.countText = countText;
    this.tipText = tipText;
    this.noticeText = noticeText;
    this.hintText = hintText;
    this.marqueeText = marqueeText;
    this.animView = animView;
    this.activityBannerLayout = header;
    this.auctionAnimLayout = container;
    this.avRoomBarrageLevelLayout = actionBar;
    this.groupBlindDate = groupTop;
    this.groupSeat = groupBottom;
    this.imgBlindProcessIcon = giftOne;
    this.ivLiveRoomBg = giftTwo;
    this.ivProcessState = giftThree;
    this.ivProcessStep = giftFour;
    this.layoutLoading = loadingView;
    this.liveTexture = textureView;
    this.liveTop = topView;
    this.hostSeat = seatOne;
    this.maleSeat = seatTwo;
    this.femaleSeat = seatThree;
    this.seatViewAnchor = seatOne;
    this.seatViewAudienceLeft = seatTwo;
    this.seatViewAudienceRight = seatThree;
    this.svgaAnimationMount = effectOne;
    this.svgaAnimationView = effectTwo;
    this.tipsLayout = overlay;
    this.tipsText = titleText;
    this.tvApplyList = subtitleText;
    this.tvCoinNum = noticeText;
    this.tvTimer = hintText;
    this.vapAnimationView = animView;
  }

  /**
   * Returns the outer ConstraintLayout; overlay and bottomPanel are children, not the root.
   */
  @Override
  public View getRoot() {
    return root;
  }
}
