/*
 * Shows a full-screen dimmed dialog that lists a family room's mic wait queue, with one action
 * button. onViewReady sets up the list and the button, binds FamilyRoomMicQueueEventHandler to
 * AppEventBus, and requests the queue for the companion's familyId. updateMicQueue copies a
 * WaitRoomQueueEvent into the button's look and tag and into the adapter. The button's click reads
 * that tag back, so it does nothing until one event has been applied. familyId is shared by every
 * instance and is read each time a request is built, so it must be set before the view is ready.
 */
package com.obvovik.lanling.feature.family.fragment.room

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.base.sheet.BaseDialogFragment
import app.family.room.dialog.FamilyRoomMicQueueEventHandler
import app.family.room.queue.MicQueueViewHolder
import app.font.ApiUrls
import app.util.lazyFast
import app.util.getViewTag
import app.util.setOnClick
import app.util.setViewTag
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.view.list.SafeLinearLayoutManager
import com.obvovik.lanling.event.family.room.WaitRoomQueueEvent
import com.obvovik.lanling.feature.family.data.room.RoomData
import com.bellenor.coudui.R
import kotlinx.android.synthetic.main.fragment_family_mic_queue.*
import app.list.ListAdapter2

class FamilyRoomMicQueueDialog : BaseDialogFragment() {

    /**
     * Nullable synthetic lookup, so every use is guarded with ?. and quietly skipped if the view
     * is absent.
     */
    private val mMicQueueList: RecyclerView? by lazyFast {
        mic_queue_recycler_view
    }

    /**
     * requireView throws if the view doesn't exist yet, so updateMicQueue must run only after
     * onCreateView.
     */
    private val mActionButton: TextView by lazyFast {
        requireView().findViewById<TextView>(R.id.mActionButton)
    }

    /**
     * A fresh object per dialog, passed to every request this dialog sends, so those requests
     * share one tag.
     */
    val requestTag = Any()

    private val adapter: ListAdapter2<WaitRoomQueueEvent.MicQueueMember> = ListAdapter2()

    companion object {
        val TAG = FamilyRoomMicQueueDialog::class.java.simpleName
        // Held in the companion, so opening a dialog for another family overwrites the value for
        // every open instance.
        var familyId = ""

        @JvmStatic
        fun updateMicQueue(dialog: FamilyRoomMicQueueDialog, event: WaitRoomQueueEvent) {
            // If the event allows seat operations, the button is hidden. Otherwise its label and
            // colours follow state: "disable" gets white text on the enable gradient, "enable"
            // gets black text on the disable gradient. Any other state keeps the previous styling.
            if (event.canOpSeat()) {
                dialog.mActionButton.visibility = View.GONE
            } else {
                dialog.mActionButton.visibility = View.VISIBLE
                if (event.state == "disable") {
                    dialog.mActionButton.text = "立即上麦"
                    dialog.mActionButton.setTextColor(Color.WHITE)
                    dialog.mActionButton.setBackgroundResource(R.drawable.common_button_round_shape_gradient_enable)
                } else if (event.state == "enable") {
                    dialog.mActionButton.text = "取消申请"
                    dialog.mActionButton.setTextColor(Color.BLACK)
                    dialog.mActionButton.setBackgroundResource(R.drawable.common_button_round_shape_gradient_disable)
                }
            }
            // the action button keeps the latest queue state for its click handler
            dialog.mActionButton.setViewTag(event)
            dialog.adapter.setItems(event.waitList)
            dialog.adapter.notifyDataSetChanged()
        }
    }


    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        mMicQueueList?.layoutManager = SafeLinearLayoutManager(context)
        // Registers MicQueueViewHolder as view type 0 for every row.
        adapter.registerViewHolder(0, null, MicQueueViewHolder::class.java, 10)
        mMicQueueList?.adapter = adapter
        adapter.notifyDataSetChanged()
        mActionButton.setOnClick {
            val member = it.getViewTag() as? WaitRoomQueueEvent
            // A click before the first updateMicQueue finds no tag and is ignored.
            if (member != null && !member.canOpSeat()) {
                if (member.state == "enable") {
                    // For "enable", sends a cancel-wait request typed to WaitRoomQueueEvent.
                    val request = JsonEventRequest(requestTag, WaitRoomQueueEvent::class.java)
                    request.requestData.setRequestUrl(ApiUrls.FAMILY_ROOM_CANCEL_WAIT_QUEUE)
                    request.requestData.addQueryData("familyId", familyId)
                    request.enqueue()
                } else if (member.state == "disable") {
                    // For "disable", asks RoomData for a seat, passing -1 as the seat argument.
                    RoomData.setSeat(requestTag, familyId, -1)
                }
            }
        }

        // The handler is bound before the first queue request is sent, so it is already in place
        // when a response can arrive.
        AppEventBus.bindContainerAndHandler(this, FamilyRoomMicQueueEventHandler(this))
        val request = JsonEventRequest(requestTag, WaitRoomQueueEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.FAMILY_ROOM_WAIT_QUEUE)
        request.requestData.addQueryData("familyId", familyId)
        request.enqueue()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The cast throws if the view has not been created or is not attached to a parent.
        val containerView = view?.parent as View
        containerView.setBackgroundColor(0)
        // The container is made transparent and dismisses the dialog when it receives a click.
        containerView.setOnClick {
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before the dialog is built, so the no-title, full-screen dim style applies to it.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment framework adds the returned view itself.
        return inflater.inflate(R.layout.fragment_family_mic_queue, container, false)
    }
}
