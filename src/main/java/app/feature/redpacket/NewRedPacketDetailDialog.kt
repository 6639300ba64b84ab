/*
 * Bottom-sheet dialog showing one red packet's details and its list of grab records. On view
 * creation it registers the row view holder, wires the close and ranking buttons and binds
 * RedPacketDetailEventHandler to the app event bus. It then requests the detail for the id in its
 * arguments, tagged with requestTag. The handler fills the views and adapter when the matching
 * RedPacketDetailEvent arrives. When shown, the sheet is sized to 80% of screen height and opened
 * fully expanded.
 */
package app.feature.redpacket

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import app.client.main.Modules
import app.base.sheet.BaseFragment
import app.family.redpacket.detail.RedPacketDetailViewHolder
import app.family.redpacket.RedPacketDetailItem
import app.font.ApiUrls
import app.util.setDebounceClickListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.event.family.redpacket.RedPacketDetailEvent
import com.bellenor.coudui.R
import app.list.ListAdapter2
import app.display.DensityUtils

class NewRedPacketDetailDialog : BaseFragment() {
    /**
     * Identity object sent with the detail request; RedPacketDetailEventHandler drops events whose
     * tag differs from it.
     */
    val requestTag = Any()

    /**
     * Rows are supplied by RedPacketDetailEventHandler through setItems; view type 0 is registered
     * in onViewCreatedSafelyAfterAppFinishInit.
     */
    val adapter = ListAdapter2<RedPacketDetailItem>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.new_red_packet_detail_dialog, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The bottom sheet view is looked up once the dialog is shown; a dialog that is not a
        // BottomSheetDialog reaches setupBottomSheet as null and is left unchanged.
        dialog.setOnShowListener {
            setupBottomSheet(it as? BottomSheetDialog)
        }
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        adapter.registerViewHolder(0, null, RedPacketDetailViewHolder::class.java, 9)
        requireView().findViewById<RecyclerView>(LanlingR.id.recyclerview).adapter = adapter
        requireView().findViewById<ImageButton>(LanlingR.id.close).setDebounceClickListener {
            dismiss()
        }
        requireView().findViewById<Button>(LanlingR.id.button).setDebounceClickListener {
            Modules.getInstance().roomModule().showTorviLinRankingListDialog()
        }

        // The handler is bound before the request is enqueued, so it is in place when the response
        // is posted.
        AppEventBus.bindContainerAndHandler(this, RedPacketDetailEventHandler(this))
        arguments?.run {
            // With no arguments or no key_red_packet_id string, no request is sent and the views
            // keep their layout defaults.
            getString("key_red_packet_id")
                ?.apply {
                    val request = JsonEventRequest(requestTag, RedPacketDetailEvent::class.java)
                    request.requestData.setRequestUrl(ApiUrls.RED_PACKET_DETAIL_URL).addQueryData("redPacketId", this)
                    request.enqueue()
                }
        }
    }

    private fun setupBottomSheet(dialog: BottomSheetDialog?) {

        val bottomSheet =
            dialog?.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout ?: return
        val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        // Example: on a 2000 px tall screen both the sheet height and the peek height become 1600
        // px; reassigning layoutParams applies the new height.
        bottomSheet.layoutParams.height = (DensityUtils.screenHeight * 0.8).toInt()
        bottomSheet.layoutParams = bottomSheet.layoutParams
        bottomSheetBehavior.peekHeight = (DensityUtils.screenHeight * 0.8).toInt()
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        // With skipCollapsed, dragging down hides the sheet instead of stopping at a collapsed
        // state.
        bottomSheetBehavior.skipCollapsed = true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }

    companion object {
        @JvmField
        val TAG = NewRedPacketDetailDialog::class.java.simpleName
    }
}
