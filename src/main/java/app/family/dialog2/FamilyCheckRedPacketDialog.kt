/*
 * Shows a full-screen dim dialog that invites a new family member to send a join red packet. It is
 * filled from a CheckFamilyJoinRedPacketEvent and a family id kept in the arguments. onViewReady
 * fills the name, the title and either the price or the free badge. It wires the send and close
 * buttons through RedPacketSendClickListener and registers a RedPacketSendHandler, which reacts to
 * the send result by matching this dialog's lock. A show event carrying the family id is logged
 * each time the view is set up.
 */
package app.family.dialog2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.analytics.EventLogger
import app.base.sheet.BaseDialogFragment
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.family.CheckFamilyJoinRedPacketEvent
import com.bellenor.coudui.R
import `in`.srain.cube.request.JsonData
import app.analytics.Analytics
import unnamed.RedPacketSendClickListener

/**
 * Set joinRedPacketEvent and familyId before the dialog is shown; both are kept in the arguments
 * (the event as JSON), so a dialog the system recreates reads them again.
 */
class FamilyCheckRedPacketDialog : BaseDialogFragment() {

    /**
     * Each read parses the stored JSON into a new event object, so every read in onViewReady
     * builds its own copy. It is null when no JSON was stored, including after null was set.
     */
    var joinRedPacketEvent: CheckFamilyJoinRedPacketEvent?
        get() = arguments?.getString("joinRedPacketEvent")?.let { CheckFamilyJoinRedPacketEvent(Any(), JsonData.create(it)) }
        set(value) = (arguments ?: Bundle().also { arguments = it }).putString("joinRedPacketEvent", value?.jsonData?.toString())

    var familyId: String?
        get() = arguments?.getString("familyId")
        set(value) = (arguments ?: Bundle().also { arguments = it }).putString("familyId", value)

    /**
     * Identity token for RedPacketSendHandler, which ignores any SendRedPacketEvent whose request
     * tag is not this object; each dialog instance gets its own.
     */
    val lock = Any()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NO_TITLE,
            R.style.DialogFullScreenDimStyle
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.family_check_red_packet_dialog, container, false)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.familyName).apply {
            text = "欢迎加入 ${this@FamilyCheckRedPacketDialog.joinRedPacketEvent?.familyName}"
            isSelected = true
            isFocusable = true
        }
        requireView().findViewById<EditText>(R.id.coin_amount_edit_text).run {
            setText(joinRedPacketEvent?.title)
        }
        // A missing event takes the paid branch, so the price view is shown and its text is set to
        // null.
        joinRedPacketEvent.let {
            val costAmount = requireView().findViewById<TextView>(R.id.costAmount)
            val free = requireView().findViewById<ImageView>(R.id.ivFree)
            if (it != null && it.freeEnable) {
                costAmount.visibility = View.GONE
                free.visibility = View.VISIBLE
            } else {
                costAmount.visibility = View.VISIBLE
                costAmount.text = this@FamilyCheckRedPacketDialog.joinRedPacketEvent?.coinDesc
                free.visibility = View.GONE
            }
        }
        requireView().findViewById<TextView>(R.id.send_button)
            .setOnClickListener(RedPacketSendClickListener(0, this))
        requireView().findViewById<ImageView>(R.id.close)
            .setOnClickListener(RedPacketSendClickListener(1, this))
        // The handler holds this dialog and reads its lock, its event and its fragment manager
        // when a send result arrives.
        AppEventBus.bindContainerAndHandler(this, RedPacketSendHandler(this))
        val bundle = Bundle()
        bundle.putString("family_id", familyId)
        (Analytics.getInstance().tracker as EventLogger?)?.logEvent("red_packet_guide_show", bundle)
        Analytics.getInstance().flush()
    }
}
