/*
 * Shows a floating order card over an activity, replacing any previous card, and moves it between
 * three states: the default offer, a missed order and a settings prompt. show builds the card,
 * keeps references to its child views and wires the BindData click handlers, which log, send take
 * or reject requests, navigate or dismiss. While the card is shown, the manager is registered on
 * AppEventBus, and its two onEvent handlers switch the card's state or open the call. dismiss
 * unregisters, removes the card and clears every view field.
 */
package com.obvovik.lanling.feature.graborder

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import app.call.info.CallInfo
import com.obvovik.base.app.App
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.event.graborder.GrabOrderRejectEvent
import com.obvovik.lanling.event.graborder.GrabOrderTakeEvent
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.obvovik.lanling.widget.UserSexAgeTextView
import com.bellenor.coudui.R
import app.util.ViewUtils
import com.imuxuan.floatingview.FloatingMagnetView
import com.imuxuan.floatingview.FloatingView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GrabOrderFloatWindowManager {

    companion object {
        /**
         * Created on first access; the BindData handlers take their manager as a parameter rather
         * than reading this instance.
         */
        val instance by lazy { GrabOrderFloatWindowManager() }

        fun dismissFromListener(manager : GrabOrderFloatWindowManager) {
            manager.dismiss()
        }
    }

    /**
     * Shows the card for orderParam on activity in its default state (the offer with accept and
     * refuse), replacing any card already shown; the manager listens for the take/reject answers
     * until the card is dismissed.
     */
    fun show(activity: Activity, orderParam: CallInfo) {
        FloatingView.get().remove()
        // Every call builds a fresh magnet view and card and overwrites all view fields, so later
        // clicks and events act on the new card.
        val magnetView = FloatingMagnetView(activity)
        val card = LayoutInflater.from(activity).inflate(R.layout.grab_order_float_window, magnetView, false)
        magnetView.addView(card)
        floatView = card
        titleView = card.findViewById(R.id.grab_order_title)
        nameView = card.findViewById(R.id.grab_order_name)
        avatarView = card.findViewById(R.id.grab_order_avatar)
        sexAgeView = card.findViewById(R.id.grab_order_sex_age)
        groupDefault = card.findViewById(R.id.grab_order_group_default)
        groupMiss = card.findViewById(R.id.grab_order_group_miss)
        groupSetting = card.findViewById(R.id.grab_order_group_setting)
        backgroundImage = card.findViewById(R.id.grab_order_background)
        descriptionView = card.findViewById(R.id.grab_order_description)
        timeView = card.findViewById(R.id.grab_order_time)
        tagView = card.findViewById(R.id.grab_order_tag)
        priceView = card.findViewById(R.id.grab_order_price)
        countdownView = card.findViewById(R.id.grab_order_countdown)
        hintView = card.findViewById(R.id.grab_order_hint)
        closeButton = card.findViewById(R.id.grab_order_close)

        titleView?.text = orderParam.message
        nameView?.setUser(orderParam.user)
        sexAgeView?.bindUser(orderParam.user)
        avatarView?.let { app.image.AvatarBinder.bindWithDefaults(it, orderParam.user, 48) }
        // The take event reads the order back from the tag view; the accept button reads its own tag.
        tagView?.let { ViewUtils.setViewTag(it, orderParam) }
        val accept = card.findViewById<View>(R.id.grab_order_accept)
        ViewUtils.setViewTag(accept, orderParam)
        // Each click builds a new handler capturing this manager and orderParam; the accept
        // handler reads the order back from the button's tag.
        ViewUtils.setOnClick(accept) { BindDataAccept(this, orderParam).invoke(it) }
        ViewUtils.setOnClick(card.findViewById(R.id.grab_order_refuse)) { BindDataRefuse(this, orderParam).invoke(it) }
        ViewUtils.setOnClick(card.findViewById(R.id.grab_order_confirm)) { BindDataConfirm(this, orderParam).invoke(it) }
        ViewUtils.setOnClick(card.findViewById(R.id.grab_order_open_settings)) { BindDataOpenSettings(this).invoke(it) }
        ViewUtils.setOnClick(closeButton) { BindDataClose(this, orderParam).invoke(it) }

        // Every show starts in the default state, whatever state the previous card was left in.
        groupDefault?.visibility = View.VISIBLE
        groupMiss?.visibility = View.GONE
        groupSetting?.visibility = View.GONE
        backgroundImage?.setImageResource(R.drawable.grab_order_default_background)

        // The check keeps a repeated show, made without dismiss in between, from registering this
        // manager twice.
        if (!AppEventBus.getInstance().isRegistered(this)) {
            AppEventBus.getInstance().register(this)
        }
        FloatingView.get().customView(magnetView)
            .layoutParams(FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            .attach(activity)
    }

    fun dismiss() {
        // Unregistering first means no later take or reject answer reaches this manager once the
        // card is gone.
        AppEventBus.getInstance().unregister(this)
        FloatingView.get().remove()
        // All view fields are cleared so no reference to the old card or its activity remains.
        floatView = null
        titleView = null
        nameView = null
        avatarView = null
        sexAgeView = null
        groupDefault = null
        groupMiss = null
        groupSetting = null
        backgroundImage = null
        descriptionView = null
        timeView = null
        tagView = null
        priceView = null
        countdownView = null
        hintView = null
        closeButton = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GrabOrderRejectEvent) {
        // With shouldGoSetting, the card switches to the settings prompt and stays up; otherwise
        // the refusal simply closes it.
        if(event.shouldGoSetting) {
            groupDefault?.visibility = View.GONE
            groupMiss?.visibility = View.GONE
            groupSetting?.visibility = View.VISIBLE

            backgroundImage?.setImageResource(R.drawable.grab_order_setting_background)
        } else {
            dismiss()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GrabOrderTakeEvent) {
        // A failed take turns the card into the missed-order state; a successful one opens the
        // call screen and closes the card.
        if(!event.success) {
            // The order comes from tagView's tag set in show. If tagView or its tag is null,
            // nothing is logged, but the state still changes.
            val orderParam = tagView?.let { ViewUtils.getViewTag(it) /* bind data */ as CallInfo? }
            if(orderParam?.callParams?.type != null) {
                when (orderParam?.callParams?.type) {
                    "lorsaFen" -> ViewUtils.log(ViewUtils.createLogEvent("voice_match_enter_match_tip_show"))
                    "rallaLia" -> ViewUtils.log(ViewUtils.createLogEvent("video_match_enter_match_tip_show"))
                }
            }

            groupDefault?.visibility = View.GONE
            groupSetting?.visibility = View.GONE
            groupMiss?.visibility = View.VISIBLE

            backgroundImage?.setImageResource(R.drawable.grab_order_miss_background)
        } else {
            // return dismiss() closes the card and ends the handler, since dismiss returns Unit. A
            // missing top activity or order closes the card without opening a call.
            val activity = App.getInstance().topActivity ?: return dismiss()
            val orderParam = tagView?.let { ViewUtils.getViewTag(it) as CallInfo? }
            val callParams = orderParam?.callParams ?: return dismiss()
            // Any other type opens nothing, and the card is still dismissed below.
            when (callParams.type) {
                "lorsaFen" -> Router.getInstance().openLorsaFenCall(activity, callParams, true, "unknown", "dispatch")
                "rallaLia" -> Router.getInstance().openRallaLiaCall(activity, callParams, true, "unknown", "dispatch")
            }
            dismiss()

        }
    }
    // 需要展示的view
    private var floatView : View? = null
    private var titleView : TextView? = null
    private var nameView : UserNameTextView? = null
    private var avatarView : UserAvatarDraweeView? = null
    private var sexAgeView : UserSexAgeTextView? = null

    /**
     * Exactly one of these groups is visible at a time: show sets default, a failed take sets
     * miss, and a reject with shouldGoSetting sets setting.
     */
    private var groupDefault : Group? = null
    private var groupMiss : Group? = null
    private var groupSetting : Group? = null

    private var backgroundImage : ImageView? = null

    private var descriptionView : TextView? = null
    private var timeView : TextView? = null
    private var tagView : TextView? = null
    private var priceView : TextView? = null

    private var countdownView : TextView? = null

    private var hintView : TextView? = null

    private var closeButton : ImageButton? = null

    /**
     * Token shared by the take and reject requests that the BindData handlers create, so both are
     * tagged with this manager.
     */
    val requestTag = Any()

}
