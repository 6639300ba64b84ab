/*
 * Pushes event-bus results into the views of one UserActivity, with every handler running on the
 * main thread. The profile-page handler does most of the work: it either switches to the
 * unregistered layout, or stores the user in activity.mUser and fills the header, the album pager
 * and its three-second auto-advance timer, verification, labels, gift wall, family card and
 * announcement banner. The smaller handlers drop events from other request tags or other users,
 * then update one widget or call UserActivity.refreshHomePage. Several handlers compare event
 * users with activity.mUser, so they match only after a profile result has been applied.
 * Disposables kept on the activity are disposed before each replacement so that a repeated result
 * does not stack timers or animations.
 */
package app.user.activity

import android.content.res.Resources
import unnamed.UserHomeRingClickListener
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.facebook.drawee.view.SimpleDraweeView
import com.opensource.svgaplayer.SVGAImageView
import com.qmuiteam.qmui.layout.QMUIConstraintLayout
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.view.ViewPagerCompat
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.charming.CharmingLevelUpEvent
import com.obvovik.lanling.event.coin.CoinSollatixEvent
import com.obvovik.lanling.event.family.FamilyInviteEvent
import com.obvovik.lanling.event.generosity.GenerosityLevelUpEvent
import com.obvovik.lanling.event.gift.GiveGiftAndSendMessageEvent
import com.obvovik.lanling.event.guard.GiveUpGuardEvent
import com.obvovik.lanling.event.privacy.UsetPrivacySettingEvent
import com.obvovik.lanling.event.user.BlackUserEvent
import com.obvovik.lanling.event.user.SubscribeUserEvent
import com.obvovik.lanling.event.user.UserChangeRingEvent
import com.obvovik.lanling.event.user.UserDismissRelation
import com.obvovik.lanling.event.user.UserHomePageEvent
import com.obvovik.lanling.event.user.UserMomentViewEvent
import com.obvovik.lanling.event.user.UserVoiceEvent
import com.obvovik.lanling.event.user.label.LabelsEvent
import com.obvovik.lanling.feature.user.FamilyChatClickListener
import com.obvovik.lanling.feature.user.FamilyInfoClickListener
import com.obvovik.lanling.feature.user.PersonalLantaRenRequest
import com.obvovik.lanling.feature.user.SelfHomepageClickListener
import com.obvovik.lanling.feature.user.SelfHomepageTapListener
import com.obvovik.lanling.feature.user.UserActivity
import com.obvovik.lanling.feature.user.UserLantaRenRequest
import com.obvovik.lanling.feature.view.FamilyDecorationLayout
import com.obvovik.lanling.feature.view.ScaleCircleNavigator
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.obvovik.lanling.widget.UserSexAgeTextView
import com.bellenor.coudui.R

import app.sollatix.dialog.SollatixDialogs
import app.core.ToastHelper
import app.font.ApiUrls
import app.image.DraweeImageRequest
import app.image.AvatarBinder
import app.media.ErrorLogConsumer
import app.media.NicknameColorHelper
import app.media.SvgaGiftConsumer
import app.base.ui.TabPagerAdapter
import app.threading.AppExecutors
import app.threading.CancellableTask
import app.user.profile.album.AlbumFragment
import app.ui.common.UserSession
import app.util.KvStore
import app.util.ViewUtils
import app.context.CommonHelper
import net.lucode.hackware.magicindicator.ViewPagerHelper as MagicIndicatorHelper
import app.config.SvgaLoader

import io.reactivex.Flowable

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import net.lucode.hackware.magicindicator.MagicIndicator

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Holds the activity it was built for; every handler below reads and writes that activity's views
 * and fields rather than keeping state of its own.
 */
class UserHomeEventHandler(val activity: UserActivity) : SimpleEventHandler() {

    /**
     * Handles a profile-page result: a cancelled account shows the unregistered layout; any other
     * result rebuilds the whole page from the event, overwriting what an earlier result left.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserHomePageEvent?) {
        // The event is force-unwrapped, so a null event throws here; results tagged for a
        // different request than activity.requestTag are ignored.
        if (event!!.isNotFromThisRequestTag(activity.requestTag)) return
        // Comparing the literal first keeps a null cancellation out of this branch, so a null
        // value is treated as a live account.
        if ("cancelled" == event.cancellation) {
            // Pushes the back button below the status bar so it stays tappable once the default
            // layout is hidden.
            var params = activity.findViewById<ImageButton>(id.back).layoutParams
            if(params is ViewGroup.MarginLayoutParams){
                val kv = KvStore.MmkvFactory.getDefaultKv()
                val identifier = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")
                // Prefers the stored key_notch_height; without it, falls back to the system
                // status_bar_height dimension, or 0 when that resource identifier is not found
                // (identifier 0).
                params.topMargin = kv.getInt("key_notch_height", if (identifier > 0) Resources.getSystem().getDimensionPixelSize(identifier) else 0)
            }

            // Shows the unregistered layout in place of the normal profile, and nothing else on
            // the page is filled in.
            activity.findViewById<RelativeLayout>(id.unregisterView).visibility = View.VISIBLE
            activity.findViewById<CoordinatorLayout>(id.defaultView).visibility = View.GONE
        } else {
            // mUser is stored before any view is bound, because later checks here and the guard
            // and level-up handlers compare against it.
            activity.mUser = event.user
            activity.findViewById<TextView>(id.id).text = activity.getString(R.string.user_id_title, activity.mUser?.uid)
            activity.findViewById<UserNameTextView>(id.name).text = activity.mUser?.remark

            val isSelf = activity.mUser?.isSelf == true
            // The signature view is enabled only on one's own profile.
            activity.findViewById<TextView>(id.soliloquy).isEnabled = isSelf
            activity.mUser?.run {
                // The reply comes back as a UserVoiceEvent with this same request tag, so it
                // passes the tag filter in the voice handler below.
                val req = JsonEventRequest(activity.requestTag, UserVoiceEvent::class.java)
                CommonHelper.setRequestUrlAndQuery(req.requestData, ApiUrls.USER_VOICE, "uid", uid, req)
            }
            // Read from event.user directly; this value decides the bottom bar, its padding and
            // whether the subscribe state is applied.
            val initMyself =event.user.isSelf
            // A chat room takes precedence over a live room when both flags are set; with neither,
            // the entrance is hidden.
            if (event.lantaRenOpen) {
                // 有语音房

                var vsLantaRenEnter = activity.findViewById<ViewStub>(id.vsLantaRenEnter)  // 加载虚拟控件，让你决定什么时候并且如何去初始化加载它。
                var voice_room_enter = activity.findViewById<ConstraintLayout>(id.voice_room_enter)  // 获取视图容器

                // A ViewStub that is still found has not been inflated yet, and making it visible
                // inflates it; only when the stub is gone does the already inflated container get
                // shown instead.
                if (vsLantaRenEnter != null) {
                    vsLantaRenEnter.visibility = View.VISIBLE
                } else if (voice_room_enter != null) {
                    voice_room_enter.visibility = View.VISIBLE
                }

                // Looked up again because the reference taken above may be null from before the
                // stub was inflated; this lookup relies on the inflated layout providing
                // voice_room_enter.
                activity.findViewById<ConstraintLayout>(id.voice_room_enter).visibility = View.VISIBLE
                activity.findViewById<TextView>(id.voice_room_text1).text = "ta正在玩聊天室"
                activity.findViewById<ConstraintLayout>(id.voice_room_enter).setBackgroundResource(R.drawable.shape_user_voice_room_enter)
                // Clicks are debounced and passed to UserLantaRenRequest with the whole event, so
                // the entrance acts on this result's data.
                ViewUtils.setOnClickDebounced(activity.findViewById<ConstraintLayout>(id.voice_room_enter), UserLantaRenRequest(event))

            } else if (event.liveRoomOpen) {

                var vsLantaRenEnter = activity.findViewById<ViewStub>(id.vsLantaRenEnter)  // 加载虚拟控件，让你决定什么时候并且如何去初始化加载它。
                var voice_room_enter = activity.findViewById<ConstraintLayout>(id.voice_room_enter)  // 获取视图容器

                if (vsLantaRenEnter != null) {
                    vsLantaRenEnter.visibility = View.VISIBLE
                } else if (voice_room_enter != null) {
                    voice_room_enter.visibility = View.VISIBLE
                }

                // Same entrance view as the chat-room branch, with different text and background.
                activity.findViewById<ConstraintLayout>(id.voice_room_enter).visibility = View.VISIBLE
                activity.findViewById<TextView>(id.voice_room_text1).text = "ta正在直播"
                activity.findViewById<ConstraintLayout>(id.voice_room_enter).setBackgroundResource(R.drawable.shape_user_live_room_enter)
                // The live-room branch routes clicks to PersonalLantaRenRequest instead.
                ViewUtils.setOnClickDebounced(activity.findViewById<ConstraintLayout>(id.voice_room_enter), PersonalLantaRenRequest(event))
            } else {

                var vsLantaRenEnter = activity.findViewById<ViewStub>(id.vsLantaRenEnter)  // 加载虚拟控件，让你决定什么时候并且如何去初始化加载它。
                var voice_room_enter = activity.findViewById<ConstraintLayout>(id.voice_room_enter)  // 获取视图容器

                // Hides the entrance only when the stub has already been inflated; an uninflated
                // stub leaves nothing on screen to hide.
                if (vsLantaRenEnter == null && voice_room_enter != null) {
                    voice_room_enter.visibility = View.GONE
                }


            }
            // Album pages are the avatar first, then each event photo; for example, two photos
            // give three pages titled "0", "1" and "2".
            val numbers = ArrayList<String>()
            numbers.add(event.user.avatar)
            numbers.addAll(event.photos)
            val stringList = ArrayList<CharSequence>()
            val fragments = ArrayList<Fragment>()
            for ((i, item) in numbers.withIndex()) {
                stringList.add(i.toString())
                val fragment = AlbumFragment()
                val bundle = Bundle()

                bundle.putString("url", item)
                // Every page receives the same full URL list along with its own url, so each
                // fragment knows the entire album.
                bundle.putStringArrayList("key_photo_image_url_list", numbers)
                fragment.arguments = bundle
                fragments.add(fragment)
            }
            val titlesCount = numbers.size

            //ViewPager设置适配器
            val pagerAdapter = TabPagerAdapter(activity.supportFragmentManager, fragments, stringList)
            // A new adapter replaces the old one on each result, dropping the previous album
            // pages.
            activity.findViewById<ViewPagerCompat>(id.album_view_pager).adapter = pagerAdapter
            // 预加载页数与fragments数量一致
            activity.findViewById<ViewPagerCompat>(id.album_view_pager).offscreenPageLimit = fragments.size
            // 设置当前页面为第二个
            activity.findViewById<ViewPagerCompat>(id.album_view_pager).currentItem = 1
            // With only the avatar there is nothing to swipe to, so paging is switched off.
            activity.findViewById<ViewPagerCompat>(id.album_view_pager).setPagingEnabled(titlesCount > 1)
            // Detaches the listener held in activity.pageChangeListener before a new
            // UserPageChangeListener bound to this adapter is added.
            if (activity.pageChangeListener != null) {
                activity.findViewById<ViewPagerCompat>(id.album_view_pager).removeOnPageChangeListener(activity.pageChangeListener!!)
            }
            activity.findViewById<ViewPagerCompat>(id.album_view_pager).addOnPageChangeListener(UserPageChangeListener(activity, pagerAdapter))

            //绑定indicator和viewpager
            val navigator = ScaleCircleNavigator(activity)
            // One indicator circle per album page, so the count must follow the fragment list.
            navigator.circleCount = fragments.size
            navigator.normalCircleColor = ViewUtils.getColor(R.color.user_view_pager_indicator_normal)
            navigator.selectedCircleColor = ViewUtils.getColor(R.color.user_view_pager_indicator_selected)
            // Tapping a circle is handled by AlbumPageSelectListener on the activity.
            navigator.setCircleClickListener(AlbumPageSelectListener(activity))
            activity.findViewById<MagicIndicator>(id.view_pager_indicator).navigator = navigator

            // Links the indicator to the pager's scroll and selection callbacks so the highlighted
            // circle follows swipes.
            MagicIndicatorHelper.bind(activity.findViewById<MagicIndicator>(id.view_pager_indicator), activity.findViewById<ViewPagerCompat>(id.album_view_pager))

            // Auto-scroll is wanted only when there are at least two images, that is, the avatar
            // plus one photo.
            activity.shouldAnimate = numbers.size >= 2
            // Disposes the previous album timer so a repeated profile result does not run two
            // tickers.
            ViewUtils.disposeAll(arrayOf(activity.loadDisposable))
            // 每3秒尝试自动翻页
            var albumTicks = Flowable.interval(3000, TimeUnit.MILLISECONDS).onBackpressureDrop().compose { ViewUtils.applyFlowableSchedulers(it) }
            // Only ticks accepted by AlbumReadyFilter reach the scroller.
            albumTicks = albumTicks.filter(AlbumReadyFilter(activity))
            // The new subscription is kept in activity.loadDisposable so the next profile result
            // can cancel it; errors go to PrintStackConsumer.
            activity.loadDisposable = albumTicks.subscribe(AlbumAutoScroller(activity), PrintStackConsumer)

            // isValidUid decides, together with isSelf, whether the more button, verify badge and
            // bottom action bar are shown.
            val isValidUser = UserSession.getInstance().isValidUid(event.user.uid)


            // The VIP icon is visible only for VIP users, but its image binding runs either way.
            activity.findViewById<SimpleDraweeView>(id.vip_icon).visibility =  if(event.vipInfo.isVip) View.VISIBLE else View.GONE
            AvatarBinder.bindAvatar(activity.findViewById<SimpleDraweeView>(id.vip_icon), event.vipInfo.imageLoadParamWithName)
            // An empty or null label URL hides the membership label; otherwise Glide loads it into
            // the view.
            if (TextUtils.isEmpty(event.user.membershipLabel)) {
                activity.findViewById<ImageView>(id.user_iv_label).visibility = View.GONE
            } else {
                activity.findViewById<ImageView>(id.user_iv_label).visibility = View.VISIBLE
                Glide.with(activity)
                        .load(event.user.membershipLabel)
                        .into(activity.findViewById<ImageView>(id.user_iv_label))
            }
            (activity.findViewById<View>(id.user_moment_title) as TextView).text = ViewUtils.getString(R.string.user_profile_moment_title, event.feedCount)
            // The edit action appears only on one's own profile.
            activity.findViewById<TextView>(id.toolbar_edit).visibility = if (event.user.isSelf) View.VISIBLE else View.GONE
            // The more button is hidden for one's own profile and whenever isValidUid is true.
            activity.findViewById<ImageButton>(id.toolbar_more).visibility = if (isValidUser || event.user.isSelf) View.GONE else View.VISIBLE
            activity.findViewById<ImageButton>(id.toolbar_more).setImageResource(if (event.user.isSelf) R.drawable.icon_user_info_eidt else R.drawable.icon_toolbar_action_more_dark)
            activity.findViewById<TextView>(id.userOnlineStatus).text = event.onlineInfo.statusDesc

            NicknameColorHelper.setNicknameColor(activity.findViewById<UserNameTextView>(id.name), event.user.nicknameColor)
            activity.findViewById<UserNameTextView>(id.name).setUser(event.user)
            // Sex drives the icon, background shape and text colour of the age badge; the text
            // itself is the age.
            activity.findViewById<UserSexAgeTextView>(id.sex_and_age).setCompoundDrawablesRelativeWithIntrinsicBounds(if (event.user.isMale) R.drawable.user_sex_male_icon else R.drawable.user_sex_female_icon, 0, 0, 0)
            activity.findViewById<UserSexAgeTextView>(id.sex_and_age).background = activity.getDrawable(if (event.user.isMale) R.drawable.user_sex_male_background_shape else R.drawable.user_sex_female_background_shape)
            activity.findViewById<UserSexAgeTextView>(id.sex_and_age).text = event.age.toString()
            activity.findViewById<UserSexAgeTextView>(id.sex_and_age).setTextColor(ViewUtils.getColor(if (event.user.isMale) R.color.user_sex_male else R.color.user_sex_female))
            // The verify badge is hidden whenever isValidUid is true, whatever the verify status.
            activity.findViewById<TextView>(id.verify).visibility = if (isValidUser) View.GONE else View.VISIBLE

            val user = event.user
            // "success" shows a selected, disabled badge; "verifying" an unselected, disabled one;
            // any other value, null included, leaves the badge enabled only for the owner.
            when (event.verify) {
                "success" -> {
                    activity.findViewById<TextView>(id.verify).isSelected = true
                    activity.findViewById<TextView>(id.verify).isEnabled = false
                    val vstub = activity.findViewById<ViewStub>(id.vsVerifyTip)
                    val view = activity.findViewById<FrameLayout>(id.verify_tip)
                    // Hides the tip only if its stub has already been inflated; a still-pending
                    // stub means the tip was never shown.
                    if (vstub == null && view != null)
                        view.visibility = View.GONE
                }
                "verifying" -> {
                    activity.findViewById<TextView>(id.verify).isSelected = false
                    activity.findViewById<TextView>(id.verify).isEnabled = false
                    val vstub = activity.findViewById<ViewStub>(id.vsVerifyTip)
                    val view = activity.findViewById<FrameLayout>(id.verify_tip)
                    if (vstub == null && view != null)
                        view.visibility = View.GONE
                }
                else -> {
                    activity.findViewById<TextView>(id.verify).isSelected = false
                    activity.findViewById<TextView>(id.verify).isEnabled = user.isSelf
                    val vstub = activity.findViewById<ViewStub>(id.vsVerifyTip)
                    val view = activity.findViewById<FrameLayout>(id.verify_tip)
                    // On one's own unverified profile the tip is inflated or, if already inflated,
                    // shown again; on other profiles it is hidden.
                    if (user.isSelf) {
                        if (vstub != null)
                            vstub.visibility = View.VISIBLE
                        else if (view != null)
                            view.visibility = View.VISIBLE
                    } else if (vstub == null && view != null)
                        view.visibility = View.GONE
                    if (user.isSelf) {
                        // Both click targets are wired only for the owner; the verify_tip lookup
                        // depends on the tip having been inflated just above.
                        ViewUtils.setOnClickDebounced(activity.findViewById<TextView>(id.verify), SelfHomepageClickListener(activity))
                        ViewUtils.setOnClickDebounced(activity.findViewById<FrameLayout>(id.verify_tip), SelfHomepageTapListener(activity))
                    }
                }
            }


            activity.findViewById<TextView>(id.distance).visibility = if (!event.user.isSelf && event.distance.length != 0 && !(event.distance.toDouble() <= 0)) View.VISIBLE else View.GONE
            // The text is set even when the view ends up hidden.
            activity.findViewById<TextView>(id.distance).text = activity.getString(R.string.user_distance_desc, event.distance)

            // 个性签名
            val textView = activity.findViewById<TextView?>(id.soliloquy)
            val soliloquyStr = event.soliloquy
            if (!TextUtils.isEmpty(soliloquyStr)) {
                if (textView != null) {
                    textView.visibility = View.VISIBLE
                }
                textView?.text = soliloquyStr
            } else {
                if (textView != null) {
                    textView.visibility = View.GONE
                }
            }

            // Flattens the personality labels of every label group into one list, for example
            // groups of 2 and 3 labels give 5 items; a group with a null list throws.
            val labels = ArrayList<LabelsEvent.TextLabel>()
            for (label in event.labels) {
                labels.addAll(label.personalityLabels!!)
            }
            // Both adapters are replaced wholesale and fully redrawn with notifyDataSetChanged.
            activity.labelAdapter.setItems(labels)
            activity.labelAdapter.notifyDataSetChanged()
            activity.tagAdapter.setItems(event.tags)
            activity.tagAdapter.notifyDataSetChanged()


            // The feed image update is posted, so it runs after this handler returns, while the
            // RecyclerView visibility is set at once from the same feedImages list.
            CancellableTask.mainHandler.post(FeedImagesUpdater(activity, event))
            activity.findViewById<RecyclerView>(id.feed_overview_recyclerview).visibility = if (event.feedImages.isEmpty()) View.GONE else View.VISIBLE
            val nestedScrollView = activity.findViewById<NestedScrollView>(id.nested_scroll_view)
            // Leaves 56 dp at the bottom exactly when the bottom bar below is visible, so the bar
            // does not cover the end of the scrolled content.
            nestedScrollView.setPaddingRelative(0, 0, 0, if (isValidUser || initMyself)  0 else ViewUtils.dp2px(56).toInt())

            activity.findViewById<ConstraintLayout>(id.bottom_layout).visibility = if (isValidUser || initMyself)  View.GONE else View.VISIBLE
            // The charm and generosity binding is also posted and runs in a later main-thread
            // message.
            CancellableTask.mainHandler.post(CharmingAndGenerosityUpdater(activity, event))

            // The guard avatar and guard level are bound from the event's guard info on every
            // result.
            AvatarBinder.bindAvatar(activity.findViewById<UserAvatarDraweeView>(id.guarder_avatar), event.guardInfo.guardAvatarLoadParam)
            AvatarBinder.bindAvatar(activity.findViewById<SimpleDraweeView>(id.guarder_level), event.guardInfo.guardLevelLoadParam)
            // The gift wall shows only when its list is non-null and non-empty.
            activity.findViewById<ConstraintLayout>(id.gift_wall_layout).visibility = if (event.giftWallList != null && !event.giftWallList.isEmpty()) View.VISIBLE else View.GONE
            // The title depends on whether the profile is one's own, male or not; a null mUser
            // falls through to the female wording.
            if (activity.mUser != null && activity.mUser!!.isSelf) {
                activity.findViewById<TextView>(id.gift_wall_title).text = "我收到的礼物"
            } else if (activity.mUser != null && activity.mUser!!.isMale) {
                activity.findViewById<TextView>(id.gift_wall_title).text = "为他点亮礼物墙"
            } else {
                activity.findViewById<TextView>(id.gift_wall_title).text = "为她点亮礼物墙"
            }
            // The light-up count text is taken from the event as given.
            activity.findViewById<TextView>(id.gift_lighten_number).text = event.giftWallLightUp
            // The entrance view gets a ChatClickListener bound to the activity.
            activity.findViewById<View>(id.enterQuadeLio).setOnClickListener(ChatClickListener(activity))
            // The gift wall adapter receives the event's list, which may be null when the wall is
            // hidden.
            activity.giftWallAdapter.setItems(event.giftWallList)
            activity.giftWallAdapter.notifyDataSetChanged()

            // Subscription state is applied only when viewing someone else.
            if (!initMyself) {
                activity.setSubscribed(event.subscribe)
            }

            // In goddess mode the separate call button is hidden and the main action becomes a
            // video-chat button; otherwise the call button returns and the main action shows its
            // default text and icon.
            if (activity.isGoddessMode) {
                activity.findViewById<AppCompatTextView>(id.av_call).visibility = View.GONE
                activity.findViewById<AppCompatTextView>(id.main_action_button).text = "视频聊"
                activity.findViewById<AppCompatTextView>(id.main_action_button).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_user_profile_video, 0, 0, 0)
            } else {
                activity.findViewById<AppCompatTextView>(id.av_call).visibility = View.VISIBLE
                activity.findViewById<AppCompatTextView>(id.main_action_button).text = activity.getString(R.string.user_bottom_sollatix)
                activity.findViewById<AppCompatTextView>(id.main_action_button).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.user_profile_sollatix_icon, 0, 0, 0)
            }

            // The family title follows the same self, male and female order as the gift wall
            // title.
            if (activity.mUser != null && activity.mUser!!.isSelf) {
                activity.findViewById<TextView>(id.family_info_title).text = "我的家族"
            } else if (activity.mUser != null && activity.mUser!!.isMale) {
                activity.findViewById<TextView>(id.family_info_title).text = "他的家族"
            } else {
                activity.findViewById<TextView>(id.family_info_title).text = "她的家族"
            }
            val familyInfo = event.familyInfo
            // 不同的家族状态使用不同的布局
            if (event.familyStatus != null) {
                when (event.familyStatus) {
                    "hide" -> {
                        activity.findViewById<ConstraintLayout>(id.family_info_layout).visibility = View.GONE
                    }
                    "invited" -> {
                        // The invited state shows an invite button instead of the family avatar
                        // and decoration, with wording chosen by mUser's sex.
                        activity.findViewById<ConstraintLayout>(id.family_info_layout).visibility = View.VISIBLE
                        activity.findViewById<SimpleDraweeView>(id.family_avatar).visibility = View.GONE
                        activity.findViewById<TextView>(id.family_invite).visibility = View.VISIBLE
                        activity.findViewById<FamilyDecorationLayout>(id.family_decoration).visibility = View.GONE
                        if (activity.mUser != null && activity.mUser!!.isMale) {
                            activity.findViewById<TextView>(id.family_name).text = "他还没加入家族"
                        } else {
                            activity.findViewById<TextView>(id.family_name).text = "她还没加入家族"
                        }
                        activity.findViewById<TextView>(id.family_member_desc).text = "快邀请他加入自己家族吧～"
                        // The invite click receives the event and its family info through
                        // FamilyInfoClickListener.
                        ViewUtils.setOnClickDebounced(activity.findViewById<TextView>(id.family_invite), FamilyInfoClickListener(activity, event, familyInfo))
                    }
                    "normal" -> {
                        activity.findViewById<ConstraintLayout>(id.family_info_layout).visibility = View.VISIBLE
                        activity.findViewById<SimpleDraweeView>(id.family_avatar).visibility = View.VISIBLE
                        activity.findViewById<TextView>(id.family_invite).visibility = View.GONE
                        // The family avatar is requested at 72 by 72 with an 8 corner radius.
                        AvatarBinder.bindAvatar(activity.findViewById<SimpleDraweeView>(id.family_avatar), DraweeImageRequest.Builder().apply {
                            setSource(familyInfo.icon)
                            setWidth(72)
                            setHeight(72)
                            setCornerRadius(8f)
                        }.build())
                        // The decoration is shown when a dress-up exists and hidden otherwise, so
                        // a refresh without a dress-up clears the old decoration.
                        if (familyInfo.familyDressUp != null) {
                            activity.findViewById<FamilyDecorationLayout>(id.family_decoration).showDecoration(familyInfo.familyDressUp!!)
                            activity.findViewById<FamilyDecorationLayout>(id.family_decoration).visibility = View.VISIBLE
                        } else {
                            activity.findViewById<FamilyDecorationLayout>(id.family_decoration).visibility = View.GONE
                        }
                        // The small level icon comes from event.levelIcon rather than from the
                        // family info.
                        AvatarBinder.bindAvatar(activity.findViewById<SimpleDraweeView>(id.family_icon), DraweeImageRequest.Builder().setSource(event.levelIcon).setWidth(20).setHeight(20).build())
                        activity.findViewById<TextView>(id.family_name).text = familyInfo.name
                        activity.findViewById<TextView>(id.family_member_desc).text = familyInfo.desc
                        // Tapping the family card opens FamilyChatClickListener with this family's
                        // info.
                        ViewUtils.setOnClickDebounced(activity.findViewById<QMUIConstraintLayout>(id.my_family_root), FamilyChatClickListener(activity, familyInfo))
                        // The medal is hidden when its URL is empty and otherwise loaded at 48 by
                        // 10.
                        if (TextUtils.isEmpty(familyInfo.medalIcon)) {
                            activity.findViewById<SimpleDraweeView>(id.ivMedalIcon).visibility = View.GONE
                        } else {
                            activity.findViewById<SimpleDraweeView>(id.ivMedalIcon).visibility = View.VISIBLE
                            AvatarBinder.bindAvatar(activity.findViewById<SimpleDraweeView>(id.ivMedalIcon),
                                    DraweeImageRequest.Builder().setSource(familyInfo.medalIcon).setWidth(48).setHeight(10).build())
                        }
                    }
                }
            }


            // Attaches the current event to these views via ViewUtils.setViewTag, replacing the
            // event stored by any earlier result.
            ViewUtils.setViewTag(activity.findViewById<ImageButton>(id.toolbar_more), event)
            ViewUtils.setViewTag(activity.findViewById<TextView>(id.toolbar_edit), event)
            ViewUtils.setViewTag(activity.findViewById< UserAvatarDraweeView>(id.guarder_avatar), event)
            ViewUtils.setViewTag(activity.findViewById<LinearLayout>(id.charming_layout), event)
            ViewUtils.setViewTag(activity.findViewById<LinearLayout>(id.generosity_layout), event)

            // The banner text reads as the fixed prefix, then proposeDay, then the day suffix.
            if (event.officialStatus) {
                val officialText = activity.findViewById<TextView>(id.officialText)
                officialText.text =
                    CommonHelper.newBuilderWithText(officialText, "officialText", "官宣在一起 ")
                        .append(event.proposeDay)
                        .append(" 天").toString()

                activity.findViewById<ConstraintLayout>(id.rlOfficialAnnounce).visibility = View.VISIBLE
                val svgaUr = event.officialRingPic

                // Disposes the previous banner animation before a new one is loaded, so two loads
                // cannot both deliver to the same view.
                if (activity.eventDisposable != null) {
                    activity.eventDisposable?.dispose()
                }
                // The animation view is hidden first; the loaded result goes to
                // AnnounceAnimConsumer and errors to ErrorPrintConsumer.
                activity.findViewById<SVGAImageView>(id.ivOfficialAnnounce).visibility = View.GONE
                activity.eventDisposable = SvgaLoader.load(svgaUr)
                        .compose { ViewUtils.applySchedulers(it) }
                        .subscribe(AnnounceAnimConsumer(activity), ErrorPrintConsumer)
                // Both partner users are force-unwrapped, so an announced result without either
                // user throws here.
                AvatarBinder.bindAvatar(activity.findViewById<SimpleDraweeView>(id.manAvatar),
                        DraweeImageRequest.Builder()
                                .setSource(event.manUser!!.avatar)
                                .setCircle(true)
                                .setWidth(30).setHeight(30)
                                .build())
                AvatarBinder.bindAvatar(activity.findViewById<SimpleDraweeView>(id.womenAvatar),
                        DraweeImageRequest.Builder()
                                .setSource(event.womanUser!!.avatar)
                                .setCircle(true)
                                .setWidth(30).setHeight(30)
                                .build())
                // Index 0 marks the man's avatar and 1 the woman's, and both listeners receive the
                // same event.
                activity.findViewById<SimpleDraweeView>(id.manAvatar).setOnClickListener(UserHomeRingClickListener(0, activity, event))
                activity.findViewById<SimpleDraweeView>(id.womenAvatar).setOnClickListener(UserHomeRingClickListener(1, activity, event))

            } else {
                // Without an announcement the whole banner is hidden, but any running animation
                // subscription is left as it is.
                activity.findViewById<ConstraintLayout>(id.rlOfficialAnnounce).visibility = View.GONE
            }
        }
    }

    /**
     * Plays the gift animation for a sollatix result from this screen's request and may then show
     * a dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CoinSollatixEvent?) {
        if (event!!.isNotFromThisRequestTag(activity.requestTag)) return
        // A failed sollatix plays no animation and shows no dialog.
        if (event.isFailed) return

        // Any earlier sollatix animation subscription is disposed before a new one is loaded.
        if (activity.refreshDisposable != null) {
            activity.refreshDisposable!!.dispose()
        }

        val sollatixGif = event.giftKey
        val svgaImageView = activity.findViewById<SVGAImageView?>(id.sollatix_svga)
        // The earlier sollatix animation is replaced. The consumer is given the old disposable
        // value, because the field is only assigned after subscribe returns.
        activity.refreshDisposable =
            if (sollatixGif == null || svgaImageView == null) {
                // With no gift key, or no animation view in the layout, the field is cleared and
                // nothing plays.
                null
            } else {
                SvgaLoader.load(sollatixGif)
                        .compose { ViewUtils.applySchedulers(it) }
                        .subscribe(SvgaGiftConsumer(svgaImageView, activity.refreshDisposable), ErrorLogConsumer.INSTANCE)
            }

        // The dialog is shown with a fixed source key and a true flag only when the event asks for
        // it.
        if (event.showVerifyAndVoiceDialog) {
            SollatixDialogs.getInstance().showVerifyAndVoiceDialog("personal_homepage_sollatix", true)
        }
    }

    /**
     * Has no tag or user check, so any dismissed relation refreshes this page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserDismissRelation?) {
        //刷新主页
        UserActivity.refreshHomePage(activity)
    }

    /**
     * A ring change is handled the same way: an unconditional page refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserChangeRingEvent?) {
        //刷新主页
        UserActivity.refreshHomePage(activity)
    }

    /**
     * Applies a subscribe or unsubscribe result from this screen; only a successful subscribe
     * shows a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SubscribeUserEvent?) {
        if (event!!.isNotFromThisRequestTag(activity.requestTag)) return
        if (event.subscribe) {
            ToastHelper.getInstance().showToast("关注成功", true)
        }
        // Called for both outcomes, so an unsubscribe result also updates the button.
        activity.setSubscribed(event.subscribe)
    }

    /**
     * A block result from this screen's request refreshes the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BlackUserEvent?) {
        if (event!!.isNotFromThisRequestTag(activity.requestTag)) return
        UserActivity.refreshHomePage(activity)
    }

    /**
     * Shows the voice intro state from the reply to the request sent by the profile handler, then
     * stores the model on the view and passes it to toggleVoice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserVoiceEvent?) {
        if (event!!.isNotFromThisRequestTag(activity.requestTag)) return

        val voiceModel = event.voiceModel
        // Only "verifying" is special-cased; every other status shows either nothing or the
        // duration.
        when (voiceModel.verifyStatus) {
            "verifying" -> {
                activity.findViewById<AppCompatTextView>(id.voice).visibility = View.VISIBLE
                activity.findViewById<AppCompatTextView>(id.voice).setText(R.string.user_profile_voice_verifying)
                activity.findViewById<AppCompatTextView>(id.voice).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_user_voice_verifying, 0, 0, 0)
            }
            else -> {
                if (voiceModel.voiceUrl.length == 0) {
                    // INVISIBLE keeps the voice view's space in the layout when there is no
                    // recording, unlike GONE.
                    activity.findViewById<AppCompatTextView>(id.voice).visibility = View.INVISIBLE
                } else {

                    activity.findViewById<AppCompatTextView>(id.voice).visibility = View.VISIBLE
                    // The duration is shown as text formatted from voiceDuration.
                    activity.findViewById<AppCompatTextView>(id.voice).text = activity.getString(R.string.user_profile_voice_success, voiceModel.voiceDuration.toString())
                    activity.findViewById<AppCompatTextView>(id.voice).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_user_voice_success, 0, 0, 0)
                }

            }
        }
        ViewUtils.setViewTag(activity.findViewById<AppCompatTextView>(id.voice), voiceModel)
        UserActivity.toggleVoice(activity, event.voiceModel)

    }

    /**
     * Only gifts sent from the user page are handled, and there is no request-tag check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(coinGift: GiveGiftAndSendMessageEvent?) {
        if (coinGift!!.from != "user") return

        // Each gift plays at once while no animation is running; otherwise it waits in
        // activity.giftQueue, and the page is refreshed once after all gifts.
        for (i in coinGift.gifts) {
            if (activity.isGiftAnimating) {
                activity.giftQueue.offer(i)
            } else {

                activity.playGiftAnimation(i)
            }
        }
        UserActivity.refreshHomePage(activity)

    }

    /**
     * Applies only to the profile in mUser, compared with !=, and only when the give-up succeeded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GiveUpGuardEvent?) {
        if (event!!.user != activity.mUser) return
        if (!event.result) return
        UserActivity.refreshHomePage(activity)
    }

    /**
     * The parameter is non-null, with no tag filter; any moment result replaces the overview list,
     * and the update goes through executeOnMainThread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserMomentViewEvent) {
        AppExecutors.executeOnMainThread { activity.overviewAdapter.setItems(event.list); activity.overviewAdapter.notifyDataSetChanged() }


    }

    /**
     * Rebinds the charm level only when the event's user equals mUser, using the new icon and
     * number.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CharmingLevelUpEvent?) {
        if (event!!.data.user != activity.mUser) return
        UserActivity.bindCharming(activity, event.data.levelIconLoadParam, event.data.charmingLevelUpInfo.num)
    }

    /**
     * Rebinds the generosity level under the same user check as the charm handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GenerosityLevelUpEvent?) {
        if (event!!.data.user != activity.mUser) return
        UserActivity.bindGenerosity(activity, event.data.levelIconLoadparam, event.data.num)
    }

    /**
     * When the guard switch is hidden, the privacy icon replaces the guard level icon; otherwise
     * the level returns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UsetPrivacySettingEvent?) {
        if (event!!.isNotFromThisRequestTag(activity.requestTag)) return

        if (event.hideGuardSwitch) {
            activity.findViewById<SimpleDraweeView>(id.guarder_level).visibility = View.GONE
            activity.findViewById<SimpleDraweeView>(id.guard_privacy).visibility = View.VISIBLE
        } else {
            activity.findViewById<SimpleDraweeView>(id.guarder_level).visibility = View.VISIBLE
            activity.findViewById<SimpleDraweeView>(id.guard_privacy).visibility = View.GONE

        }
    }

    /**
     * Opens a chat with the viewed user, from the "userInfo" source, whenever a profile has been
     * loaded into mUser.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyInviteEvent) {
        if (activity.mUser != null){
            Router.getInstance().openChat(activity.mUser!!.uid,"","userInfo")
        }
    }
}
