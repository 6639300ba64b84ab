/*
 * Shows a user's profile page and drives it from server replies. onCreate sizes the status-bar
 * spacer, sets up adapters for tags, images, the gift wall and labels, and wires click handlers.
 * It then binds UserHomeEventHandler on AppEventBus and enqueues home-page, voice and, for the own
 * profile, privacy requests under requestTag. Much page state lives in view tags: toolbar_more
 * holds the UserHomePageEvent, subscribe holds the follow Boolean, and voice holds the VoiceInfo.
 * Click handlers read these tags and do nothing until the tags are set. Voice playback uses the
 * shared AudioPlayer singleton with a one-second countdown, and gifts play as SVGA animations;
 * both stop in onStop.
 */
package com.obvovik.lanling.feature.user

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.facebook.drawee.view.SimpleDraweeView
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.privacy.UsetPrivacySettingEvent
import com.obvovik.lanling.event.user.SubscribeUserEvent
import com.obvovik.lanling.event.user.UserHomePageEvent
import com.obvovik.lanling.event.user.UserVoiceEvent
import com.obvovik.lanling.event.user.label.LabelsEvent
import com.obvovik.lanling.feature.gift.ChatGiftBottomSheetDialog
import com.obvovik.lanling.feature.gift.model.NormalGift
import com.obvovik.lanling.feature.moment.MyMomentActivity
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.view.UnTouchableRecyclerView
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.widget.UnScrollableFlexboxLayoutManager
import app.user.activity.SollatixClickListener
import app.user.activity.SollatixSvgaHider
import app.user.activity.GiftAnimationCallback
import app.user.activity.UserHomeEventHandler
import app.user.activity.UserScrollListener
import app.user.activity.VoiceStateListener
import app.user.profile.item.GiftWallHolder
import app.user.profile.item.TagHolder
import app.user.profile.item.UserImageHolder
import app.user.profile.action.BlockUserAction
import app.user.profile.action.ReportAction
import app.user.profile.action.SubscribeAction
import app.user.profile.action.UserAction
import app.user.profile.ring.ChangeRingDialog
import app.profile.model.GiftItem
import app.profile.model.ImageItem
import app.profile.model.TagItem
import user.label.UserLabelHolder
import app.profile.userinfo.VoiceInfo
import app.guard.detail.GuardDetailLauncher
import app.chat.dialog2.CallOutDialog
import app.base.sheet.ToolbarActivity
import app.base.ui.ActionDialog
import app.config.AnimCache
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import app.media.AudioPlayer as MP3PlayerUtils
import app.font.ApiUrls
import app.ui.common.UserSession
import app.analytics.Analytics
import com.obvovik.lanling.util.extension.screenWidth
import app.analytics.EventLogger
import app.util.KvStore
import app.util.ViewUtils
import app.ui.click.decoration.GridSpacingDecoration
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import unnamed.UserActivityClickListener
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.TimeUnit

class UserActivity : ToolbarActivity() {
    /**
     * Read from the "key_user" extra in onCreate. Most click handlers check it for null and do
     * nothing while it is unset.
     */
    var mUser: User? = null

    /**
     * Changed only when the intent carries "key_is_goddess_mode"; otherwise it stays false.
     */
    var isGoddessMode = false
    /**
     * Countdown ticker for voice playback. It is disposed before a new one is made, and again in
     * pauseVoice and onDestroy, so only one ticker updates the voice label.
     */
    var voiceTimerDisposable: Disposable? = null
    /**
     * In this class it is only disposed, in onDestroy, along with refreshDisposable and
     * eventDisposable.
     */
    var loadDisposable: Disposable? = null
    var refreshDisposable: Disposable? = null
    var isGiftShowing = false
    /**
     * Set to true when playGiftAnimation starts and reset to false only by stopGiftAnimation.
     */
    var isGiftAnimating = false
    var giftDisposable: Disposable? = null
    var pageChangeListener: ViewPager.OnPageChangeListener? = null
    var eventDisposable: Disposable? = null
    var shouldAnimate = true
    /**
     * Shared tag for this page's network requests. It is also read by FamilyInfoClickListener and
     * refreshHomePage so their requests carry the same tag.
     */
    val requestTag = Any()

    val tagAdapter = app.list.ListAdapter2<TagItem>()

    /**
     * Declared as var because onCreate swaps in a fresh adapter before registering its holder.
     */
    var labelAdapter = app.list.ListAdapter2<LabelsEvent.TextLabel>()
    val overviewAdapter = app.list.ListAdapter2<ImageItem>()
    val giftWallAdapter = app.list.ListAdapter2<GiftItem>()
    /**
     * Half of the screen width divided by 1.225. For example, 1080 px gives 1080 / 1.225 ≈ 881.6,
     * then / 2 ≈ 440.8 px. It is computed once, when the activity object is built.
     */
    val gridItemSize = screenWidth() / 1.225f / 2
    /**
     * Pending gifts; stopGiftAnimation clears it, so anything queued is dropped when the page
     * stops.
     */
    val giftQueue: Queue<NormalGift> = LinkedList()

    /**
     * From the "from" extra, with "" when it is absent. It is passed to ReportAction together with
     * entryId.
     */
    var fromPage = ""
    var entryId = ""
    /**
     * The extra is read on first access and then cached. setSubscribed uses it to choose between
     * the add-friend gift bar and the normal bottom bar.
     */
    val isFromLiveMale by lazy { intent.getBooleanExtra("isFromLiveMale", false) }


    /**
     * Setup runs in a fixed order: layout and insets, then adapters, then click wiring, then the
     * event handler. Requests are enqueued last, so the handler is bound before any request is
     * sent.
     */
    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setTranslucent()
        setDarkStatusBar()
        setContentView(com.bellenor.coudui.R.layout.activity_user)
        // Missing extras become empty strings, so later uses never see null.
        fromPage = intent.getStringExtra("from") ?: ""
        entryId = intent.getStringExtra("id") ?: ""

        // stored notch height, falling back to the system status bar height
        val notchHeight = KvStore.MmkvFactory.getDefaultKv().getInt(
            "key_notch_height",
            if (Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")
                    .let { it > 0 })
                Resources.getSystem()
                    .getDimensionPixelSize(
                        Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")
                    ) else 0
        )
        // The spacer height and the toolbar's top margin both use the same value. For example, a
        // stored 96 px gives a 96 px spacer and a 96 px toolbar offset.
        findViewById<View>(R.id.status_bar).layoutParams.height = notchHeight
        (findViewById<ConstraintLayout>(R.id.toolbar).layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            topMargin = notchHeight
            // The margin is changed in place on the existing params, so a new layout pass is
            // requested for it to take effect.
            findViewById<ConstraintLayout>(R.id.toolbar).requestLayout()
        }

        // An absent extra leaves the default false. The goddess entry event is tracked only when
        // the extra is true.
        if (intent.hasExtra("key_is_goddess_mode")) {
            isGoddessMode = intent.getBooleanExtra("key_is_goddess_mode", false)
            if (isGoddessMode) {
                ViewUtils.trackEvent(ViewUtils.buildEvent("goddess_profile_enter"))
            }
        }

        // Touches the lazy property so the intent flag is read during setup.
        isFromLiveMale
        tagAdapter.registerViewHolder(0, null, TagHolder::class.java, 20)
        findViewById<UnTouchableRecyclerView>(R.id.user_tag_recyclerview)
            .addItemDecoration(
                GridSpacingDecoration(
                    2,
                    8, 0, false
                )
            )
        findViewById<UnTouchableRecyclerView>(R.id.user_tag_recyclerview).adapter = tagAdapter

        overviewAdapter.registerViewHolder(0, null, UserImageHolder::class.java, 20)
        findViewById<RecyclerView>(R.id.feed_overview_recyclerview).adapter = overviewAdapter

        giftWallAdapter.registerViewHolder(0, null, GiftWallHolder::class.java, 10)
        findViewById<UnTouchableRecyclerView>(R.id.gift_wall_recyclerview)
            .addItemDecoration(
                GridSpacingDecoration(
                    4,
                    8, 8,
                    false
                )
            )
        findViewById<UnTouchableRecyclerView>(R.id.gift_wall_recyclerview).adapter =
            giftWallAdapter

        val unScrollableFlexboxLayoutManager = UnScrollableFlexboxLayoutManager(this@UserActivity)
        unScrollableFlexboxLayoutManager.flexWrap = 1
        labelAdapter = app.list.ListAdapter2<LabelsEvent.TextLabel>()
        labelAdapter.registerViewHolder(0, null, UserLabelHolder::class.java, 15)
        // The layout manager is set right after the adapter and stays fixed for the activity's
        // life.
        findViewById<UnTouchableRecyclerView>(R.id.user_label_recyclerview).adapter = labelAdapter
        findViewById<UnTouchableRecyclerView>(R.id.user_label_recyclerview).layoutManager =
            unScrollableFlexboxLayoutManager

        findViewById<NestedScrollView>(R.id.nested_scroll_view).setOnScrollChangeListener(
            UserScrollListener(this)
        )

        // Two back controls are wired: toolbar_back finishes directly, while back goes through
        // UserActivityClickListener with index 2.
        ViewUtils.onClick(findViewById<ImageButton>(R.id.toolbar_back)) { finish() }
        findViewById<ImageButton>(R.id.back).setOnClickListener(UserActivityClickListener(2, this))
        // On the own profile this opens the info editor. For other users it builds an action sheet
        // from the UserHomePageEvent stored on this button's tag, with block and report always
        // included. Nothing happens until that tag has been set.
        ViewUtils.onClick(findViewById<ImageButton>(R.id.toolbar_more)) {
            val user = mUser
            if (user != null) {
                if (user.isSelf) {
                    Router.getInstance().openUserInfoEdit(this@UserActivity, user)
                } else {
                    val event = ViewUtils.getViewTag(findViewById<ImageButton>(R.id.toolbar_more)) as UserHomePageEvent?
                    if (event != null) {
                        val actions = ArrayList<UserAction>()
                        actions.add(
                            BlockUserAction(
                                this@UserActivity, requestTag,
                                event.user.uid, event.black
                            )
                        )
                        actions.add(ReportAction(this@UserActivity, event.user, fromPage, entryId))
                        // The subscribe action is added only once setSubscribed has stored a
                        // follow state on the subscribe button.
                        val isFollow = ViewUtils.getViewTag(findViewById<AppCompatTextView>(R.id.subscribe)) as Boolean?
                        if (isFollow != null) {
                            actions.add(
                                SubscribeAction(
                                    this@UserActivity, requestTag,
                                    event.user.uid, isFollow
                                )
                            )
                        }
                        ActionDialog.show(actions, null)
                    }
                }
            }
        }

        // Opens the editor for the user in the stored home-page event, not for mUser, so it needs
        // the toolbar_more tag to be set.
        ViewUtils.onClick(findViewById<TextView>(R.id.toolbar_edit)) {
            val event = ViewUtils.getViewTag(findViewById<ImageButton>(R.id.toolbar_more)) as UserHomePageEvent?
            if (event != null) {
                Router.getInstance().openUserInfoEdit(this@UserActivity, event.user)
            }
        }
        // Needs a VoiceInfo tag on the voice view. An empty voiceUrl is ignored; otherwise
        // playback is toggled through the companion's toggleVoice.
        ViewUtils.onClick(findViewById<AppCompatTextView>(R.id.voice)) {
            val voiceInfo = ViewUtils.getViewTag(it) as VoiceInfo?
            if (voiceInfo != null) {
                if (voiceInfo.voiceUrl.isEmpty()) {
                    return@onClick
                }
                toggleVoice(this, voiceInfo)
            }
        }
        // Reads the event from the avatar's own tag and opens the guard detail with that event's
        // guard user, coin amount and level icon.
        ViewUtils.onClick(findViewById<UserAvatarDraweeView>(R.id.guarder_avatar)) {
            val event = ViewUtils.getViewTag(it) as UserHomePageEvent?
            if (event != null) {
                GuardDetailLauncher.showDetail(
                    supportFragmentManager, event.user, event.guardInfo.guardUser,
                    event.guardInfo.needCoin, event.guardInfo.levelIcon, "user"
                )
            }
        }

        // Both this and basic_info_layout open the editor for mUser without checking isSelf.
        ViewUtils.onClick(findViewById<TextView>(R.id.soliloquy)) {
            val user = mUser
            if (user != null) {
                Router.getInstance().openUserInfoEdit(this@UserActivity, user)
            }
        }

        ViewUtils.onClick(findViewById<ConstraintLayout>(R.id.basic_info_layout)) {
            val user = mUser
            if (user != null) {
                Router.getInstance().openUserInfoEdit(this@UserActivity, user)
            }
        }

        ViewUtils.onClick(findViewById<FrameLayout>(R.id.sollatix_layout), SollatixClickListener(this, 750L))
        ViewUtils.onClick(findViewById<AppCompatTextView>(R.id.conversation)) {
            val user = mUser
            if (user != null) {
                Router.getInstance().openChat(user.uid, "", "user")
            }
        }

        ViewUtils.onClick(findViewById<AppCompatTextView>(R.id.av_call)) {
            val user = mUser
            if (user != null) {
                CallOutDialog.showDialog(supportFragmentManager, user, "user")
            }
        }

        // Tag true means the user is already followed, so the button opens the gift sheet. Tag
        // false sends a follow request. With no tag, nothing happens. This handler does not change
        // the button's label or tag; setSubscribed does that.
        ViewUtils.onClick(findViewById<AppCompatTextView>(R.id.subscribe)) {
            (ViewUtils.getViewTag(it) as Boolean?)?.let { isFollow ->
                val user = mUser
                if (user != null) {
                    if (isFollow) {
                        ChatGiftBottomSheetDialog.showDialog(
                            supportFragmentManager,
                            user,
                            "user"
                        )
                    } else {
                        val request = JsonEventRequest(requestTag, SubscribeUserEvent::class.java)
                        val requestData = request.requestData
                        requestData.setRequestUrl(ApiUrls.SUBSCRIBE_USER)
                        requestData.addQueryData("uid", user.uid)
                        // Always sends subscribe=true, because this path only runs when the user
                        // is not yet followed.
                        requestData.addQueryData("subscribe", true)
                        request.enqueue()
                    }
                }
            }
        }

        findViewById<SVGAImageView>(R.id.sollatix_svga).setCallback(SollatixSvgaHider(this))
        ViewUtils.onClick(findViewById<ConstraintLayout>(R.id.moment_overview_layout)) {
            val user = mUser
            if (user != null) {
                // The User object is passed as an extra, so the moments page gets the same user
                // this page shows.
                val intent = Intent(this@UserActivity, MyMomentActivity::class.java)
                intent.putExtra("key_user", user)
                startActivity(intent)
            }
        }

        findViewById<LinearLayout>(R.id.charming_layout)
            .setOnClickListener(UserActivityClickListener(0, this))
        findViewById<LinearLayout>(R.id.generosity_layout)
            .setOnClickListener(UserActivityClickListener(1, this))

        findViewById<SVGAImageView>(R.id.svga_animation_view).setCallback(GiftAnimationCallback(this@UserActivity))
        // This bar is visible only when setSubscribed shows it, that is, on entry from live as
        // male and not yet subscribed.
        ViewUtils.onClick(findViewById<LinearLayout>(R.id.linSendGiftAddFriend)) {
            val user = mUser
            if (user != null) {
                ChatGiftBottomSheetDialog.showDialog(supportFragmentManager, user, "user")
            }
        }

        // Bound before the requests below are enqueued.
        AppEventBus.bindContainerAndHandler(this, UserHomeEventHandler(this))
        // A non-blank uid extra takes precedence over the key_user object when choosing which
        // profile to load.
        val uid = intent.getStringExtra("uid")
        // A safe cast, so an extra of another type leaves mUser null.
        mUser = intent.getSerializableExtra("key_user") as? User
        // Privacy settings are requested only when viewing your own profile.
        if (mUser != null && mUser!!.isSelf) {
            JsonEventRequest(
                requestTag,
                UsetPrivacySettingEvent::class.java
            ).apply {
                requestData.setRequestUrl(ApiUrls.PRIVACY_SETTING)
                enqueue()
            }
        }

        // With no uid extra, the page loads by mUser's uid. It closes right away if there is no
        // user or the user isNobody.
        if (uid.isNullOrBlank()) {
            if (mUser != null && !mUser!!.isNobody) {
                val uid = mUser!!.uid
                val userVoiceRequest = JsonEventRequest(requestTag, UserVoiceEvent::class.java)
                userVoiceRequest.requestData.setRequestUrl(ApiUrls.USER_VOICE)
                userVoiceRequest.requestData.addQueryData("uid", uid)
                userVoiceRequest.enqueue()
                val uid2 = mUser!!.uid
                val userRequest = JsonEventRequest(requestTag, UserHomePageEvent::class.java)
                userRequest.requestData.setRequestUrl(ApiUrls.USER_HOME_PAGE)
                userRequest.requestData.addQueryData("uid", uid2)
                userRequest.enqueue()
            } else {
                finish()
            }
        } else {
            // With a uid extra, both requests use that uid. mUser is not filled in from it here,
            // so handlers that check mUser stay inactive until mUser is set.
            JsonEventRequest(requestTag, UserHomePageEvent::class.java).apply {
                requestData.setRequestUrl(ApiUrls.USER_HOME_PAGE)
                requestData.addQueryData("uid", uid)
                enqueue()
            }
            JsonEventRequest(requestTag, UserVoiceEvent::class.java).apply {
                requestData.setRequestUrl(ApiUrls.USER_VOICE)
                requestData.addQueryData("uid", uid)
                enqueue()
            }
        }
    }

    /**
     * Copies the four values onto a new ChangeRingDialog and shows it under the fixed tag
     * "UserChangeRingDialog".
     */
    fun showChangeRingDialog(
        svgaKey: String,
        manAvatar: String,
        womanAvatar: String,
        ringName: String
    ) {
        val dialog = ChangeRingDialog()
        dialog.svgaKey = svgaKey
        dialog.manAvatarStr = manAvatar
        dialog.womanAvatarStr = womanAvatar
        dialog.ringNameStr = ringName
        dialog.show(supportFragmentManager, "UserChangeRingDialog")
    }


    /**
     * Releases the shared player only when its current path is this page's voice URL, so audio set
     * by another screen is left alone. The three page disposables are cleared after that.
     */
    override fun onDestroy() {
        super.onDestroy()
        voiceTimerDisposable?.dispose()
        val voiceInfo = ViewUtils.getViewTag(findViewById<AppCompatTextView>(R.id.voice)) as VoiceInfo?
        if (voiceInfo != null && MP3PlayerUtils.getInstance().isCurrentPath(
                voiceInfo.voiceUrl
            )
        ) {
            MP3PlayerUtils.getInstance().release()
        }
        ViewUtils.dispose(loadDisposable)
        ViewUtils.dispose(refreshDisposable)
        ViewUtils.dispose(eventDisposable)
    }

    /**
     * Runs every time the page leaves the foreground: voice is paused, and queued and running gift
     * animations are dropped.
     */
    override fun onStop() {
        super.onStop()
        pauseVoice()
        stopGiftAnimation()
    }

    /**
     * The views are looked up with null checks because this can run during teardown. The player is
     * paused only if it is playing this page's voice URL. playing is cleared so the next
     * toggleVoice resumes instead of pausing again. The idle icon is restored in every case.
     */
    fun pauseVoice() {
        voiceTimerDisposable?.dispose()
        val voiceView = findViewById<AppCompatTextView>(R.id.voice)
        if (voiceView != null) {
            val voiceInfo = ViewUtils.getViewTag(voiceView) as VoiceInfo?
            if (voiceInfo != null) {
                val mediaPlaying =
                    MP3PlayerUtils.getInstance().isPlayingPath(voiceInfo.voiceUrl)
                if (mediaPlaying && MP3PlayerUtils.getInstance().mediaPlayer != null && MP3PlayerUtils.getInstance().mediaPlayer!!.isPlaying) {
                    MP3PlayerUtils.getInstance().playing = false
                    MP3PlayerUtils.getInstance().mediaPlayer!!.pause()
                }
            }
        }
        findViewById<AppCompatTextView>(R.id.voice)
            ?.setCompoundDrawablesRelativeWithIntrinsicBounds(com.bellenor.coudui.R.drawable.icon_user_voice_success, 0, 0, 0)
    }

    /**
     * Switches to the playing icon and restarts the ticker, which fires at once and then every
     * 1000 ms. It relies on the shared player's mediaPlayer existing.
     */
    fun updatePlayLayout() {
        findViewById<AppCompatTextView>(R.id.voice)
            .setCompoundDrawablesRelativeWithIntrinsicBounds(com.bellenor.coudui.R.drawable.icon_user_voice_playing, 0, 0, 0)
        voiceTimerDisposable?.dispose()
        // ticks every second to show the remaining playback time
        voiceTimerDisposable = Observable.interval(0L, 1000L, TimeUnit.MILLISECONDS).compose(
            ViewUtils::ioToMainThread
        ).subscribe({ aLong: Long? ->
            val duration = (MP3PlayerUtils.getInstance().mediaPlayer!!
                .duration - MP3PlayerUtils.getInstance().mediaPlayer!!
                .currentPosition) / 1000
            findViewById<AppCompatTextView>(R.id.voice).text = getString(
                com.bellenor.coudui.R.string.user_profile_voice_success, duration.toString()
            )
        }) { throwable: Throwable -> throwable.printStackTrace() }
    }

    /**
     * Safe calls on the views allow this to run when the layout is gone. Disposing giftDisposable
     * stops any SVGA file still loading from appearing later.
     */
    fun stopGiftAnimation() {
        giftQueue.clear()
        findViewById<SVGAImageView>(R.id.svga_animation_view)?.setVisibility(View.GONE)
        findViewById<SVGAImageView>(R.id.svga_animation_view)?.let { it.stopAnimation(it.clearsAfterStop) }
        giftDisposable?.dispose()
        isGiftAnimating = false
        findViewById<SimpleDraweeView>(R.id.animation_view)?.setVisibility(View.GONE)
    }

    /**
     * The flag is set first. When the current user received the gift, its billId is reported with
     * a throwaway tag. If AnimCache says the key is not ready, nothing is shown and
     * isGiftAnimating stays true until stopGiftAnimation.
     */
    fun playGiftAnimation(gift: NormalGift) {
        isGiftAnimating = true
        if (UserSession.instance.isCurrentUser(gift.toUid)) {
            JsonEventRequest<NoReceiverJsonEvent>(
                Any(),
                NoReceiverJsonEvent::class.java
            ).also {
                it.requestData.setRequestUrl(ApiUrls.GIFT_REPORT)
                it.requestData.addQueryData("billId", gift.billId)
                it.enqueue()
            }
        }
        val animKey = gift.giftKey
        if (AnimCache.instance.isReady(animKey)) {
            // Drops any earlier load, so only the most recent gift's file can reach the view.
            ViewUtils.dispose(giftDisposable)
            giftDisposable = AnimCache.factory.loadSvgaFromFile(gift.giftKey)
                .compose(ViewUtils::ioToMainThread).subscribe(
                    { videoEntity: SVGAVideoEntity? ->
                        findViewById<SVGAImageView>(R.id.svga_animation_view)?.setVisibility(View.VISIBLE)

                        findViewById<SVGAImageView>(R.id.svga_animation_view)?.let {
                            // The effect is built per gift, so each animation carries that gift's
                            // own dynamic content. Supplication gifts get an extra
                            // playSupplication pass on the same view.
                            val dynamicItem = AnimCache.factory.buildEffect(gift)
                            val svgaDrawable = SVGADrawable(videoEntity!!, dynamicItem)
                            it.setImageDrawable(svgaDrawable)
                        }
                        findViewById<SVGAImageView>(R.id.svga_animation_view)?.startAnimation()
                        if (gift.isSupplicationGift()) {
                            ViewUtils.playSupplication(
                                findViewById<SVGAImageView>(R.id.svga_animation_view),
                                gift
                            )
                        }
                    }
                ) { obj: Throwable -> obj.printStackTrace() }
        }
    }

    /**
     * The follow state drives the button's selected state and label: followed shows the gift text,
     * otherwise the subscribe text. The state is stored as the button's tag, which the subscribe
     * click and the toolbar_more sheet both read.
     */
    fun setSubscribed(isSubscribed: Boolean) {
        findViewById<AppCompatTextView>(R.id.subscribe).isSelected = isSubscribed
        findViewById<AppCompatTextView>(R.id.subscribe).setText(
            if (isSubscribed) com.bellenor.coudui.R.string.user_bottom_gift else com.bellenor.coudui.R.string.user_bottom_subscribe
        )
        ViewUtils.setViewTag(findViewById<AppCompatTextView>(R.id.subscribe), isSubscribed)

        // Only a male visitor from live who has not subscribed sees the add-friend gift bar.
        // Everyone else sees the normal bottom bar.
        if (isFromLiveMale && !isSubscribed) {
            findViewById<LinearLayout>(R.id.linSendGiftAddFriend).setVisibility(View.VISIBLE)
            findViewById<ConstraintLayout>(R.id.bottom_layout).setVisibility(View.GONE)
        } else {
            findViewById<LinearLayout>(R.id.linSendGiftAddFriend).setVisibility(View.GONE)
            findViewById<ConstraintLayout>(R.id.bottom_layout).setVisibility(View.VISIBLE)
        }
    }

    /**
     * The count is formatted into the charming_prefix string, and the icon request is bound to
     * charming_icon. bindGenerosity does the same for generosity.
     */
    fun bindCharming(request: DraweeImageRequest?, charm: Int) {
        findViewById<TextView>(R.id.charming_num).text =
            ViewUtils.getString(com.bellenor.coudui.R.string.charming_prefix, charm)
        AvatarBinder.bindAvatar(findViewById<SimpleDraweeView>(R.id.charming_icon), request)
    }

    fun bindGenerosity(request: DraweeImageRequest?, generosity: Int) {
        AvatarBinder.bindAvatar(findViewById<SimpleDraweeView>(R.id.generosity_icon), request)
        findViewById<TextView>(R.id.generosity_num).text =
            ViewUtils.getString(com.bellenor.coudui.R.string.generosity_prefix, generosity)
    }

    /**
     * The event is logged with an empty bundle only when a tracker exists, and that tracker is
     * cast to EventLogger. flush is called in every case.
     */
    fun trackFamilyAvatarClick() {
        val bundle = Bundle()
        val logger = Analytics.getInstance().getTracker()
        if (logger != null) {
            (logger as EventLogger).logEvent("family_gx_Avatar", bundle)
        }
        Analytics.getInstance().flush()
    }

    companion object {
        /**
         * Re-requests the home page by mUser's uid under the page's requestTag; does nothing while
         * mUser is null.
         */
        fun refreshHomePage(activity: UserActivity) {
            if (activity.mUser != null) {
                val uid = activity.mUser!!.uid
                val homePageRequest = JsonEventRequest(activity.requestTag, UserHomePageEvent::class.java)
                homePageRequest.requestData.setRequestUrl(ApiUrls.USER_HOME_PAGE)
                homePageRequest.requestData.addQueryData("uid", uid)
                homePageRequest.enqueue()
            }
        }

        fun refreshVoicePlayLayout(activity: UserActivity) {
            activity.updatePlayLayout()
        }

        fun resetGiftAnimation(activity: UserActivity) {
            activity.stopGiftAnimation()
        }

        fun showChangeRingDialog(
            activity: UserActivity, svgaKey: String, manAvatarStr: String,
            womanAvatarStr: String, ringName: String
        ) {
            activity.showChangeRingDialog(svgaKey, manAvatarStr, womanAvatarStr, ringName)
        }

        /**
         * There are three cases. If the player is playing anything, it pauses; pauseVoice itself
         * only pauses this page's URL and otherwise just resets the icon. If the player is idle on
         * this URL, it resumes only when the voice view's tag has the same URL. Otherwise a new
         * playback of voiceUrl starts with a VoiceStateListener.
         */
        fun toggleVoice(activity: UserActivity, voiceInfo: VoiceInfo) {
            if (MP3PlayerUtils.getInstance().playing) {
                activity.pauseVoice()
            } else if (!MP3PlayerUtils.getInstance().playing && MP3PlayerUtils.getInstance().isCurrentPath(
                    voiceInfo.voiceUrl
                )
            ) {
                val voiceForCurrentState =
                    ViewUtils.getViewTag(activity.findViewById<AppCompatTextView>(R.id.voice)) as VoiceInfo?
                if (voiceForCurrentState != null && MP3PlayerUtils.getInstance().isCurrentPath(
                        voiceForCurrentState.voiceUrl
                    )
                ) {
                    MP3PlayerUtils.getInstance().play()
                    // Restarts the countdown, because pauseVoice disposed the previous ticker.
                    activity.updatePlayLayout()
                }
            } else {
                if (voiceInfo.voiceUrl.isNotEmpty()) {
                    MP3PlayerUtils.getInstance().playUrl(
                        voiceInfo.voiceUrl, VoiceStateListener(
                            activity
                        )
                    )
                }
            }
        }

        fun bindCharming(activity: UserActivity, avatar: DraweeImageRequest, charmNum: Int) {
            activity.bindCharming(avatar, charmNum)
        }

        fun bindGenerosity(activity: UserActivity, avatar: DraweeImageRequest, generosity: Int) {
            activity.bindGenerosity(avatar, generosity)
        }
    }
}
