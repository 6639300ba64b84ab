/*
 * Shows a full-screen dialog where the user picks one of two coin products and a pay way, then
 * starts a direct payment for that product. onViewReady wires the clicks and binds
 * CoinRechargeEventHandler to the app event bus. When arguments are present, it also logs a show
 * event and requests the product list, tagged with lock. The product clicks read products and
 * write selectedProductId, and the charge button reads selectedProductId together with the
 * selected state of ali_pay.
 */
package app.coin.charge.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.base.sheet.BaseDialogFragment
import app.base.sheet.BaseDialogFragment.DismissListener
import app.analytics.Analytics
import app.coin.model.CoinDiscountItem
import app.databinding2.PayManager
import app.util.setClickListener
import app.font.ApiUrls
import com.obvovik.base.app.App
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.coin.CoinRechargeProductListEvent
import com.bellenor.coudui.R as AppR
import visibility.ActivityVisibilityTracker

class CoinRechargeDialogFragment : BaseDialogFragment() {

    /**
     * Set only by selectProduct. While it is null or blank, the charge button does nothing.
     */
    var selectedProductId: String? = null

    var products: List<CoinDiscountItem>? = null

    /**
     * Taken from the "from" argument in onViewReady, or empty if that key is missing. It is sent
     * both with the show analytics event and as a query of the product-list request.
     */
    var from: String? = null

    /**
     * Identity object used as the request tag for both the product-list request and the direct-pay
     * request.
     */
    val lock = Any()

    /**
     * Logs a click event with the product's price and id whenever product is non-null. Then, if
     * products is loaded, it records the id at index and marks the matching layout as selected.
     * Only indices 0 and 1 change which layout is selected.
     */
    fun selectProduct(index: Int, product: CoinDiscountItem?) {
        product?.let {
            val price = it.price
            Bundle().apply {
                putString("coin", price)
                putString("product_id", it.productId)
                Analytics.getInstance().tracker?.logEvent("charge_dialog_product_click", this)
            }
        }
        // If products is null, nothing is recorded, although the analytics event above was already
        // logged. index must lie within products, because it[index] is read without a bounds
        // check.
        this.products?.let {
            this.selectedProductId = it[index].productId
            when (index) {
                0 -> {
                    requireView().findViewById<LinearLayout>(R.id.coin_thousand_layout).apply { this.isSelected = true }
                    requireView().findViewById<LinearLayout>(R.id.coin_thirty_layout).apply { this.isSelected = false }
                }
                1 -> {
                    requireView().findViewById<LinearLayout>(R.id.coin_thousand_layout).apply { this.isSelected = false }
                    requireView().findViewById<LinearLayout>(R.id.coin_thirty_layout).apply { this.isSelected = true }
                }
                else -> {}
            }
        }
    }

    /**
     * Keeps the two pay-way views mutually exclusive. Any string other than the two known ones
     * leaves both views unchanged.
     */
    fun selectPayWay(payWay: String) {
        when (payWay) {
            "ALI_PAY" -> {
                requireView().findViewById<TextView>(R.id.ali_pay).apply { this.isSelected = true }
                requireView().findViewById<TextView>(R.id.wechat_pay).apply { this.isSelected = false }
            }
            "WECHAT_PAY" -> {
                requireView().findViewById<TextView>(R.id.ali_pay).apply { this.isSelected = false }
                requireView().findViewById<TextView>(R.id.wechat_pay).apply { this.isSelected = true }
            }
        }
    }

    val requestHelper = PayManager()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies a no-title, full-screen, dimmed style taken from the UI resources.
        setStyle(DialogFragment.STYLE_NO_TITLE, AppR.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(AppR.layout.dialog_coin_recharge, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<ImageButton>(R.id.close).setClickListener {
            dismiss()
        }
        requireView().findViewById<LinearLayout>(R.id.coin_thousand_layout).setClickListener {
            selectProduct(0, products?.getOrNull(0))
        }
        requireView().findViewById<LinearLayout>(R.id.coin_thirty_layout).setClickListener {
            selectProduct(1, products?.getOrNull(1))
        }
        // The host activity must implement IDependencyProvider, or this cast throws when the view
        // is clicked.
        requireView().findViewById<TextView>(R.id.coin_more).setOnClickListener {
            (requireActivity() as IDependencyProvider).provideCoinHomeNavigator().navigate(
                context = requireContext(),
                from = null
            )
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.ali_pay).setClickListener {
            selectPayWay("ALI_PAY")
        }
        requireView().findViewById<TextView>(R.id.wechat_pay).setClickListener {
            selectPayWay("WECHAT_PAY")
        }
        requireView().findViewById<Button>(R.id.coin_charge_dialog_button).setOnClickListener {
            // The check is true only for a non-null, non-blank id. The pay way is Alipay when
            // ali_pay is selected and WeChat in every other case.
            if (this.selectedProductId?.isBlank() == false) {
                this.requestHelper.requestDirectPay(this.selectedProductId!!, if (requireView().findViewById<TextView>(R.id.ali_pay).isSelected) "ALI_PAY" else "WECHAT_PAY", this.lock)
            }
        }
        AppEventBus.bindContainerAndHandler(this, CoinRechargeEventHandler(this))
        // Without arguments, no show event is logged, no product list is requested and no default
        // pay way is selected. show() always supplies arguments.
        arguments?.let {
            from = it.getString("from").orEmpty()
            Bundle().apply {
                putString("from", from)
                Analytics.getInstance().tracker?.logEvent("coin_recharge_dialog_show", this)
            }
            val request = JsonEventRequest(this.lock, CoinRechargeProductListEvent::class.java)
            request.requestData.setRequestUrl(ApiUrls.COIN_RECHARGE_PRODUCT_LIST_URL)
            request.requestData.addQueryData("from", this.from.orEmpty())
            request.enqueue()
            // WeChat is the default pay way until the user taps Alipay.
            selectPayWay("WECHAT_PAY")
        }
    }

    override fun onViewDestroyed() {

    }

    companion object {
        private val TAG = CoinRechargeDialogFragment::class.java.simpleName

        /**
         * Shows the dialog only when an app activity is visible and the top activity is a
         * FragmentActivity that is at least STARTED; otherwise the call is dropped silently. The
         * activity receives dismiss callbacks only if it implements DismissListener.
         */
        fun show(from: String) {
            if (ActivityVisibilityTracker.instance.isVisible) {
                val activity = App.getInstance().topActivity as? FragmentActivity
                activity?.let {
                    if (it.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        val args = bundleOf("from" to from)
                        CoinRechargeDialogFragment().apply {
                            arguments = args
                            setOnDismissListener(it as? DismissListener)
                        }.show(it.supportFragmentManager, TAG)
                    }
                }
            }
        }
    }

}
