/*
 * Shows a coin recharge bottom sheet that lists products, lets the user pick a product and choose
 * WeChat or Alipay, then starts payment. On view creation it wires the click listeners and binds
 * CoinChargeEventHandler. It then sends a list request tagged with requestTag and carrying the
 * "from" argument. The handler receives the response and later events, and calls back into
 * adapter, findChildView, updateSelectedProduct and payManager. Child views are looked up through
 * a per-view cache, which is cleared when the view is destroyed.
 */
package app.coin.charge

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.base.sheet.BaseFragment
import app.coin.model.CoinChargeItem
import app.coin.ui.CoinChargeItemHolder
import app.context.CommonHelper
import app.databinding2.PayManager
import app.util.ViewUtils
import app.font.ApiUrls
import app.list.ListAdapter2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.coin.CoinChargeDialogEvent
import com.obvovik.lanling.feature.coin.fragment.CoinChargeBottomSheetPayClick
import com.obvovik.lanling.feature.coin.fragment.CoinChargeBottomSheetAliPayClick
import com.obvovik.lanling.feature.coin.fragment.CoinChargeBottomSheetWeChatPayClick
import com.bellenor.coudui.R

class CoinChargeBottomSheetDialog : BaseFragment() {

    companion object {
        val TAG = CoinChargeBottomSheetDialog::class.java.simpleName
        /**
         * Stores from under the "from" argument key, which onViewCreatedSafelyAfterAppFinishInit
         * reads back, and uses TAG as the fragment tag.
         */
        fun show(fragmentManager: FragmentManager, from: String) {
            val coinChargeBottomSheetDialog = CoinChargeBottomSheetDialog()
            coinChargeBottomSheetDialog.arguments = Bundle().apply {
                putString("from", from)
            }
            coinChargeBottomSheetDialog.show(fragmentManager, TAG)
        }

        /**
         * Lets code outside the class reach the private updatePayWayView; a string other than
         * "WECHAT_PAY" or "ALI_PAY" leaves the current selection unchanged.
         */
        fun setPayWay(dialog: CoinChargeBottomSheetDialog, payWay: String) {
            dialog.updatePayWayView(payWay)
        }

        fun selectProduct(dialog: CoinChargeBottomSheetDialog, product: CoinChargeItem) {
            dialog.updateSelectedProduct(product)
        }

        /**
         * Finds the Material container design_bottom_sheet and opens it fully expanded;
         * skipCollapsed means hiding does not stop at the collapsed state. If d is null or the
         * container is not a FrameLayout, the safe calls make this a no-op.
         */
        fun setupBottomSheet(dialog: CoinChargeBottomSheetDialog, d: BottomSheetDialog?) {
            val bottomSheet = d?.findViewById<View>(R.id.design_bottom_sheet)
            val behavior = (bottomSheet as? FrameLayout)?.run {
                BottomSheetBehavior.from(this)
            }
            behavior?.run {
                state = BottomSheetBehavior.STATE_EXPANDED
                skipCollapsed = true
            }
        }
    }

    /**
     * Shared with CoinChargeEventHandler, which fills it from the list response.
     */
    val adapter = ListAdapter2<CoinChargeItem>()
    /**
     * Keyed by view id; created lazily by findChildView and emptied when the view is destroyed.
     */
    var viewCache: HashMap<Int, View>? = null // view find cache
    /**
     * Identity token for this instance's requests; the handler drops list and prepare-pay events
     * whose tag does not match.
     */
    val requestTag = Any()

    /**
     * Used by CoinChargeEventHandler to start the actual Alipay or WeChat payment.
     */
    val payManager = PayManager()

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {

        adapter.registerViewHolder(0, null, CoinChargeItemHolder::class.java, 9)
        CommonHelper.addItemDecoration(2, 8, 8, false, findChildView(R.id.recyclerview) as RecyclerView)

        (findChildView(R.id.recyclerview) as RecyclerView).adapter = adapter
        // WeChat is preselected each time the view is created.
        updatePayWayView("WECHAT_PAY")

        // close
        (findChildView(R.id.close) as ImageButton).setOnClickListener(CoinChargeCloseClickListener(this))

        // pay
        ViewUtils.setOnClickCallback(findChildView(R.id.charge_button) as TextView, View.OnClickListener(CoinChargeBottomSheetPayClick(this)))

        // 支付宝
        ViewUtils.setOnClickCallback(findChildView(R.id.ali_pay) as FrameLayout, View.OnClickListener(CoinChargeBottomSheetAliPayClick(this)))

        // 微信
        ViewUtils.setOnClickCallback(findChildView(R.id.wechat_pay) as FrameLayout, View.OnClickListener(CoinChargeBottomSheetWeChatPayClick(this)))

        // Bound before the request below is issued, so the response event has a receiver.
        AppEventBus.bindContainerAndHandler(this, CoinChargeEventHandler(this))

        // Without a "from" argument the method stops here, skipping the preference write and the
        // list request; the list then stays empty and no product is selected.
        val from = arguments?.getString("from") ?: return
        CommonHelper.applyPrefsEntryChecked(from, "from", "new_coin_recharge_dialog_show", "from", from)

        // The response is expected as CoinChargeDialogEvent tagged with requestTag; the URL and
        // the "from" query are set on the same request.
        CommonHelper.newJsonEventRequestWithPair(requestTag, "requestTag", from, "from", requestTag, CoinChargeDialogEvent::class.java).apply {
            CommonHelper.setRequestUrlAndQuery(requestData, ApiUrls.coinChargeDialogUrl, "from", from, this)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // make the bottom sheet container transparent
        (view?.parent as View).setBackgroundColor(0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.coin_charge_bottom_sheet_dialog, container, false)
    }

    /**
     * Clearing the cache prevents findChildView from returning views of a destroyed hierarchy if a
     * new view is created later.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewCache?.clear()
    }

    // bottom sheet
    override fun onCreateDialog(savedInstanceState: Bundle?) = super.onCreateDialog(savedInstanceState).apply {
        // The container lookup and expansion run again on every show.
        setOnShowListener {
            val d = it as? BottomSheetDialog
            CoinChargeBottomSheetDialog.setupBottomSheet(this@CoinChargeBottomSheetDialog, d)

        }
    }

    //select product
    fun updateSelectedProduct(item: CoinChargeItem) {
        // Selects each item whose productId equals item's and clears all others, storing the match
        // as the charge button's tag. For example, with ids A, B, C and item B, only B is selected
        // and tagged. If nothing matches, no item is selected and the previous tag stays.
        val list = adapter.items
        list.forEach {
            it.selected = (it.productId == item.productId)
            if (it.selected) {
                ViewUtils.setViewTag(findChildView(R.id.charge_button) as TextView?, it)
            }
        }
        // A full refresh is used because any row's selected flag may have changed.
        adapter.notifyDataSetChanged()
    }

    private fun updatePayWayView(payWay: String) {
        when (payWay) {
            "WECHAT_PAY" -> {
                (findChildView(R.id.ali_pay) as FrameLayout).isSelected = false
                (findChildView(R.id.wechat_pay) as FrameLayout).isSelected = true
            }
            "ALI_PAY" -> {
                (findChildView(R.id.ali_pay) as FrameLayout).isSelected = true
                (findChildView(R.id.wechat_pay) as FrameLayout).isSelected = false
            }
            else -> {
            }
        }
    }

    /**
     * Returns the cached view when present; otherwise it searches the current view and caches the
     * hit. For example, the first call for R.id.close searches and caches the view, and the second
     * returns it directly. A missing view or id returns null without caching, so a later call
     * searches again.
     */
    fun findChildView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var result = viewCache!![id]
        if (result == null) {
            result = view?.findViewById(id) ?: return null
            viewCache!![id] = result
        }
        return result
    }

    /**
     * Clears the cache in the same way onDestroyView does.
     */
    override fun onDestroyViewSafely() {
        viewCache?.clear()
    }
}
