/*
 * Binds the views of layout fragment_live_room_player. bind looks every id up through find and
 * passes the views positionally to the constructor. The constructor stores them twice, once under
 * short descriptive fields and once under aliases named after the layout ids, so both names reach
 * the same object. The nested activity_banner_layout and bottom_bar are wrapped in their own
 * bindings rather than held as raw views. After construction bind fills six mutable fields.
 */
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

import com.bellenor.coudui.R;

import com.netease.neliveplayer.playerkit.sdk.view.AdvanceTextureView;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qgame.animplayer.AnimView;
import com.obvovik.lanling.feature.live.view.LiveLoadingView;
import com.obvovik.lanling.feature.live.view.LiveSeatView;
import com.obvovik.lanling.feature.live.view.LiveTopView;
import com.obvovik.lanling.widget.textview.MarqueeTextView;

public final class LiveRoomLayoutBinding implements ViewBinding {
  public final ConstraintLayout root;
  /**
   * header and bottomBar hold the bindings built over activity_banner_layout and bottom_bar, not
   * the views themselves.
   */
  public final TabPagerBinding2 header;
  public final FrameLayout container;
  public final LinearLayout actionBar;
  /**
   * These are ConstraintLayout Groups; setting visibility on a Group applies it to every view it
   * references, so groupTop and groupBottom show or hide whole sets of views together.
   */
  public final Group groupTop;
  public final Group groupBottom;
  /**
   * giftOne to giftFour are bound, in order, to img_blind_process_icon, iv_live_room_bg,
   * iv_process_state and iv_process_step.
   */
  public final ImageView giftOne;
  public final ImageView giftTwo;
  public final ImageView giftThree;
  public final ImageView giftFour;
  public final ConstraintLayout bottomPanel;
  public final LinearLayout seatRow;
  public final LiveLoadingView loadingView;
  public final FrameLayout videoContainer;
  public final LiveBottomBarBinding bottomBar;
  public final AdvanceTextureView textureView;
  public final LiveTopView topView;
  /**
   * seatOne, seatTwo and seatThree come from seat_view_anchor, seat_view_audience_left and
   * seat_view_audience_right, and each has two aliases below, so every seat view is reachable
   * under three field names.
   */
  public final LiveSeatView seatOne;
  public final LiveSeatView seatTwo;
  public final LiveSeatView seatThree;
  public final Space spacer;
  public final SVGAImageView effectOne;
  public final SVGAImageView effectTwo;
  public final ImageView coverImage;
  public final ConstraintLayout overlay;
  /**
   * titleText is filled from tips_text, subtitleText from tv_apply_list, noticeText from
   * tv_coin_num and hintText from tv_timer. countText, tipText and marqueeText come from
   * count_text, tip_text and marquee_text and have no alias.
   */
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

  /*
   * Views of the audience's page (layout fragment_live_room_player) that the fields above do not
   * hold: the error cover, the apply buttons with their texts, and the chat container. bind sets
   * them; a binding made through the constructor leaves them null.
   */
  public LiveRoomErrorLayoutBinding liveError;
  /**
   * These six fields are not final, so any holder of the binding can overwrite them after bind.
   */
  public LinearLayout layoutApply;
  public LinearLayout layoutApplyList;
  public TextView tvApplyStatus;
  public TextView tvUpMicTime;
  public FrameLayout liveChat;

  /**
   * The 33 parameters are positional and many share a type, such as three LiveSeatView and five
   * ImageView, so a swapped pair still type-checks and puts views under the wrong names.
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
    // Each alias is assigned from the same constructor parameter as its short-named field, so the
    // two are the identical object and a null argument makes both null.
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
   * Returns the outer ConstraintLayout, the same view bind received.
   */
  @Override
  public View getRoot() {
    return root;
  }

  /**
   * Looks the views of layout fragment_live_room_player up under rootView, which must be that
   * layout's root ConstraintLayout. Throws NullPointerException naming the first id that is
   * missing.
   */
  public static LiveRoomLayoutBinding bind(View rootView) {
    // Java evaluates these arguments left to right, so activity_banner_layout is checked first and
    // vap_animation_view last among them. A view of the wrong type under an id throws
    // ClassCastException at this call, because find's cast is checked against the parameter type
    // it fills.
    LiveRoomLayoutBinding binding = new LiveRoomLayoutBinding((ConstraintLayout) rootView,
        TabPagerBinding2.bind(find(rootView, R.id.activity_banner_layout)),
        find(rootView, R.id.auction_anim_layout),
        find(rootView, R.id.av_room_barrage_level_layout),
        find(rootView, R.id.group_blind_date),
        find(rootView, R.id.group_seat),
        find(rootView, R.id.img_blind_process_icon),
        find(rootView, R.id.iv_live_room_bg),
        find(rootView, R.id.iv_process_state),
        find(rootView, R.id.iv_process_step),
        find(rootView, R.id.bottom_panel),
        find(rootView, R.id.seat_row),
        find(rootView, R.id.layout_loading),
        find(rootView, R.id.video_container),
        LiveBottomBarBinding.bind(find(rootView, R.id.bottom_bar)),
        find(rootView, R.id.live_texture),
        find(rootView, R.id.live_top),
        find(rootView, R.id.seat_view_anchor),
        find(rootView, R.id.seat_view_audience_left),
        find(rootView, R.id.seat_view_audience_right),
        find(rootView, R.id.space),
        find(rootView, R.id.svga_animation_mount),
        find(rootView, R.id.svga_animation_view),
        find(rootView, R.id.cover_image),
        find(rootView, R.id.tips_layout),
        find(rootView, R.id.tips_text),
        find(rootView, R.id.tv_apply_list),
        find(rootView, R.id.count_text),
        find(rootView, R.id.tip_text),
        find(rootView, R.id.tv_coin_num),
        find(rootView, R.id.tv_timer),
        find(rootView, R.id.marquee_text),
        find(rootView, R.id.vap_animation_view));
    // These six lookups run only after the constructor returns, so a layout lacking live_error or
    // the apply and chat views still builds the binding before the exception discards it.
    binding.liveError = LiveRoomErrorLayoutBinding.bind(find(rootView, R.id.live_error));
    binding.layoutApply = find(rootView, R.id.layout_apply);
    binding.layoutApplyList = find(rootView, R.id.layout_apply_list);
    binding.tvApplyStatus = find(rootView, R.id.tv_apply_status);
    binding.tvUpMicTime = find(rootView, R.id.tv_up_mic_time);
    binding.liveChat = find(rootView, R.id.live_chat);
    return binding;
  }

  /**
   * Shared lookup: the unchecked cast is checked where the result is assigned, and getResourceName
   * gives the qualified name, in the form package:id/live_top, for the exception message.
   */
  @SuppressWarnings("unchecked")
  private static <V extends View> V find(View rootView, int id) {
    View view = rootView.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(id));
    }
    return (V) view;
  }
}
