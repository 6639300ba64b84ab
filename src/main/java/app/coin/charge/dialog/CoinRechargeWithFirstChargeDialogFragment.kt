/*
 * Shows a first-charge offer dialog. It requests the offer with lock as the tag, and
 * FirstChargeEventHandler hands the response to onFirstChargeEvent. That method loads the icon and
 * stores the product id in the pay button's tag. Clicking the pay button pays for that product
 * with the selected pay way and then dismisses the dialog. Two other links open the coin home or
 * its task page. Setup runs whether or not arguments exist.
 */
package app.coin.charge.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.base.sheet.BaseDialogFragment
import app.base.sheet.BaseDialogFragment.DismissListener
import app.display.DensityUtils
import app.databinding2.PayManager
import app.ext.newAnalyticsEvent
import app.util.putParam
import app.util.send
import app.util.setClickListener
import app.util.setViewTag
import app.font.ApiUrls
import app.image.ImageLoader as ImageLoadHelper
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.flexbox.FlexboxLayout
import com.obvovik.base.app.App
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.coin.CoinFirstChargeEvent
import com.bellenor.coudui.R as AppR
import visibility.ActivityVisibilityTracker

class CoinRechargeWithFirstChargeDialogFragment : BaseDialogFragment() {

    /**
     * PayManager that sends the direct-pay request; FirstChargeEventHandler also uses it to launch
     * WeChat or Alipay.
     */
    val requestHelper = PayManager()

    /**
     * Request tag shared by the offer request and the pay request. FirstChargeEventHandler
     * compares incoming prepare-pay events against it.
     */
    val lock = Any()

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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, AppR.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(AppR.layout.coin_recharge_with_first_charge_dialog, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // dialog content takes 80% of the screen width
        requireView().findViewById<ConstraintLayout>(R.id.container).apply {
            // The cast assumes the container's parent is a FlexboxLayout; any other parent makes
            // it throw ClassCastException. For example, a screen 1080 px wide gives a width of 864
            // px.
            layoutParams = (layoutParams as FlexboxLayout.LayoutParams).apply {
                width = (DensityUtils.screenWidth * 0.8).toInt()
            }
        }
        requireView().findViewById<TextView>(R.id.ali_pay).setClickListener {
            selectPayWay("ALI_PAY")
        }
        requireView().findViewById<TextView>(R.id.wechat_pay).setClickListener {
            selectPayWay("WECHAT_PAY")
        }
        requireView().findViewById<ImageButton>(R.id.close).setClickListener {
            dismiss()
        }
        // Like the task link below, this requires the host activity to implement
        // IDependencyProvider and closes the dialog after navigating.
        requireView().findViewById<TextView>(R.id.more_recharge).setClickListener {
            (requireActivity() as IDependencyProvider).provideCoinHomeNavigator().navigate(context = requireContext())
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.more_task).setClickListener {
            (requireActivity() as IDependencyProvider).provideCoinHomeNavigator().navigateToTheTask(context = requireContext())
            dismiss()
        }
        requireView().findViewById<Button>(R.id.coin_first_recharge_dialog_button).setClickListener {
            // The tag is set only by onFirstChargeEvent. A click before that response arrives
            // finds the tag null and does nothing.
            val productId = requireView().findViewById<Button>(R.id.coin_first_recharge_dialog_button).tag as? String ?: return@setClickListener
            requestHelper.requestDirectPay(productId, if (requireView().findViewById<TextView>(R.id.ali_pay).isSelected) "ALI_PAY" else "WECHAT_PAY", lock)
            // Dismisses right after requesting payment instead of waiting for a result.
            dismiss()
        }
        AppEventBus.bindContainerAndHandler(this, FirstChargeEventHandler(this))
        // Falls back to "coin_first_charge_dialog" when there are no arguments or no "from" key.
        val from = arguments?.getString("from") ?: "coin_first_charge_dialog"
        newAnalyticsEvent("coin_first_recharge_dialog_show").apply {
            putParam("from", from)
            // testType is always the fixed value "type_default".
            putParam("testType", "type_default")
        }.send()
        // WeChat is preselected before the offer arrives.
        selectPayWay("WECHAT_PAY")
        // No query data is added; the response arrives as a CoinFirstChargeEvent tagged with lock.
        val request = JsonEventRequest(lock, CoinFirstChargeEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.COIN_FIRST_CHARGE_URL)
        request.enqueue()
    }

    override fun onViewDestroyed() {

    }

    /**
     * Called on the main thread by FirstChargeEventHandler. It uses requireView(), so the view
     * must still exist. Storing the product id in the tag is what makes the pay button work.
     */
    fun onFirstChargeEvent(e: CoinFirstChargeEvent) {
        ImageLoadHelper.load(requireView().findViewById<SimpleDraweeView>(R.id.first_recharge_icon), e.loadParam)
        requireView().findViewById<Button>(R.id.coin_first_recharge_dialog_button).setViewTag(e.productId)
    }

    companion object {
        private val TAG = CoinRechargeWithFirstChargeDialogFragment::class.java.simpleName

        fun show(from: String) {
            if (ActivityVisibilityTracker.instance.isVisible) {
                val activity = App.getInstance().topActivity as? FragmentActivity
                activity?.let {
                    // Only checks that the activity is not finishing or destroyed. Unlike the
                    // plain recharge dialog's show, it does not check the lifecycle state.
                    if (!it.isFinishing && !it.isDestroyed) {
                        val args = bundleOf("from" to from)
                        CoinRechargeWithFirstChargeDialogFragment().apply {
                            arguments = args
                            setOnDismissListener(it as? DismissListener)
                        }.show(it.supportFragmentManager, TAG)
                    }
                }
            }
        }
    }
}
