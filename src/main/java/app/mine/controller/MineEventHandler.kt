/*
 * Receives EventBus events on the main thread and writes them into the Mine screen's views and
 * into state held by the controller. UserMineEvent updates the UserExtra singleton, fills the
 * profile area and sets four count-plus-badge pairs. MineSignInDataEvent fills the reminder
 * switch, the check-in adapter and the streak text; CheckInEvent requests fresh sign-in data
 * tagged with the controller's lock. Other events show the invite dialog, hide the visitor badge,
 * switch the goddess area or toggle the matchmaker layout. Every view lookup goes through
 * requireView(), so these handlers must only run while the fragment has a view, or they throw
 * IllegalStateException.
 */
package app.mine.controller

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.KvStore
import app.image.AvatarBinder
import app.font.ApiUrls
import f.a.a.a.n.encourage.EncourageDialog
import app.util.ViewUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.ShareMemberCountEvent
import com.obvovik.lanling.event.checkin.CheckInEvent
import com.obvovik.lanling.event.goddess.GoddessStatusEvent
import com.obvovik.lanling.event.mine.LiveEarningsEvent
import com.obvovik.lanling.event.mine.MineSignInDataEvent
import com.obvovik.lanling.event.user.MyTabCountUpdateEvent
import com.obvovik.lanling.event.user.UserMineEvent
import com.obvovik.lanling.event.user.VisitorReadEvent
import com.obvovik.lanling.feature.user.model.UserExtra
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import time.ServerClock
import com.bellenor.coudui.R as AppR

class MineEventHandler(val fragment: MainMineViewController) : SimpleEventHandler() {
    /**
     * With priority 10, EventBus hands UserMineEvent to this method before it reaches
     * lower-priority subscribers in the same thread mode.
     */
    @Subscribe(priority = 10, threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserMineEvent) {
        // sendUserExtra runs inside this first block, before membershipOpen is changed in the
        // second block.
        UserExtra.getInstance().also {
            it.vipType = event.vipInfo.type
            it.sendUserExtra()
        }
        UserExtra.getInstance().also {
            it.membershipOpen = event.membership.membershipOpen
        }
        // The whole event is kept on the controller before any view is touched.
        fragment.userMineEvent = event

        // From here `fragment` is the Fragment; the controller is reached again only through
        // `this.fragment`.
        val fragment = fragment.fragment

        ViewUtils.setVisibleValue(fragment.requireView().findViewById<ConstraintLayout>(R.id.visitor_layout), event.visitorCount)
        val avatarDraweeView = fragment.requireView().findViewById<UserAvatarDraweeView>(R.id.avatar)
        AvatarBinder.bind(avatarDraweeView, event.user, 72, circle = true)

        val name = fragment.requireView().findViewById<UserNameTextView>(R.id.name)
        name.setUser(event.user)
        AvatarBinder.bindAvatar(fragment.requireView().findViewById<SimpleDraweeView>(R.id.vip_icon), event.vipInfo.imageLoadParam)

        val chargeTagTv = fragment.requireView().findViewById<TextView>(R.id.charge_tag)
        val chargeTag = event.chargeTag
        // TextUtils.isEmpty is true for both null and "", so the tag is hidden in either case.
        if (!TextUtils.isEmpty(chargeTag)) {
            chargeTagTv?.visibility = View.VISIBLE
            chargeTagTv?.text = chargeTag
        } else {
            chargeTagTv?.visibility = View.GONE
        }

        val tvFriendNum = fragment.requireView().findViewById<TextView>(R.id.tvFriendNum)
        tvFriendNum.text = event.friendCount
        val tvNewFriendNum = fragment.requireView().findViewById<TextView>(R.id.tvNewFriendNum)
        val friendAddCount = event.friendAddCount
        // A badge is shown only for a positive count, and values above 999 are capped. For
        // example, 1500 shows "999+", 999 shows "999", and 0 or a negative number hides the badge.
        // The follow, fans and visitor badges below use the same rule.
        if (friendAddCount > 0) {
            tvNewFriendNum.visibility = View.VISIBLE
            tvNewFriendNum.text = if (friendAddCount > 999) "999+" else friendAddCount.toString()
        } else {
            tvNewFriendNum.visibility = View.GONE
        }


        val tvFollowNum = fragment.requireView().findViewById<TextView>(R.id.tvFollowNum)
        tvFollowNum.text = event.subscribeCount
        val tvNewFollowNum = fragment.requireView().findViewById<TextView>(R.id.tvNewFollowNum)
        val subscribeAddCount = event.subscribeAddCount
        if (subscribeAddCount > 0) {
            tvNewFollowNum.visibility = View.VISIBLE
            tvNewFollowNum.text = if (subscribeAddCount > 999) "999+" else subscribeAddCount.toString()
        } else {
            tvNewFollowNum.visibility = View.GONE
        }

        val tvFansNum = fragment.requireView().findViewById<TextView>(R.id.tvFansNum)
        tvFansNum.text = event.fansCount
        val tvNewFansNum = fragment.requireView().findViewById<TextView>(R.id.tvNewFansNum)
        val fansAddCount = event.fansAddCount
        if (fansAddCount > 0) {
            tvNewFansNum.visibility = View.VISIBLE
            tvNewFansNum.text = if (fansAddCount > 999) "999+" else fansAddCount.toString()
        } else {
            tvNewFansNum.visibility = View.GONE
        }

        val tvVisitorNum = fragment.requireView().findViewById<TextView>(R.id.tvVisitorNum)
        tvVisitorNum.text = event.visitorCount
        // visitor_count is the view that VisitorReadEvent makes INVISIBLE. The next UserMineEvent
        // with a positive visitorAddCount makes it VISIBLE again.
        val tvNewVisitiorNum = fragment.requireView().findViewById<TextView>(R.id.visitor_count)
        val visitorAddCount = event.visitorAddCount
        if (visitorAddCount > 0) {
            tvNewVisitiorNum.visibility = View.VISIBLE
            tvNewVisitiorNum.text = if (visitorAddCount > 999) "999+" else visitorAddCount.toString()
        } else {
            tvNewVisitiorNum.visibility = View.GONE
        }

        val membership = event.membership

        val tvVipState = fragment.requireView().findViewById<AppCompatTextView>(R.id.tv_vip_state)
        tvVipState.text = membership.expireDate
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ShareMemberCountEvent) {
        // Replies to requests that are not tagged with this controller's lock are ignored, so they
        // cannot open the dialog here.
        if (event.isNotFromThisRequestTag(fragment.lock)) {
            return
        }
        ViewUtils.track(ViewUtils.key("invite_popup"))
        EncourageDialog.show(fragment.fragment.parentFragmentManager, event.memberCount)
        // After the dialog is queued, the server clock's current time is stored under
        // key_last_encourage_date in the default key-value store.
        KvStore.MmkvFactory.getDefaultKv().putLong("key_last_encourage_date", ServerClock.getInstance().currentTime().time)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VisitorReadEvent) {
        val text = fragment.fragment.requireView().findViewById<TextView>(R.id.visitor_count)
        // INVISIBLE rather than GONE keeps the badge's layout space, so the surrounding views do
        // not shift.
        text.visibility = View.INVISIBLE
    }

    /**
     * Because the subscription is sticky, a GoddessStatusEvent posted before this handler
     * registered is still delivered at registration time.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: GoddessStatusEvent) {
        com.obvovik.base.event.AppEventBus.getInstance().removeStickyEvent(event) // taken once: not for a later sign-in
        val goddess = event.isGoddess
        val fragment = fragment.fragment
        val imgButton = fragment.requireView().findViewById<ImageView>(R.id.goddess_button)
        // A true flag selects the goddess button image and the income title. A false flag selects
        // the apply image and the plain title. The layout and button visibility below follow the
        // same flag.
        imgButton.setImageResource(if (goddess) AppR.drawable.main_mine_avatar_bottom_goddess_button else AppR.drawable.main_mine_avatar_bottom_goddess_apply_button)
        val tvTitle = fragment.requireView().findViewById<AppCompatTextView>(R.id.goddess_title)
        tvTitle.text = fragment.getText(if (goddess) AppR.string.main_mine_goddess_income_title else AppR.string.main_mine_goddess_title
        )
        ViewUtils.setVisibleValue(fragment.requireView().findViewById<ConstraintLayout>(R.id.goddess_layout), goddess)
        ViewUtils.setVisibleValue(fragment.requireView().findViewById<ImageView>(R.id.goddess_button), goddess)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MyTabCountUpdateEvent) {
        // A count change is handled by reloading all remote data through the controller, not by
        // patching single views.
        fragment.loadRemoteData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MineSignInDataEvent) {
        // The event is stored on the controller before the views are updated.
        fragment.signInDataEvent = event
        val fragment = fragment.fragment
        val cbRemind = fragment.requireView().findViewById<SwitchCompat>(R.id.cbRemind)
        cbRemind.isChecked = event.checkInReminderSwitch

        // The adapter's whole list is replaced, and notifyDataSetChanged rebinds every row.
        this.fragment.checkInfoAdapter.items = event.checkInfoBarList
        this.fragment.checkInfoAdapter.notifyDataSetChanged()

        val tvSignInDay = fragment.requireView().findViewById<TextView>(R.id.tvSignInDay)
        // The streak count is followed by the character 天; for example, 5 becomes "5天".
        tvSignInDay.text = StringBuilder()
            .append(event.continuousCheckInDays)
            .append('天').toString()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CheckInEvent) {
        // Each check-in starts a new sign-in data request tagged with the controller's lock. Its
        // MineSignInDataEvent reply is expected to reach the handler above.
        val eventRequest = JsonEventRequest(fragment.lock, MineSignInDataEvent::class.java)
        eventRequest.requestData.requestUrl = ApiUrls.SIGN_IN_DATA
        eventRequest.enqueue()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LiveEarningsEvent) {
        // reminderEnabled holds the hideLiveEarnings flag: true makes matchmaker_center_layout
        // GONE, false makes it VISIBLE. sourceTag keeps the live earnings URL.
        fragment.reminderEnabled = event.liveEvrnings.hideLiveEarnings
        fragment.sourceTag = event.liveEvrnings.liveEarningUrl
        fragment.fragment.requireView()
            .findViewById<ConstraintLayout>(R.id.matchmaker_center_layout)
            .visibility = if (fragment.reminderEnabled) View.GONE else View.VISIBLE
    }
}
