/*
 * Shows the invite page: a three-page pager of board, earning and list fragments, the user's
 * invite code, a pulsing invite button and a tip image. On create it wires the click and tab
 * listeners, binds InviteBackEventHandler to the event bus, and then fires four requests that all
 * carry the same requestTag. Their result events come back through the bus, where the handler and
 * the static helpers below update the screen. A FirstShareSuccessEvent stored in pendingShareEvent
 * is acted on at the next restart and then cleared.
 */
package com.obvovik.lanling.feature.inviteback

import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import androidx.fragment.app.Fragment
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.inviteback.FirstShareSuccessEvent
import com.obvovik.lanling.event.inviteback.InvitationWithDrawListEvent
import com.obvovik.lanling.event.inviteback.InviteTipEvent
import com.obvovik.lanling.event.inviteback.IsSharedEvent
import com.obvovik.lanling.event.inviteback.OtherWithdrawEvent
import com.obvovik.lanling.feature.inviteback.data.InvitationBannerWithDrawListHandler
import com.bellenor.coudui.R
import app.ui.common.UserData
import app.net2.RequestBuilder
import app.base.sheet.ToolbarActivity
import app.font.ApiUrls
import feature.inviteback.IgnoreErrorConsumer
import feature.inviteback.InviteBackEventHandler
import feature.inviteback.InviteFlipViewCreator
import feature.inviteback.InviteFlipperAddConsumer
import feature.inviteback.InviteFlipperStarter
import feature.inviteback.InviteTabListener
import app.invite.list.ui.InviteBoardFragment
import app.invite.list.ui.InviteEarningFragment
import app.invite.list.ui.InviteListFragment
import app.base.ui.TabPagerAdapter
import app.permission.dialog.CollectionUtils
import app.util.ViewUtils
import app.privacy.Preconditions
import io.reactivex.Flowable
import kotlinx.android.synthetic.main.activity_invite_back.*
import unnamed.InviteBackClickListener
import app.analytics.Analytics

class InviteBackActivity  : ToolbarActivity() 
{
    /**
     * One tag object shared by every request started in onCreate, so all of their events carry the
     * same key.
     */
    val requestTag = Any()
    val inviteTab = 1
    val shareTab = 2
    var pendingShareEvent: FirstShareSuccessEvent? = null

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) 
    {
        setLightStatusBar()
        setContentView(R.layout.activity_invite_back)

        initToolbar()
        title = ViewUtils.getString(R.string.invite_invite_friend_for_money)

        view_pager.setSmoothScroll(false)

        val fragments = arrayListOf<Fragment>()

        fragments.add(InviteBoardFragment())
        fragments.add(InviteEarningFragment())
        fragments.add(InviteListFragment())

        val adapter = TabPagerAdapter(supportFragmentManager, fragments, 
                CollectionUtils.newList("", "", ""))
        view_pager!!.adapter = adapter

        view_pager!!.currentItem = 0
        // The off-screen limit equals the number of fragments, so none of the three pages is
        // destroyed when the user moves to another one.
        view_pager!!.offscreenPageLimit = fragments.size
        invite_code.setText(UserData.getInstance().userId)
        // Scales the view from 85% to full size around its centre. With REVERSE and INFINITE it
        // grows for 500 ms, shrinks for 500 ms, and repeats for as long as the view runs it.
        val animation = ScaleAnimation(0.85f, 1.0f, 0.85f, 1.0f, 
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation.repeatMode = Animation.REVERSE
        animation.repeatCount = Animation.INFINITE
        animation.duration = 500
        animation.interpolator = AccelerateDecelerateInterpolator()
        invite_immediately.startAnimation(animation)

        invite_tab_layout.setOnCheckedChangeListener(InviteTabListener(this))
        // Each view gets its own InviteBackClickListener. The listeners differ only in their first
        // argument: 0, 1 or 2.
        invite_immediately.setOnClickListener(InviteBackClickListener(0, this))
        tip.setOnClickListener(InviteBackClickListener(1, this))
        invite_code_layout.setOnClickListener(InviteBackClickListener(2, this))

        // The handler is bound before any request below is enqueued, so it is already in place
        // when their result events are posted.
        AppEventBus.bindContainerAndHandler(this, InviteBackEventHandler(this))
        JsonEventRequest(requestTag, InviteTipEvent::class.java).run {
            requestData.setRequestUrl(ApiUrls.INVITE_TIP)
            enqueue()
        }

        RequestBuilder.create(InvitationWithDrawListEvent::class.java).run {
            requestData.setRequestUrl(ApiUrls.INVITATION_WITHDRAW_LIST)
            request.setRequestHandler(InvitationBannerWithDrawListHandler(requestTag))
            request.enqueue()
        }

        /**
         * 其他提现的人
         */
        JsonEventRequest(requestTag, OtherWithdrawEvent::class.java).run {
            requestData.setRequestUrl(ApiUrls.OTHER_WITHDRAW)
            enqueue()
        }

        JsonEventRequest(requestTag, IsSharedEvent::class.java).run {
            requestData.setRequestUrl(ApiUrls.IS_SHARED)
            enqueue()
        }
    }

    override fun onRestart() 
    {
        super.onRestart()
        // Runs only when a share event is pending. It shows Preconditions with the event's desc
        // only if this was the first share, and it hides the invite tip either way. It then clears
        // the field, so the same event is not handled twice.
        pendingShareEvent?.run {
            if (isFirst) Preconditions.show(this@InviteBackActivity, desc)
            showInviteTip(false)
            pendingShareEvent = null
        }
    }

    override fun onResumeSafelyAfterAppFinishInit(isFirstTimeResume: Boolean) 
    {
        super.onResumeSafelyAfterAppFinishInit(isFirstTimeResume)

        // This is logged and flushed on every resume, not only the first one.
        Analytics.getInstance().onEvent("enter_invitation_page")
        Analytics.getInstance().flush()
    }

    private fun showInviteTip(show: Boolean) 
    {
        if (show) 
        {
            val currentUser = UserData.getInstance().user
            // Any sex value other than exactly "MAN", including null, gets the woman drawable.
            val isMan = currentUser.sex == "MAN"
            val resId = if (isMan) 
            {
                R.drawable.encourage_share_man
            } else 
            {
                R.drawable.encourage_share_woman
            }
            invite_tip.visibility = View.VISIBLE
            invite_tip.setImageResource(resId)
        } else 
        {
            invite_tip.visibility = View.GONE
        }
    }

    companion object 
    {
        @JvmStatic
        fun setTipVisibility(activity: InviteBackActivity, show: Boolean) 
        {
            activity.showInviteTip(show)
        }

        @JvmStatic
        fun showWithdrawList(context: InviteBackActivity, event: InvitationWithDrawListEvent) 
        {
            // Each entry of event.list is turned into a view by InviteFlipViewCreator and added by
            // InviteFlipperAddConsumer. Errors go to IgnoreErrorConsumer. InviteFlipperStarter is
            // the completion action, so it runs only after every item was added and never after an
            // error. The subscription is handed to bindLifecycle together with the activity.
            ViewUtils.bindLifecycle(
                    Flowable.fromIterable(event.list).map(InviteFlipViewCreator.INSTANCE)
                            .compose(ViewUtils::transformFlowable)
                            .subscribe(InviteFlipperAddConsumer(context), IgnoreErrorConsumer.INSTANCE,
                                    InviteFlipperStarter(context)),
                    context)
        }
    }
}
