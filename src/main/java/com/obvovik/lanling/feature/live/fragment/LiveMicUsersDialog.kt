/*
 * Lists a live room's mic-queue applicants in a full-screen dimmed dialog and, for viewers who are
 * not the anchor, offers a button to apply or cancel. On view creation it wires the list adapter
 * and its item-child click listener, binds a MicUsersEventHandler for this dialog on AppEventBus,
 * then requests the queue. The binding, adapter and button updater are public, so the handler and
 * listener, which both receive this dialog, can reach them. show is the entry point that supplies
 * the id and isAnchor arguments.
 */
package com.obvovik.lanling.feature.live.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.base.sheet.BaseDialogFragment
import app.util.setClickListener
import app.context.CommonHelper
import app.databinding.LiveMicUsersBinding
import app.font.ApiUrls
import app.live.adapter.LiveRoomApplyAdapter
import app.live.listener.MicUserItemClickListener
import app.live.listener.MicUsersEventHandler
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.event.live.LiveActionMicQueue
import com.obvovik.lanling.event.live.LiveRoomMicQueueEvent
import com.bellenor.coudui.R

class LiveMicUsersDialog : BaseDialogFragment() {

    val viewBinding: LiveMicUsersBinding by lazy {
        LiveMicUsersBinding.inflate(layoutInflater)
    }

    val adapter: LiveRoomApplyAdapter by lazy {
        LiveRoomApplyAdapter(isAnchor)
    }

    /**
     * False when the argument is absent; read once and also passed to the adapter.
     */
    val isAnchor by lazy { requireArguments().getBoolean("isAnchor") }

    /**
     * A missing id becomes an empty string, which is still sent as the liveId query.
     */
    val liveId: String by lazy { requireArguments().getString("id") ?: "" }

    /**
     * The same object is passed as both the first and last argument of every request this dialog
     * builds.
     */
    val lock = Any()

    fun updateApplyButton(showButton: Boolean, isApply: Boolean) {
        // For the anchor the button is always hidden and blank, whatever the arguments; for other
        // users, isApply true gives a selected button with the cancel text.
        if (isAnchor) {
            //如果是主播
            viewBinding.btnApply.setVisibility(View.GONE)
            viewBinding.btnApply.text = ""
        } else {
            viewBinding.btnApply.setVisibility(if (showButton) View.VISIBLE else View.GONE)
            viewBinding.btnApply.isSelected = isApply
            viewBinding.btnApply.text = if (isApply) "取消申请" else "申请上麦"
        }
    }

    fun loadMicQueue() {
        CommonHelper.newJsonEventRequestWithPair(
                lock,
                "requestTag",
                liveId,
                "liveId",
                lock,
                LiveRoomMicQueueEvent::class.java
        ).also {
            // Sets the queue URL with liveId as its query and enqueues the request built above.
            CommonHelper.setUrlQueryAndEnqueue(it.requestData, ApiUrls.LIVE_MIC_QUEUE, "liveId", liveId, it)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.parent as View).apply {
            setBackgroundColor(Color.TRANSPARENT)
            setClickListener { notifyDismiss() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            viewBinding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts with the button hidden and unselected.
        updateApplyButton(false, false)
        with(viewBinding.recyclerView) {
            // Inside with, a plain adapter means the RecyclerView's property, so the dialog's
            // adapter needs the qualified this.
            this@LiveMicUsersDialog.adapter.setOnItemChildClickListener(
                    MicUserItemClickListener(this@LiveMicUsersDialog.adapter, this@LiveMicUsersDialog)
            )
            adapter = this@LiveMicUsersDialog.adapter
        }

        with(viewBinding.btnApply) {
            setClickListener {
                // A selected button means an application is pending. For example, after
                // updateApplyButton(true, true) a click sends action disable, and after
                // updateApplyButton(true, false) it sends enable.
                val action = if (isSelected) "disable" else "enable"
                CommonHelper.newJsonEventRequestWithPairs(
                        lock,
                        "requestTag",
                        liveId,
                        "liveId",
                        action,
                        "action",
                        lock,
                        LiveActionMicQueue::class.java
                ).apply {
                    requestData.run {
                        requestUrl = ApiUrls.LIVE_ACTION_MIC_QUEUE
                        addQueryData("liveId", liveId)
                        addQueryData("action", action)
                    }
                }.also {
                    it.enqueue()
                }
            }
        }

        // Bound before loadMicQueue so the handler is already registered for any event the request
        // produces.
        AppEventBus.bindContainerAndHandler(this, MicUsersEventHandler(this))

        loadMicQueue()
    }

    companion object {
        fun show(fragmentManager: FragmentManager, liveId: String, isAnchor: Boolean) {
            val mDialog = LiveMicUsersDialog()
            val bundle = Bundle()
            bundle.putString("id", liveId)
            bundle.putBoolean("isAnchor", isAnchor)
            mDialog.arguments = bundle
            // The class's simple name is used as the fragment tag.
            mDialog.show(fragmentManager, LiveMicUsersDialog::class.java.simpleName)
        }
    }

}
