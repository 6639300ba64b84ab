/*
 * Runs the main screen's four tabs: it builds the tab fragments or reuses restored ones, shows
 * them in a ViewPager2 that cannot be swiped, and lets the bottom buttons switch pages through
 * onCheckedChanged and onMainBottomClick. currentIndex is the shared tab position, read from the
 * saved bundle, rewritten on each tab check and used to move the pager. Construction also starts
 * background work, queues the first requests, binds MainActivityEventHandler to the activity and
 * starts a 15-second timer that feeds StateReportConsumer. Every request it queues, including
 * those from StateReportConsumer and joinLiveRoom, carries requestTag.
 */
package app.main.controller

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import app.analytics.UTUtil
import app.base.sheet.BaseFragment
import app.base.ui.LiveFragmentAdapter
import app.cache.ConversationManager
import app.config.AnimCache
import app.config.CacheLoadTask
import app.config.PopupConfigInitializer
import app.conversation.main.ConversationPagerFragment
import visibility.ActivityVisibilityTracker as AppActivityLifecycleCallbacks
import app.deeplink.DeepLinkManager
import app.family.dialog.MainFamilyFragment
import app.font.ApiUrls
import app.ui.common.UserData
import com.obvovik.lanling.event.user.UserHomePageEvent
import app.launch.promotion.PromotingImageSaveTask
import app.net.RemoteConfig
import app.net.RemoteConfigHolder
import app.threading.AppExecutors
import app.threading.CancellableTask
import app.ui.common.UserSession
import app.ui.style.TabStyleHelper
import app.util.launchWhenStarted
import app.video.goddess.MainVideoChatListFragment as VideoChatListFragment
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.remoteconfig.RemoteConfigClient
import com.obvovik.lanling.R
import com.obvovik.lanling.data.AppStateData
import com.obvovik.lanling.event.AppPopupsEvent
import com.obvovik.lanling.event.live.BlindDateSystemInviteEvent
import com.obvovik.lanling.event.live.LiveItemInfo
import com.obvovik.lanling.event.mine.HomeDialogListEvent
import com.obvovik.lanling.event.mine.LiveEarningsEvent
import com.obvovik.lanling.event.videocall.VideoCallInvitedCheckEvent
import com.obvovik.lanling.feature.conversation.data.ConversationListData
import com.obvovik.lanling.feature.moment.fragment.MainMomentFragment
import com.obvovik.lanling.feature.upgrade.data.UpgradeData
import com.obvovik.lanling.feature.view.ImageCheckableAnimButton
import com.obvovik.lanling.feature.view.MainBottomAnimButton
import com.obvovik.lanling.feature.main.controller.RallaLiaMatchClick
import com.obvovik.lanling.feature.main.controller.MainActivityEventHandler
import com.obvovik.lanling.feature.main.controller.requestJoinLiveRoom
import app.util.KvStore
import feature.upgrade.UpgradeChecker
import `in`.srain.cube.request.JsonData
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlin.jvm.internal.Ref
import f.a.a.a.mine.MineFragment
import java.util.concurrent.TimeUnit

class MainActivityViewController(
    val activity: FragmentActivity,
    bundle: Bundle?
) : MainBottomAnimButton.OnCheckedChangeListener, MainBottomAnimButton.OnMainBottomClickListener {

    /**
     * A single tag object reused by every request this controller and its helpers queue.
     */
    val requestTag = Any()
    /**
     * Tab position: 0 fate, 1 moment, 2 message, 3 mine; it is also the index into fragments and
     * the pager page.
     */
    var currentIndex: Int = 0
    /**
     * Guard that limits requestHomeDialogs to one request per controller instance.
     */
    var homeDialogsRequested: Boolean = false
    var initialized: Boolean = false
    /**
     * True until the fate tab is first checked; it decides whether the home_page event is logged
     * with "launch" or "switch_pages".
     */
    var isFirstLaunch = true
    /**
     * Kept in tab order 0 to 3, the order the pager adapter and onMainBottomClick index into.
     */
    val fragments = mutableListOf<BaseFragment>()
    var timerDisposable: Disposable? = null
    
    /**
     * Visibility callback: each onShown asks for popups with from set to "app_reopen"; onHidden
     * does nothing.
     */
    val appLifecycleListener = object : AppActivityLifecycleCallbacks.VisibilityListener {
        override fun onShown() {
            requestPopups("app_reopen")
        }

        override fun onHidden() {
        }
    }

    init {
        // A missing bundle or key gives tab 0; for example, a saved index of 2 makes the message
        // tab the one restoreTabSelection marks.
        currentIndex = bundle?.getInt("index", 0) ?: 0

        val fragmentManager = activity.supportFragmentManager
        // An empty FragmentManager means a fresh start, so the four fragments are created in tab
        // order; otherwise the restored instances are reused instead of adding new ones.
        if (fragmentManager.fragments.isEmpty()) {
            fragments.add(VideoChatListFragment())
            fragments.add(MainMomentFragment())
            fragments.add(ConversationPagerFragment())
            fragments.add(MineFragment())
        } else {
            for (fragment in fragmentManager.fragments) {
                // Restored fragments come back in fragment-manager order, not tab order, so they
                // are sorted into tab order below for fragments[1] and fragments[2].
                if (fragment is BaseFragment && (fragment is VideoChatListFragment || fragment is MainMomentFragment || fragment is ConversationPagerFragment || fragment is MineFragment)) {
                    fragments.add(fragment as BaseFragment)
                }
            }
            // The else branch covers MineFragment, so it always sorts last, at index 3.
            fragments.sortBy {
                when (it) {
                    is VideoChatListFragment -> 0
                    is MainMomentFragment -> 1
                    is ConversationPagerFragment -> 2
                    else -> 3
                }
            }
        }

        // With swiping off, only the bottom buttons change pages. The offscreen limit equals the
        // fragment count (4), so every page stays created. If the pager view is absent, this setup
        // is skipped.
        activity.findViewById<ViewPager2>(R.id.main_view_pager)?.also { pager ->
            pager.isUserInputEnabled = false
            pager.offscreenPageLimit = fragments.size
            pager.adapter = LiveFragmentAdapter(activity).apply { setFragments(this@MainActivityViewController.fragments) }
        }

        restoreTabSelection(currentIndex)

        // Fate and mine get only the checked-change callback; moment and message also get the
        // click callback, which lets onMainBottomClick refresh their fragments.
        activity.findViewById<MainBottomAnimButton>(R.id.bottom_button_fate)!!.onCheckedChangeListener = this
        activity.findViewById<MainBottomAnimButton>(R.id.bottom_button_moment)!!.let {
            it.onCheckedChangeListener = this
            it.onMainBottomClickListener = this
        }
        activity.findViewById<MainBottomAnimButton>(R.id.bottom_button_message)!!.let {
            it.onCheckedChangeListener = this
            it.onMainBottomClickListener = this
        }
        activity.findViewById<MainBottomAnimButton>(R.id.bottom_button_mine)!!.onCheckedChangeListener = this

        val coudui = activity.findViewById<AppCompatTextView>(R.id.bottom_button_coudui)!!
        // The match text button hands its clicks to RallaLiaMatchClick, which is built with this
        // controller.
        coudui.setOnClickListener(RallaLiaMatchClick(this)::invoke)

        // Written on every construction, so any earlier value under this key is overwritten with
        // the current time in milliseconds.
        KvStore.MmkvFactory.getDefaultKv().putLong("key_first_enter_app_time", System.currentTimeMillis())

        val upgradeData = UpgradeData.instance
        // An empty-string holder passed with the upgrade data to UpgradeChecker, which runs on the
        // IO executor.
        val textRef = Ref.ObjectRef<String>()
        textRef.element = ""
        AppExecutors.executeIo(UpgradeChecker(upgradeData, textRef, null))

        requestHomeDialogs()
        // Own home page: a pending account cancellation in it brings up the prompt to withdraw it
        // (MainActivityEventHandler).
        JsonEventRequest(requestTag, UserHomePageEvent::class.java).apply {
            requestData.setRequestUrl(ApiUrls.USER_HOME_PAGE)
            requestData.addQueryData("uid", UserData.getInstance().uid)
        }.enqueue()
        loadRemoteConfig()
        AppEventBus.bindContainerAndHandler(activity, MainActivityEventHandler(this))

        // report the app state every 15 seconds
        timerDisposable?.dispose()
        // An initial delay of 0 makes the first tick fire at once, then one every 15 seconds.
        // Ticks are delivered on the main thread to StateReportConsumer, which skips them while no
        // user is logged in.
        timerDisposable = Observable.interval(0L, 15L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(StateReportConsumer(this))

        AppStateData.instance.reportAppState()
    }

    /**
     * Opens each entry's "url" through DeepLinkManager in list order; entries whose url is missing
     * or empty are skipped, and an empty list opens nothing.
     */
    fun openUrls(data: JsonData) {
        for (data in data.toList()) {
            val optString = data.optString("url")
            if (!optString.isNullOrEmpty()) {
                DeepLinkManager.instance.openUrl(activity, optString)
            }
        }
    }

    fun requestPopups(from: String) {
        // Returns early when no user is logged in, because the return is evaluated only when
        // isLoggedIn is false.
        UserSession.instance.isLoggedIn || return
        PopupConfigInitializer.getInstance()
        val newJsonEventRequest = JsonEventRequest(requestTag, AppPopupsEvent::class.java)
        val requestData = newJsonEventRequest.requestData
        requestData.setRequestUrl(ApiUrls.APP_POPUPS)
        requestData.addQueryData("from", from)
        newJsonEventRequest.enqueue()
    }

    override fun onCheckedChanged(buttonView: MainBottomAnimButton, isChecked: Boolean) {
        // Unchecks are ignored, so only the newly checked button drives the steps below.
        if (!isChecked) return

        when (buttonView.id) {
            R.id.bottom_button_fate -> {
                TabStyleHelper.applyDefault(activity)
                // The first fate check for each controller logs "launch" and clears the flag;
                // every later one logs "switch_pages".
                if (isFirstLaunch) {
                    val utUtil = UTUtil.getInstance()
                    val bundle = bundleOf("form" to "launch")
                    utUtil.tracker?.logEvent("home_page", bundle)
                    utUtil.flush()
                    isFirstLaunch = false
                } else {
                    val utUtil = UTUtil.getInstance()
                    val bundle = bundleOf("form" to "switch_pages")
                    utUtil.tracker?.logEvent("home_page", bundle)
                    utUtil.flush()
                }
                currentIndex = 0
            }
            R.id.bottom_button_moment -> {
                TabStyleHelper.applyDefault(activity)
                currentIndex = 1
            }
            R.id.bottom_button_message -> {
                TabStyleHelper.applyDefault(activity)
                // If the button holds an image, it is marked as default and that drawable is set
                // back on its item_main_bottom_image view, replacing whatever the view was
                // showing.
                val btn = activity.findViewById<MainBottomAnimButton>(R.id.bottom_button_message)
                btn.image?.let { img ->
                    btn.defaultImage = true
                    (btn.findViewById<android.view.View>(R.id.item_main_bottom_image) as ImageCheckableAnimButton).setImageDrawable(img)
                }
                // Conversation data is reloaded on every switch to the message tab.
                ConversationListData.getInstance().reload()
                currentIndex = 2
            }
            R.id.bottom_button_mine -> {
                TabStyleHelper.applyMine(activity)
                currentIndex = 3
                // Live earnings are fetched each time the mine tab is checked.
                val newJsonEventRequest = JsonEventRequest(requestTag, LiveEarningsEvent::class.java)
                newJsonEventRequest.requestData.setRequestUrl(ApiUrls.LIVE_EARNINGS)
                newJsonEventRequest.enqueue()
            }
        }

        activity.findViewById<ViewPager2>(R.id.main_view_pager)?.setCurrentItem(currentIndex, false)

        // Sent on every tab selection, whichever tab it is.
        val newJsonEventRequest = JsonEventRequest(requestTag, VideoCallInvitedCheckEvent::class.java)
        newJsonEventRequest.requestData.setRequestUrl(ApiUrls.VIDEO_CALL_INVITED_CHECK)
        newJsonEventRequest.enqueue()

        // Only the checked button stays selected; for example, checking moment leaves fate,
        // message and mine unselected.
        activity.findViewById<MainBottomAnimButton>(R.id.bottom_button_fate).isSelected = activity.findViewById<MainBottomAnimButton>(R.id.bottom_button_fate).id == buttonView.id
        activity.findViewById<MainBottomAnimButton>(R.id.bottom_button_moment).isSelected = activity.findViewById<MainBottomAnimButton>(R.id.bottom_button_moment).id == buttonView.id
        activity.findViewById<MainBottomAnimButton>(R.id.bottom_button_message).isSelected = activity.findViewById<MainBottomAnimButton>(R.id.bottom_button_message).id == buttonView.id
        activity.findViewById<MainBottomAnimButton>(R.id.bottom_button_mine).isSelected = activity.findViewById<MainBottomAnimButton>(R.id.bottom_button_mine).id == buttonView.id
    }

    /**
     * A click on an already-checked moment or message button calls onVisible on that tab's
     * fragment. Unchecked clicks and all other buttons are ignored.
     */
    override fun onMainBottomClick(buttonView: MainBottomAnimButton, isChecked: Boolean) {
        when (buttonView.id) {
            R.id.bottom_button_message -> {
                if (!isChecked) return
                fragments[2].onVisible()
            }
            R.id.bottom_button_moment -> {
                if (!isChecked) return
                fragments[1].onVisible()
            }
        }
    }

    private fun requestHomeDialogs() {
        // The flag is set before the request is queued, so a later call returns early even if the
        // first request fails.
        if (homeDialogsRequested) return
        homeDialogsRequested = true
        val newJsonEventRequest = JsonEventRequest(requestTag, HomeDialogListEvent::class.java)
        newJsonEventRequest.requestData.setRequestUrl(ApiUrls.HOME_DIALOG_LIST)
        newJsonEventRequest.enqueue()
    }

    /**
     * Shows the sender's avatar on the message tab while another tab is open; selecting the
     * message tab puts the tab's own icon back.
     */
    fun changeBottomTabAvatar(avatar: String?) {
        // A null or empty avatar, or a missing message button, leaves the tab image as it is;
        // otherwise Glide loads the avatar circle-cropped into the button's bottom image view.
        if (avatar.isNullOrEmpty()) return
        val btn = activity.findViewById<MainBottomAnimButton>(R.id.bottom_button_message) ?: return
        com.bumptech.glide.Glide.with(activity).load(avatar).circleCrop().into(btn.getBottomImageView())
    }

    fun restoreTabSelection(index: Int) {
        // Indexes outside 0 to 3 do nothing; a valid one is marked by TabSelectRunnable 10 ms
        // later on the main handler, not during this call.
        if (index !in 0..3) return
        CancellableTask.mainHandler.postDelayed(TabSelectRunnable(index, this), 10L)
    }

    companion object {
        @JvmStatic
        fun joinLiveRoom(controller: MainActivityViewController, item: LiveItemInfo, event: BlindDateSystemInviteEvent) {
            val tag = controller.requestTag
            val request = JsonEventRequest(tag, BaseJsonEvent::class.java)
            val requestData = request.requestData
            requestData.addQueryData("type", "agree")
            requestData.setRequestUrl(ApiUrls.BLIND_DATE_INVITE_REPLY)
            request.enqueue()
            launchWhenStarted(controller.activity.lifecycle) { requestJoinLiveRoom(controller, event, item) }
        }
    }

    fun loadRemoteConfig() {
        // An empty or absent splash image value gives nothing to save; a non-empty one goes to
        // PromotingImageSaveTask on the IO executor.
        val optString = RemoteConfigClient.getInstance().config.json.optString("features.splash.image", "")
        if (!optString.isNullOrEmpty()) {
            AppExecutors.executeIo(PromotingImageSaveTask(optString))
        }
        val factory = AnimCache.instance
        // The GIFT_COIN_DYNAMIC string, or an empty string when it is absent, is wrapped as
        // JsonData and passed with AnimCache to CacheLoadTask on the IO executor.
        val defaultRequest = JsonData.create(RemoteConfigClient.getInstance().config.json.optString("GIFT_COIN_DYNAMIC", ""))
        AppExecutors.executeIo(CacheLoadTask(factory, defaultRequest))
        AppExecutors.executeDb(ConversationManager.instance::reloadConversations)
        // Every call replaces the held RemoteConfig with one built from the current
        // URL_PERMISSION_KEY string.
        RemoteConfigHolder.config = RemoteConfig(JsonData.create(RemoteConfigClient.getInstance().config.json.optString("URL_PERMISSION_KEY", "")))
    }
}
