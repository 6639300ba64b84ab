/*
 * Shows a full-screen, dimmed dialog that offers a first-charge coin product and lets the user
 * pick one of two pay ways. The selection state lives only in the isSelected flags of the two pay
 * views. The product id lives only in the charge button's tag. onViewReady wires the clicks, binds
 * CoinFirstChargeAEventHandler to the event bus, logs a show event marked "type_a", preselects
 * WeChat and requests the product. A charge tap reads the tag and the selected pay way and passes
 * both to PayData.preparePay under requestTag.
 */
package app.coin.charge.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.base.sheet.BaseDialogFragment
import app.util.addParam as addField
import app.util.newEvent
import app.util.send
import app.util.setClickListener
import app.util.setViewTag
import app.databinding2.PayManager
import app.font.ApiUrls
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.coin.CoinFirstChargeEvent
import com.obvovik.lanling.feature.pay.data.PayData
import com.bellenor.coudui.R as CouduiR

class CoinFirstChargeADialogFragment : BaseDialogFragment() {

    companion object {
        val TAG = CoinFirstChargeADialogFragment::class.java.simpleName
    }

    val payManager = PayManager()

    /**
     * A fresh Any() gives each dialog instance its own identity, used on both the product request
     * and preparePay so replies can be matched to this instance.
     */
    val requestTag = Any()

    /**
     * Keeps the two pay views mutually exclusive; any other string leaves both unchanged.
     * requireView throws if the view is not created or already destroyed.
     */
    fun updatePayWayViews(payWay: String) {
        when (payWay) {
            "ALI_PAY" -> {
                requireView().findViewById<TextView>(R.id.ali_pay).isSelected = true
                requireView().findViewById<TextView>(R.id.wechat_pay).isSelected = false
            }
            "WECHAT_PAY" -> {
                requireView().findViewById<TextView>(R.id.ali_pay).isSelected = false
                requireView().findViewById<TextView>(R.id.wechat_pay).isSelected = true
            }
        }
    }

    fun fragmentLoadChargeImage(event: CoinFirstChargeEvent) {
        // The safe call gives null when the view is gone. Otherwise the product id becomes the
        // value the charge listener reads back from button.tag.
        view?.findViewById<ImageView>(R.id.charge_button).setViewTag(event.productId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is built, which is why it is called in
        // onCreate.
        setStyle(STYLE_NO_TITLE, CouduiR.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(CouduiR.layout.coin_first_charge_a_dialog, container, false)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {

        requireView().findViewById<TextView>(R.id.ali_pay).setClickListener { updatePayWayViews("ALI_PAY") }

        requireView().findViewById<TextView>(R.id.wechat_pay).setClickListener { updatePayWayViews("WECHAT_PAY") }

        requireView().findViewById<ImageView>(R.id.close).setClickListener { dismiss() }

        requireView().findViewById<ImageView>(R.id.charge_button).setClickListener { button ->
            val productId = button.tag as? String ?: return@setClickListener
            // Only ali_pay is checked, so any state other than Ali selected is sent as WeChat.
            val payWay = if (requireView().findViewById<TextView>(R.id.ali_pay).isSelected) "ALI_PAY" else "WECHAT_PAY"
            PayData.preparePay(requestTag, productId, payWay)
        }

        AppEventBus.bindContainerAndHandler(this, CoinFirstChargeAEventHandler(this))

        val from = arguments?.getString("from") ?: "coin_first_charge_a_dialog"
        val logEvent = newEvent("coin_first_recharge_dialog_show")
        logEvent.addField("from", from)
        // Marks this variant; the B dialog logs the same event name with "type_b".
        logEvent.addField("testType", "type_a")
        logEvent.send()

        // Runs before the product loads, so WeChat is the default for a tap.
        updatePayWayViews("WECHAT_PAY")

        // Load the first-charge product; the result arrives as CoinFirstChargeEvent.
        val request = JsonEventRequest(requestTag, CoinFirstChargeEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.COIN_FIRST_CHARGE_PRODUCT)
        // The handler was bound above, before this enqueue, so it is registered when the reply
        // event is posted.
        request.enqueue()
    }
}
