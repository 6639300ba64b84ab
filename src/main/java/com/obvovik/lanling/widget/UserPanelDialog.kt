/*
 * Shows a user's profile panel as a fragment, driven by the "user", "id", "type", "from" and
 * "isFromLiveMale" arguments. On view creation it binds the argument user's name and avatar, wires
 * the more, gift and auction-result clicks, then registers an EventHandler and requests panel data
 * tagged with requestTag. EventHandler gets the response as a UserPanelEvent on the main thread
 * and drops it unless it carries this panel's requestTag. It then fills the views, stores the
 * more-action names on the more button's tag and sizes the action grid to one row. Follow and gift
 * events request the data again, and action clicks run through actionFactory.
 */
package com.obvovik.lanling.widget

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.view.list.SafeGridLayoutManager
import com.obvovik.lanling.event.gift.LiveroomGiveGiftAndSendMessageEvent
import com.obvovik.lanling.event.user.SubscribeUserEvent
import com.obvovik.lanling.event.user.panel.ActionClickEvent
import com.obvovik.lanling.event.user.panel.UserPanelEvent
import com.obvovik.lanling.feature.gift.ChatroomGiftBottomSheetDialog
import com.obvovik.lanling.feature.user.options.AbstractActionFactory
import com.obvovik.lanling.router.Router
import com.bellenor.coudui.R
import org.greenrobot.eventbus.Subscribe
import app.user.profile.action.UserAction
import app.user.profile.item.UserPanelActionHolder
import app.base.sheet.BaseFragment
import app.font.ApiUrls
import app.databinding.UserPanelDialogBinding
import app.image.AvatarBinder
import app.base.ui.ActionDialog
import app.core.ToastHelper
import app.util.ViewUtils
import com.obvovik.lanling.view.UserAvatarDraweeView
import app.list.ListAdapter2
import org.greenrobot.eventbus.ThreadMode
import app.user.profile.action.ActionItem
import app.ui.click.decoration.GridSpacingDecoration

open class UserPanelDialog : BaseFragment() {

    companion object {
        val TAG: String = UserPanelDialog::class.java.simpleName
    }

    /**
     * Assigned in onCreateView, so reading it before the view is created throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: UserPanelDialogBinding

    /**
     * A fresh object compared by identity, so responses and clicks aimed at another panel instance
     * are ignored.
     */
    protected val requestTag: Any = Object()
    /**
     * When null, the more button builds no dialog and action clicks run nothing.
     */
    internal var actionFactory: AbstractActionFactory? = null

    private val adapter = ListAdapter2<ActionItem>()

    /**
     * Its spanCount is reset to the action count each time panel data arrives.
     */
    private val itemDecoration = GridSpacingDecoration(0, 0.5f, 0f, false)

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        // Without a user argument the header and action grid are left unbound, though the click
        // handlers below are still attached.
        val user = arguments?.getSerializable("user") as? User
        if (user != null) {
            viewBinding.name.setUser(user)
            AvatarBinder.bindWithDefaults(viewBinding.avatar, user, 72, cornerRadius = 16f)
            val id = arguments?.getString("id") ?: ""
            UserAvatarDraweeView.bindAvatar(viewBinding.avatar, from = fromSource, tag = id)
            // View type 0 is the only type registered, so every ActionItem uses
            // UserPanelActionHolder.
            adapter.registerViewHolder(0, null, UserPanelActionHolder::class.java, 4)
            viewBinding.actionRecyclerview.adapter = adapter
            viewBinding.actionRecyclerview.addItemDecoration(itemDecoration)
        }

        ViewUtils.onClick(viewBinding.moreButton) {
            // The list was stored on the button when the panel data arrived
            val moreActionList = ViewUtils.getViewTag(it) as List<String>?
            if (moreActionList != null && actionFactory != null) {
                val moreActions=mutableListOf<UserAction>()
                // Names the factory maps to null are dropped: if one of three names gives null,
                // the dialog lists two actions.
                moreActionList.forEach { action ->
                    val userAction: UserAction? = actionFactory?.createAction(action)
                    if(userAction!=null){
                        moreActions.add(userAction)
                    }
                }
                // Dismissing the action dialog also dismisses this panel.
                ActionDialog.show(moreActions, DialogInterface.OnDismissListener {
                    dismissDialog()
                })
            }
        }

        ViewUtils.onClick(viewBinding.linSendGiftAddFriend) {
            val id = arguments?.getString("id") ?: ""
            // Passes the user from the latest panel response, which is still null before one
            // arrives.
            ChatroomGiftBottomSheetDialog.showLiveRoomGift(childFragmentManager, id, this@UserPanelDialog.user, "dating_live_room",false)
        }

        ViewUtils.onClick(viewBinding.auctionResultLayout){
            // Does nothing while detached from a context or before a response has set user.
            context?.let {
                this@UserPanelDialog.user?.let { user->
                    Router.getInstance().startAuctionResultListActivity(it,user.uid)
                }
            }
        }
        // The handler is bound before the request is queued, so it is in place when the response
        // is posted.
        registerEventBus()
        requestUserPanelData()
    }

    inner class EventHandler : SimpleEventHandler() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEvent(event: UserPanelEvent) {
            if (event.isNotFromThisRequestTag(requestTag)) {
                return
            }
            // Kept for the gift and auction-result clicks, which read it later.
            user = event.user
            viewBinding.moreButton.visibility = if (event.moreActionList.isEmpty()) View.GONE else View.VISIBLE
            ViewUtils.setViewTag(viewBinding.moreButton, event.moreActionList)
            AvatarBinder.bindWithDefaults(viewBinding.avatar, event.user, 72)
            viewBinding.name.setUser(event.user)
            viewBinding.sexAndAge.bindUser(event.user)
            val locationDesc = StringBuilder()
            // A province "A" and city "B" give "A·B"; empty values still keep the dot.
            locationDesc.append(event.province).append('·').append(event.city)
            viewBinding.locationDesc.text = locationDesc.toString()

            viewBinding.soliloquy.text = event.soliloquy
            val charmPrefix = getString(R.string.family_room_user_bottom_dialog_charm_prefix)
            val charmingSpanBuilder = StringBuilder().append(charmPrefix).append('\n')
            charmingSpanBuilder.append(event.charmDesc)
            val spannableString = SpannableString(charmingSpanBuilder.toString())
            // Only the prefix is bold: with a two-character prefix the span covers indexes 0 to 2,
            // and the newline and description stay normal.
            spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, charmPrefix.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            viewBinding.charmingLayout.text = spannableString

            val generosityPrefix = getString(R.string.family_room_user_bottom_dialog_generosity_prefix)
            val generositySpanBuilder = StringBuilder().append(generosityPrefix).append('\n')
            generositySpanBuilder.append(event.generosityDesc)
            val generositySpannableString = SpannableString(generositySpanBuilder.toString())
            generositySpannableString.setSpan(StyleSpan(Typeface.BOLD), 0, generosityPrefix.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            viewBinding.generosityLayout.text = generositySpannableString

            // The auction-result row appears only when the "from" argument is exactly "room".
            viewBinding.auctionResultLayout.visibility=if ("room" == fromSource) View.VISIBLE else View.GONE

            // An empty action list leaves the grid as the last response set it.
            if (event.actionList.isNotEmpty()) {
                val layoutManager = viewBinding.actionRecyclerview.layoutManager
                if (layoutManager is SafeGridLayoutManager) {
                    // One column per action keeps every action on a single row: three actions give
                    // three columns.
                    layoutManager.spanCount = event.actionList.size
                }
                itemDecoration.spanCount = event.actionList.size
                adapter.setItems(event.actionList)
                adapter.notifyDataSetChanged()

                // In this mode a "follow" action swaps the grid and divider for the gift and
                // add-friend bar; otherwise the grid is shown.
                if (isFromLiveMale) {
                    val actionList: List<String> = event.actionList.map { item ->
                        item.action
                    }
                    if (actionList.contains("follow")) {
                        viewBinding.linSendGiftAddFriend.visibility = View.VISIBLE
                        viewBinding.actionRecyclerview.visibility = View.GONE
                        viewBinding.vLine.visibility = View.GONE
                    } else {
                        viewBinding.linSendGiftAddFriend.visibility = View.GONE
                        viewBinding.actionRecyclerview.visibility = View.VISIBLE
                        viewBinding.vLine.visibility = View.VISIBLE
                    }
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEvent(event: SubscribeUserEvent) {
            // The toast appears only on subscribe, but the data is requested again either way so
            // the panel shows the new follow state.
            if (event.subscribe) {
                ToastHelper.getInstance().showToast("关注成功", true)
            }
            requestUserPanelData()
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEvent(event: ActionClickEvent) {
            if (event.isNotFromThisRequestTag(requestTag)) {
                return
            }
            // Runs the factory's action for the clicked name; only "atUser" also closes the panel.
            actionFactory?.createAction(event.action)?.execute()
            if ("atUser" == event.action) {
                dismissDialog()
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEvent(event: LiveroomGiveGiftAndSendMessageEvent) {
            // Gift events refresh the panel only in live-male mode.
            if (isFromLiveMale) {
                requestUserPanelData()
                ToastHelper.getInstance().showToast("刷新信息", true)
            }
        }
    }

    /**
     * Queues a request only when the user, type and id arguments are all present, sending id, the
     * user's uid as userId, and type. The reply comes back as a UserPanelEvent carrying
     * requestTag.
     */
    protected fun requestUserPanelData() {
        (arguments?.getSerializable("user") as? User)?.apply {
            val type = arguments?.getString("type")
            if (type != null) {
                val id = arguments?.getString("id")
                if (id != null) {
                    JsonEventRequest<UserPanelEvent>(requestTag, UserPanelEvent::class.java).apply {
                        requestData.apply {
                            requestUrl = ApiUrls.USER_PANEL
                            addQueryData("id", id)
                            addQueryData("userId", uid)
                            addQueryData("type", type)
                        }
                        enqueue()
                    }
                }
            }
        }
    }

    /**
     * Open so a subclass can bind its own handler instead of EventHandler.
     */
    protected open fun registerEventBus() {
        AppEventBus.bindContainerAndHandler(this, EventHandler())
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Clear the container's background behind the panel
        (view?.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Null until the first UserPanelEvent arrives.
     */
    private var user: User? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewBinding = UserPanelDialogBinding.inflate(layoutInflater, container, false)
        return viewBinding.root
    }

    /**
     * Read once on first access; a missing key gives false.
     */
    private val isFromLiveMale: Boolean by lazy {
        arguments?.getBoolean("isFromLiveMale") == true
    }

    /**
     * A missing "from" gives an empty string, which hides the auction-result row.
     */
    private val fromSource by lazy {
        arguments?.getString("from") ?: ""
    }
}
