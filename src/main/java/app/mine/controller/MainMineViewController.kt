/*
 * Builds the personal "mine" screen on top of a fragment whose view already exists. The
 * constructor fills the header from the session user and shifts header views below the status bar.
 * It also sets up a seven-column sign-in grid, wires each entry to a Router call or a
 * MineClickListener, and registers a MineEventHandler for incoming events. loadRemoteData is a
 * separate call: it enqueues JSON requests built with the shared lock and their event classes.
 * Fields such as userMineEvent hold server state that the click handlers read later.
 */
package app.mine.controller

import android.content.res.Resources
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.view.list.SafeGridLayoutManager
import com.obvovik.lanling.R
import com.obvovik.lanling.event.ShareMemberCountEvent
import com.obvovik.lanling.event.mine.CheckInfoBarItem
import com.obvovik.lanling.event.mine.MineSignInDataEvent
import com.obvovik.lanling.event.user.UserMineEvent
import com.obvovik.lanling.feature.user.model.UserExtra
import com.obvovik.lanling.feature.view.DecorationLayout
import com.obvovik.lanling.feature.guard.activity.GuardListActivity
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.bellenor.coudui.R as CouduiR

import app.base.sheet.BaseFragment
import app.font.ApiUrls
import app.image.AvatarBinder
import app.signin.mine.SignInMineHolder
import app.ui.common.UserSession
import app.util.KvStore
import app.util.ViewUtils
import app.context.CommonHelper
import app.track.ClickTracker
import time.ServerClock
import app.list.ListAdapter2
import unnamed.MineClickListener

/**
 * Must be constructed only after the fragment has a view, because every lookup goes through
 * requireView, which throws IllegalStateException when the view is absent.
 */
class MainMineViewController(val fragment: BaseFragment) {

    /**
     * Shared object passed as the first argument to every JsonEventRequest built here and in
     * ReminderSwitchListener.
     */
    val lock = Object()

    /**
     * Not assigned anywhere in this file; while it is null the certification icon click does
     * nothing.
     */
    var userMineEvent: UserMineEvent? = null
    var signInDataEvent: MineSignInDataEvent? = null

    /**
     * Adapter for the sign-in row; view type 0 is bound to SignInMineHolder further down in the
     * constructor.
     */
    val checkInfoAdapter = ListAdapter2<CheckInfoBarItem>()
    var reminderEnabled = true

    var sourceTag: String = ""

    init {
        // Header text, name and avatar are set once here from the session user, not refreshed by
        // this class.
        var user = UserSession.getInstance().currentUser
        fragment.requireView().findViewById<TextView>(R.id.id_desc).text =
            fragment.getString(CouduiR.string.main_mine_user_info_id, user.uid)
        fragment.requireView().findViewById<UserNameTextView>(R.id.name).setUser(user)

        // Both goddess entries are hidden for male users and shown for everyone else.
        fragment.requireView().findViewById<ConstraintLayout>(R.id.goddess_layout).visibility =
            if (user.isMale) View.GONE else View.VISIBLE
        fragment.requireView().findViewById<ImageView>(R.id.goddess_button).visibility =
            if (user.isMale) View.GONE else View.VISIBLE

        // 72 is passed as the avatar size, and circle crops the image round.
        AvatarBinder.bindWithDefaults(
            fragment.requireView().findViewById<UserAvatarDraweeView>(R.id.avatar),
            user,
            72,
            circle = true
        )

        val kv = KvStore.MmkvFactory.getDefaultKv()
        val defaultNotch: Int
        // getIdentifier returns 0 when the platform has no status_bar_height dimension, and then
        // the fallback offset is 0.
        val resourceId =
            Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")
        defaultNotch = if (resourceId > 0) {
            Resources.getSystem().getDimensionPixelSize(resourceId)
        } else {
            0
        }
        // Push the header views below the status bar / notch
        val notchHeight = kv.getInt("key_notch_height", defaultNotch)
        // The stored notch height, or the status bar height when none is stored, is added to the
        // margin from the layout, so 16 px plus 24 px gives 40 px. Params that are not
        // ConstraintLayout.LayoutParams are left unchanged.
        val layoutParamsSetting =
            fragment.requireView().findViewById<AppCompatImageView>(R.id.setting).layoutParams
        if (layoutParamsSetting is ConstraintLayout.LayoutParams) {
            layoutParamsSetting.topMargin =
                layoutParamsSetting.topMargin + notchHeight
        }

        val layoutParamsAvatar =
            fragment.requireView().findViewById<UserAvatarDraweeView>(R.id.avatar).layoutParams
        if (layoutParamsAvatar is ConstraintLayout.LayoutParams) {
            layoutParamsAvatar.topMargin = layoutParamsAvatar.topMargin + notchHeight
        }
        // Seven columns, so sign-in items wrap into rows of seven.
        fragment.requireView().findViewById<RecyclerView>(R.id.rvSignIn).layoutManager =
            SafeGridLayoutManager(fragment.context, 7)
        fragment.requireView().findViewById<RecyclerView>(R.id.rvSignIn).adapter = checkInfoAdapter
        checkInfoAdapter.registerViewHolder(0, null, SignInMineHolder::class.java, 7)

        // The guild income entry is shown unless the server setting hides point statistics.
        val config = UserExtra.getInstance().baseSetting.pointStatistics
        fragment.requireView().findViewById<ConstraintLayout>(R.id.guild_income_layout).visibility =
            if (config.hidePointStatistics) View.GONE else View.VISIBLE
        // The edit icon opens the current user's profile with true and the my_profile_edit source,
        // while ProfileClickListener opens it with my_profile.
        ViewUtils.setClickListener(
            fragment.requireView().findViewById<ImageView>(R.id.ivEditUser)
        ) { _ ->
            fragment.activity?.let {
                Router.getInstance()
                    .openUserProfile(
                        it,
                        UserSession.getInstance().currentUser,
                        true,
                        "my_profile_edit"
                    )
            }
        }
        ViewUtils.setClickListener(
            fragment.requireView().findViewById<ImageView>(R.id.ivCertificationState)
        ) { _ ->
            fragment.activity?.let {
                val activity = it
                // Profile auth opens only when the latest userMineEvent flags the user as goddess;
                // a null event counts as not goddess.
                if (userMineEvent?.isGoddess == true) {
                    Router.getInstance().openProfileAuth(activity)
                }
            }
        }
        // One listener instance is shared by the decoration, avatar, name and id text, so all four
        // open the same profile page.
        val prifileClickListener = ProfileClickListener()
        fragment.requireView().findViewById<DecorationLayout>(R.id.avatar_decoration)
            .setOnClickListener(prifileClickListener)
        fragment.requireView().findViewById<UserAvatarDraweeView>(R.id.avatar)
            .setOnClickListener(prifileClickListener)
        fragment.requireView().findViewById<UserNameTextView>(R.id.name)
            .setOnClickListener(prifileClickListener)
        fragment.requireView().findViewById<TextView>(R.id.id_desc)
            .setOnClickListener(prifileClickListener)
        ViewUtils.setClickListener(
            fragment.requireView().findViewById<AppCompatTextView>(R.id.invite_layout)
        ) { _ ->
            fragment.activity?.let {
                Router.getInstance().openInvite(it, "mine")
                // Both tracking calls sit inside the let, so they run only when the fragment has
                // an activity.
                StatHelper.track("main_invite_btn_click", "status", "botton")
                StatHelper.track(
                    "user_operate",
                    Pair("operate_location", "my_profile"),
                    Pair("operation", "invite_friend")
                )
            }
        }
        ViewUtils.setClickListener(
            fragment.requireView().findViewById<AppCompatTextView>(R.id.charge_layout)
        ) { _ ->
            fragment.activity?.let {
                Router.getInstance().openMyAccount(it, UserSession.getInstance().currentUser)
                StatHelper.track(
                    "user_operate",
                    Pair("operate_location", "my_profile"),
                    Pair("operation", "charge")
                )
            }
        }
        ViewUtils.setClickListener(
            fragment.requireView().findViewById<AppCompatTextView>(R.id.income_layout)
        ) { _ ->
            fragment.activity?.let {
                Router.getInstance().openMyIncome(it, 0)
                StatHelper.track(
                    "user_operate",
                    Pair("operate_location", "my_profile"),
                    Pair("operation", "take")
                )
            }
            // This event is tracked even when the fragment has no activity, unlike the
            // user_operate event above it.
            StatHelper.track("main_withdraw_btn_click")
        }
        // MineClickListener receives a numeric code and this controller; code 7 is used only by
        // the family entry, and 0 to 6 are used below.
        fragment.requireView().findViewById<AppCompatTextView>(R.id.family_layout)
            .setOnClickListener(MineClickListener(7, this))
        ViewUtils.setClickListener(
            fragment.requireView().findViewById<AppCompatTextView>(R.id.mission_layout)
        ) { _ ->
            val activity = fragment.activity
            if (activity != null) {
                Router.getInstance().openMissionList(activity)
            }
            // Tracked whether or not the mission list could be opened.
            StatHelper.track("mission_click", "source", "mine")
        }
        ViewUtils.setClickListener(
            fragment.requireView().findViewById<ConstraintLayout>(R.id.guard_layout)
        ) { _ ->
            val activity = fragment.activity
            if (activity != null) {
                Router.getInstance().openActivityOf(activity, GuardListActivity::class.java)
            }
            StatHelper.track("guard_mine_click", "source", "mine")
        }

        ViewUtils.setClickListener(
            fragment.requireView().findViewById<AppCompatImageView>(R.id.setting)
        ) { _ ->
            fragment.context?.let {
                Router.getInstance().openSetting(it, UserSession.getInstance().currentUser)
                StatHelper.track(
                    "user_operate",
                    Pair("operate_location", "my_profile"),
                    Pair("operation", "set")
                )
                StatHelper.track("main_setting_btn_click")
            }
        }
        ViewUtils.setClickListener(
            fragment.requireView().findViewById<ConstraintLayout>(R.id.vip_layout)
        ) { _ ->
            fragment.activity?.let {
                Router.getInstance().openVipCenter(it)
                StatHelper.track(
                    "user_operate",
                    Pair("operate_location", "my_profile"),
                    Pair("operation", "vip_center")
                )
                StatHelper.track(
                    "vip_center",
                    "location",
                    "personal_center"
                )
            }
        }
        ViewUtils.setClickListener(
            fragment.requireView().findViewById<ConstraintLayout>(R.id.visitor_layout)
        ) { _ ->
            fragment.activity?.let {
                Router.getInstance().openVisitorList(it)
            }
        }
        ViewUtils.setClickListener(
            fragment.requireView().findViewById<ImageView>(R.id.goddess_button)
        ) { _ ->
            fragment.activity?.let {
                Router.getInstance().openGoddessInfo(it)
                StatHelper.track("goddess_plan_entry")
            }
        }
        ViewUtils.setClickListener(
            fragment.requireView().findViewById<ConstraintLayout>(R.id.matchmaker_center_layout)
        ) { _ ->
            val activity = fragment.activity
            if (activity != null) {
                Router.getInstance().openMatchmakerCenter(activity, "main_mine", "main_mine")
            }
            StatHelper.track("match_center_click", "source", "mine")
        }
        ViewUtils.setClickListener(
            fragment.requireView().findViewById<ConstraintLayout>(R.id.goddess_layout)
        ) { _ ->
            fragment.activity?.let {
                Router.getInstance().openBuyGoddessGiftPage(it)
                StatHelper.track("goddess_buy_gift_entry", "source", "mine")
            }
        }
        ViewUtils.setClickListener(
            fragment.requireView().findViewById<ConstraintLayout>(R.id.guild_income_layout)
        ) { _ ->
            fragment.activity?.let {
                Router.getInstance().openGuildMineIncomePage(it)
                StatHelper.track("mine_guild_duration_page_entry")
            }
        }
        ViewUtils.setClickListener(
            fragment.requireView().findViewById<ConstraintLayout>(R.id.help_layout)
        ) { _ ->
            fragment.activity?.let {
                Router.getInstance().openQuestionApi(it)
                StatHelper.track(
                    "user_operate",
                    Pair("operate_location", "my_profile"),
                    Pair("operation", "help"),
                    Pair("show_location", "list")
                )
                StatHelper.track("main_question_btn_click", "status", "botton")
            }
        }
        ViewUtils.setClickListener(
            fragment.requireView().findViewById<ConstraintLayout>(R.id.mall)
        ) { _ ->
            fragment.context?.let {
                Router.getInstance().openMallPage(it)
            }
            StatHelper.track("mall_click", "source", "mine")
        }

        // Each of these views passes a different code to MineClickListener, so changing a code
        // changes which branch a view reaches there.
        fragment.requireView().findViewById<ConstraintLayout>(R.id.clFans)
            .setOnClickListener(MineClickListener(0, this))
        fragment.requireView().findViewById<ConstraintLayout>(R.id.clFollow)
            .setOnClickListener(MineClickListener(1, this))
        fragment.requireView().findViewById<ConstraintLayout>(R.id.clFriend)
            .setOnClickListener(MineClickListener(2, this))
        fragment.requireView().findViewById<ImageView>(R.id.iv_vip_enter)
            .setOnClickListener(MineClickListener(3, this))
        fragment.requireView().findViewById<View>(R.id.viewSignin)
            .setOnClickListener(MineClickListener(4, this))
        // A click listener, not a checked-change listener, so only user taps reach
        // MineClickListener, and the isChecked change in ReminderSwitchListener.onCancel does not.
        fragment.requireView().findViewById<SwitchCompat>(R.id.cbRemind)
            .setOnClickListener(MineClickListener(5, this))
        fragment.requireView().findViewById<ConstraintLayout>(R.id.clPrirolio)
            .setOnClickListener(MineClickListener(6, this))

        fragment.requireView().findViewById<AppCompatTextView>(R.id.charge_layout)
        // Events are routed to a MineEventHandler that holds this controller, bound with the
        // fragment as its container.
        AppEventBus.bindContainerAndHandler(fragment, MineEventHandler(this))
    }

    /**
     * Each call enqueues the user summary and sign-in data requests, plus the share member count
     * request at most once per seven days. Nothing is returned here; each request is built with
     * its event class and the lock.
     */
    fun loadRemoteData() {
        // The variable is reused for all three requests; the star projection lets it hold each
        // event type.
        var requester: JsonEventRequest<*> =
            JsonEventRequest(lock, UserMineEvent::class.java)
        requester.requestData.requestUrl = ApiUrls.USER_MINE
        requester.enqueue()

        requester = JsonEventRequest(lock, MineSignInDataEvent::class.java)
        requester.requestData.requestUrl = ApiUrls.SIGN_IN_DATA
        requester.enqueue()

        // Share member count is requested at most once a week
        val timeKey: String = "key_last_encourage_date"
        // A missing key reads as 0, so the request is sent on the first call. This method never
        // writes the key, so the weekly limit depends on it being stored elsewhere.
        val lastTime = KvStore.MmkvFactory.getDefaultKv().getLong(timeKey, 0)
        val timeNow = ServerClock.getInstance().currentTime()
        // 1*60*60*1000*24*7 is 604,800,000 ms, which is seven days and fits in Int; the Long
        // difference is compared against it.
        if (timeNow.time - lastTime >= 1 * 60 * 60 * 1000 * 24 * 7) {
            requester = JsonEventRequest(lock, ShareMemberCountEvent::class.java)
            requester.requestData.requestUrl = ApiUrls.SHARE_MEMBER_COUNT
            requester.enqueue()
        }
    }


    /**
     * An inner class, so it can reach fragment. It logs the view with ClickTracker before anything
     * else and opens the profile only when an activity is present.
     */
    inner class ProfileClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ClickTracker.track(v)
            fragment.activity?.let {
                val activity = it
                Router.getInstance()
                    .openUserProfile(
                        activity,
                        UserSession.getInstance().currentUser,
                        from = "my_profile"
                    )
            }
        }

    }
}
