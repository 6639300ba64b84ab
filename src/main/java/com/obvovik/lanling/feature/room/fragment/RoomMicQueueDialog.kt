package com.obvovik.lanling.feature.room.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.base.sheet.BaseDialogFragment
import app.font.ApiUrls
import app.list.ListAdapter2
import app.room.dialog.MicQueueEventHandler
import app.room.holder.MicQueueHolder
import com.bellenor.coudui.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.view.list.SafeLinearLayoutManager
import com.obvovik.lanling.event.room.queue.WaitRoomQueueEvent
import com.obvovik.lanling.feature.room.data.RoomData
import com.obvovik.lanling.feature.room.model.RoomQueue
import com.obvovik.lanling.feature.room.model.RoomRole

/**
 * Bottom sheet listing a voice room's mic queue, with one button to apply for or cancel a seat.
 * MicQueueEventHandler keeps it in step with the server under requestTag.
 */
class RoomMicQueueDialog : BaseDialogFragment() {

    val requestTag = Any()

    /** Set by showRoomQueue before the dialog is shown; kept over re-creation in the arguments. */
    val roomId: String by lazy { requireArguments().getString("roomId") ?: "" }

    private val adapter: ListAdapter2<RoomQueue.MicQueueMember> = ListAdapter2()

    private var actionButton: TextView? = null

    /** The latest queue state; the action button acts on it. */
    private var queue: RoomQueue? = null

    companion object {
        val TAG: String = RoomMicQueueDialog::class.java.simpleName

        fun showRoomQueue(fragmentManager: FragmentManager, roomId: String) {
            val dialog = RoomMicQueueDialog()
            dialog.arguments = Bundle().apply { putString("roomId", roomId) }
            dialog.show(fragmentManager, TAG)
        }
    }

    /**
     * Redraws the queue and the button: users who can operate seats get no button; otherwise
     * "disable" (not queued) offers to take the mic and "enable" (queued) offers to cancel.
     */
    fun bindQueueState(model: RoomQueue) {
        queue = model
        actionButton?.let { button ->
            if (model.identity == RoomRole.OWNER.roleName || model.identity == RoomRole.ADMINISTRATOR.roleName) {
                button.visibility = View.GONE
            } else {
                button.visibility = View.VISIBLE
                if (model.state == "disable") {
                    button.text = "立即上麦"
                    button.setTextColor(Color.WHITE)
                    button.setBackgroundResource(R.drawable.common_button_round_shape_gradient_enable)
                } else if (model.state == "enable") {
                    button.text = "取消申请"
                    button.setTextColor(Color.BLACK)
                    button.setBackgroundResource(R.drawable.common_button_round_shape_gradient_disable)
                }
            }
        }
        adapter.setItems(model.waitList)
        adapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_family_mic_queue, container, false)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.mic_queue_recycler_view)
        actionButton = view.findViewById(R.id.mActionButton)
        list.layoutManager = SafeLinearLayoutManager(context)
        adapter.registerViewHolder(0, null, MicQueueHolder::class.java, 10)
        list.adapter = adapter
        actionButton?.setOnClickListener {
            // Taps before the first queue reply have no state and are ignored.
            val state = queue?.state ?: return@setOnClickListener
            if (state == "enable") {
                JsonEventRequest(requestTag, NoReceiverJsonEvent::class.java).apply {
                    requestData.setRequestUrl(ApiUrls.LANLING_ROOM_SEAT_CANCEL)
                    requestData.addQueryData("roomId", roomId)
                    enqueue()
                }
                requestQueue()
            } else if (state == "disable") {
                // No position: any free seat.
                RoomData.setSeat(requestTag, roomId, null)
            }
        }
        // The handler is bound before the first request, so the reply cannot arrive unhandled.
        AppEventBus.bindContainerAndHandler(this, MicQueueEventHandler(this))
        requestQueue()
    }

    private fun requestQueue() {
        JsonEventRequest(requestTag, WaitRoomQueueEvent::class.java).apply {
            requestData.setRequestUrl(ApiUrls.WAIT_ROOM_QUEUE)
            requestData.addQueryData("roomId", roomId)
            enqueue()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Taps on the transparent full-screen container outside the sheet close the dialog.
        (view?.parent as? View)?.run {
            setBackgroundColor(0)
            setOnClickListener { dismiss() }
        }
    }
}
