/*
 * Shows a full-screen first-charge dialog that cannot be cancelled. The companion's show places it
 * on the current visible activity. onViewReady sets up the pay-way toggles and action buttons,
 * sends a first-charge request and registers NordaNixEventSubscriber. The subscriber receives the
 * response as a CoinNewFirstChargeEvent and hands it to bindFirstChargeData, which fills the
 * product and prize views. The subscriber and click handlers reach back into the dialog through
 * requestTag, payManager and the companion helpers, so those members are internal rather than
 * private.
 */
package app.nordanix.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.base.sheet.BaseDialogFragment
import app.databinding2.PayManager
import app.font.ApiUrls
import app.image.AvatarBinder
import app.util.ViewUtils
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.coin.CoinNewFirstChargeEvent
import com.obvovik.lanling.feature.nordanix.NordaNixAliPaySelectClick
import com.obvovik.lanling.feature.nordanix.NordaNixMoreRechargeClick
import com.obvovik.lanling.feature.nordanix.NordaNixMoreTaskClick
import com.obvovik.lanling.feature.nordanix.NordaNixPayClick
import com.obvovik.lanling.feature.nordanix.NordaNixWechatPaySelectClick
import com.obvovik.lanling.feature.user.model.UserExtra
import com.bellenor.coudui.R
import kotlinx.android.synthetic.main.new_user_gift_pack_dialog.*
import visibility.ActivityVisibilityTracker

class NewUserNordaNixDialog : BaseDialogFragment() {
    /**
     * Compared by identity only: a fresh object per dialog lets the subscriber tell this dialog's
     * prepare events apart from those of any other request.
     */
    internal val requestTag: Any = Any()
    /**
     * Source label set by show before the dialog is attached. It is sent as the request's query
     * value and as a tracking param, and stays empty if the dialog is created any other way.
     */
    internal var from: String = ""
    internal val payManager: PayManager = PayManager()

    /**
     * Keeps exactly one of the two pay views selected. For example, "ALI_PAY" selects ali_pay and
     * clears wechat_pay. Any other string leaves the current selection unchanged.
     */
    private fun selectPayWay(payWay: String) {
        when (payWay) {
            "WECHAT_PAY" -> {
                ali_pay.isSelected = false
                wechat_pay.isSelected = true
            }
            "ALI_PAY" -> {
                ali_pay.isSelected = true
                wechat_pay.isSelected = false
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set before the dialog is created, which is why it is set here and not
        // in onViewReady.
        this.setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.new_user_gift_pack_dialog, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // Back press and outside taps cannot close it, so dismissal happens only through the close
        // button or the subscriber's notifyDismiss.
        dialog?.setCancelable(false)
        // WeChat is the default pay way every time the view is set up.
        selectPayWay("WECHAT_PAY")
        ViewUtils.setClickListener(ali_pay, View.OnClickListener(NordaNixAliPaySelectClick(this)))
        ViewUtils.setClickListener(wechat_pay, View.OnClickListener(NordaNixWechatPaySelectClick(this)))
        ViewUtils.setClickListener(nowPay, View.OnClickListener(NordaNixPayClick(this)))
        ViewUtils.setClickListener(more_task, View.OnClickListener(NordaNixMoreTaskClick(this)))
        ViewUtils.setClickListener(more_recharge, View.OnClickListener(NordaNixMoreRechargeClick(this)))
        close.setOnClickListener(CloseClickListener(this))
        // The request tag lets the pay events be matched to this dialog
        val request = JsonEventRequest(requestTag, CoinNewFirstChargeEvent::class.java)
        request.getRequestData().addQueryData("from", from)
        request.getRequestData().setRequestUrl(ApiUrls.COIN_FIRST_CHARGE)
        request.enqueue()
        // Binds the subscriber with this dialog as its container, so that first-charge and pay
        // events reach it.
        AppEventBus.bindContainerAndHandler(this, NordaNixEventSubscriber(this))
        // Users without an assigned group are tracked as the control group
        val testGroup: String = UserExtra.getInstance().userGroup?.get("coin_recharge") ?: "control_group"
        // Logs one show event that carries the source and the user's coin_recharge test group.
        val trackEvent = ViewUtils.newEvent("coin_first_recharge_dialog_show")
        ViewUtils.addParam(trackEvent, "from", from)
        ViewUtils.addParam(trackEvent, "testType", testGroup)
        ViewUtils.send(trackEvent)
    }

    companion object {
        fun show(from: String) {
            // Returns without showing anything if the app is in the background, there is no
            // current activity, or that activity is finishing or destroyed. This way the fragment
            // transaction is never attempted on a dead activity.
            if (!ActivityVisibilityTracker.instance.isVisible) {
                return
            }
            val activity: FragmentActivity = com.obvovik.base.app.App.getInstance().currentActivity ?: return
            if (activity.isFinishing || activity.isDestroyed) {
                return
            }
            val dialog = NewUserNordaNixDialog()
            dialog.from = from
            dialog.show(activity.supportFragmentManager, "NewUserNordaNixDialog")
        }

        /**
         * Exposes the private selectPayWay to code outside the class.
         */
        fun updatePayWay(dialog: NewUserNordaNixDialog, payWay: String) {
            dialog.selectPayWay(payWay)
        }

        /**
         * Sets the pay button's product id, the header image and the description from the
         * response.
         */
        fun bindFirstChargeData(dialog: NewUserNordaNixDialog, event: CoinNewFirstChargeEvent) {
            ViewUtils.setProductId(dialog.nowPay, event.productId)
            AvatarBinder.bindAvatar(dialog.ivTopTitle, event.getImageLayoutParams())
            dialog.tvProductDesc.text = event.productDesc
            // Prize texts are set only when exactly three prizes arrive. With two or four prizes,
            // all three labels keep whatever text they already had.
            if (event.prizes.size == 3) {
                dialog.tvOneGift.text = event.prizes[0]
                dialog.tvTwoGift.text = event.prizes[1]
                dialog.tvThreeGift.text = event.prizes[2]
            }
        }
    }
}
