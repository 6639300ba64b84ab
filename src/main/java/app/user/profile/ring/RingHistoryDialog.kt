/*
 * Lists the user's ring history in a full-screen dialog and lets one ring be picked. When the view
 * is ready, it sets up the RecyclerView adapter and wires the close and other button with
 * RingChangeClickListener. It then requests the list under its own requestTag and binds
 * RingListEventHandler, which fills the adapter from the reply and closes the dialog on a matching
 * ring-change event. RingItemClickListener marks only the tapped item as enabled.
 */
package app.user.profile.ring

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.list.ListAdapter2
import app.base.sheet.BaseDialogFragment
import app.context.CommonHelper
import app.font.ApiUrls
import app.user.profile.item.RingHistoryHolder
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R
import com.obvovik.lanling.event.user.UserHistoryRingList
import app.profile.model.RingItem
import unnamed.RingChangeClickListener
import com.bellenor.coudui.R as AppR

class RingHistoryDialog : BaseDialogFragment() {
    /**
     * Unique for each dialog; RingListEventHandler drops events whose tag differs.
     */
    val requestTag = Any()
    val ringListAdapter = ListAdapter2<RingItem>()
    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // Cannot be cancelled by a back press or an outside tap.
        dialog?.setCancelable(false)
        ringListAdapter.registerViewHolder(0, null, RingHistoryHolder::class.java, 20)
        val rvRing = requireView().findViewById<RecyclerView>(R.id.rvRing)
        rvRing.setAdapter(ringListAdapter)
        requireView().findViewById<ImageView>(R.id.close).setOnClickListener(RingChangeClickListener(0, this));
        requireView().findViewById<Button>(R.id.button).setOnClickListener(RingChangeClickListener(1, this));
        ringListAdapter.setOnItemClickListener(RingItemClickListener(this))
        // The list is requested from start 0 with num 999, so up to 999 rings arrive in a single
        // request.
        CommonHelper.newJsonEventRequest(requestTag, "requestTag", requestTag, UserHistoryRingList::class.java).also {
            it.requestData.addQueryData("start", "0")
            it.requestData.addQueryData("num", "999")
            it.requestData.setRequestUrl(ApiUrls.historyRingListUrl)
        }.enqueue()
        AppEventBus.bindContainerAndHandler(this, RingListEventHandler(this))
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, AppR.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(AppR.layout.dialog_user_history_ring_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
