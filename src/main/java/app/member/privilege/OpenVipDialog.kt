/*
 * Shows a VIP offer: a pager of privileges with a circle indicator, a horizontal list of products,
 * a WeChat/Alipay toggle and a pay button. show builds the dialog, stores it in the companion
 * instance and puts the entry source and product JSON in its arguments; onViewReady reads both,
 * wires the views, selects the first product and starts a two-second timer that PagerAutoScroller
 * uses to advance the pager. The chosen product is kept in the companion selectedProduct, which
 * PayEventHandler reads when a pay result arrives. onDestroyView clears instance, disposes the
 * timer and unregisters the page callback.
 */
package app.member.privilege

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.base.sheet.BaseDialogFragment
import app.util.ViewUtils
import app.databinding2.PayManager
import app.privilege.adapter.MemberTypeAdapter
import app.privilege.adapter.PrivilegeTabAdapter
import app.display.DensityUtils
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.event.myprivilege.PrivilegeProductData
import com.obvovik.lanling.event.myprivilege.data.bean.PrivilegeBean
import com.obvovik.lanling.event.myprivilege.data.bean.ProductBean
import com.obvovik.lanling.feature.myprivilege.dialog.PrivilegeOpenVipDialogInitBind5
import com.obvovik.lanling.feature.view.ScaleCircleNavigator
import com.bellenor.coudui.R
import `in`.srain.cube.request.JsonData
import kotlinx.android.synthetic.main.privilege_opne_vip_dialog.*
import org.json.JSONObject
import unnamed.PayOptionClickListener
import java.util.concurrent.TimeUnit

/**
 * Product data is passed in the arguments as JSON, so a dialog the system recreates reads it again.
 */
class OpenVipDialog : BaseDialogFragment() {

    /**
     * Built on first access, in onViewReady, from the "productData" argument that show stores;
     * requireArguments throws if there are no arguments.
     */
    val productData by lazy { PrivilegeProductData(Any(), JsonData.create(requireArguments().getString("productData"))) }

    /**
     * 10 dp in pixels; used by MemberTypeSpacingDecoration as the gap between product items and
     * also passed to MemberTypeAdapter.
     */
    var spacing = DensityUtils.dpToPx(10f).toInt()
    /**
     * Identity object tagging the user info request that PayEventHandler sends after a successful
     * payment.
     */
    val requestTag = Any()
    val payHelper = PayManager()

    lateinit var memberExplainAdapter: PrivilegeTabAdapter
    lateinit var memberTypeAdapter: MemberTypeAdapter

    /**
     * Setting it toggles the selected state of the two pay buttons, so it touches views and must
     * only be set once the view exists. Any other value is stored but leaves both buttons as they
     * were.
     */
    var payWay: String? = null
        set(value) {
            field = value
            when (value) {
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

    var timerDisposable: io.reactivex.disposables.Disposable? = null

    /**
     * Entry source read in onViewReady; PayEventHandler sends it with failed-payment analytics.
     */
    lateinit var from: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(1, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.privilege_opne_vip_dialog, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        instance = null
        ViewUtils.dispose(timerDisposable)
        open_vip_viewpager.unregisterOnPageChangeCallback(pageChangeCallback)
    }

    override fun onViewReady(view: View, bundle: Bundle?) {
        // show always puts "from"; a dialog created any other way throws here.
        from = arguments?.getString("from")!!
        payWay = "WECHAT_PAY"

        open_vip_rv_member_type.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        open_vip_rv_member_type.addItemDecoration(MemberTypeSpacingDecoration(this))

        // The whole privileges section, indicator and page callback included, is skipped when the
        // data has no privileges list.
        productData.privileges?.let { privileges ->
            memberExplainAdapter = PrivilegeTabAdapter(this, privileges.toMutableList())
            open_vip_viewpager.adapter = memberExplainAdapter
            val circleCount = privileges.size
            val commonNavigator = ScaleCircleNavigator(requireActivity())
            commonNavigator.circleCount = circleCount
            commonNavigator.normalCircleColor = Color.parseColor("#ffd8d8d8")
            commonNavigator.selectedCircleColor = Color.parseColor("#FE9C31")
            commonNavigator.setCircleClickListener(CircleNavigatorListener(this))
            open_vip_tab_indicator.setNavigator(commonNavigator)
            open_vip_viewpager.registerOnPageChangeCallback(pageChangeCallback)
            // From the visit entry the pager jumps to the page keyed "hideVisit"; if several
            // match, the last one wins because every index is visited.
            if (from == "param_from_visit") {
                privileges.forEachIndexed { index: Int, privilegeBean: PrivilegeBean ->
                    if (privilegeBean.key == "hideVisit") {
                        open_vip_viewpager.setCurrentItem(index)
                    }
                }
            }
        }
        productData.products?.let {
            memberTypeAdapter = MemberTypeAdapter(it.toMutableList(), open_vip_rv_member_type, spacing)
            open_vip_rv_member_type.adapter = memberTypeAdapter
            // Caches as many item views as there are products, so scrolling the list keeps them
            // bound instead of recycling them.
            open_vip_rv_member_type.setItemViewCacheSize(it.size)
            // A JSON error from the first product's data is caught and printed, leaving the
            // default label; selectedProduct is still set, since applyProduct stores it before
            // parsing.
            try {
                if (it.size > 0) {
                    applyProduct(it[0])
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        privilege_open_vip_root.setOnClickListener(PayOptionClickListener(0, this))
        open_vip_iv_close.setOnClickListener(PayOptionClickListener(1, this))
        wechat_pay.setOnClickListener(PayOptionClickListener(2, this))
        ali_pay.setOnClickListener(PayOptionClickListener(3, this))

        ViewUtils.setOnClick(open_vip_button_pay, View.OnClickListener(PrivilegeOpenVipDialogInitBind5(this)))

        // Skipped if products was null, since the adapter is then never set; memberExplainAdapter
        // still throws when the timer ticks if privileges was null.
        if (::memberTypeAdapter.isInitialized) {
            memberTypeAdapter.setMemberChangeListener(MemberChangeBridge(this))
        }

        tv_chat_agree.setOnClickListener(PayOptionClickListener(4, this))
        io.reactivex.Observable.interval(2, TimeUnit.SECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(PagerAutoScroller(this))
        // Binds PayEventHandler to this dialog through AppEventBus, so its pay result and pay
        // preparation handlers act on this dialog.
        AppEventBus.bindContainerAndHandler(this, PayEventHandler(this))
    }

    /**
     * Mirrors ViewPager2 scroll, selection and state changes on the indicator's navigator so the
     * highlighted circle follows the page; the safe calls do nothing while no navigator is set.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            open_vip_tab_indicator.navigator.let {
                it?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }
        }

        override fun onPageSelected(position: Int) {
            open_vip_tab_indicator.navigator.let {
                it?.onPageSelected(position)
            }
        }

        override fun onPageScrollStateChanged(position: Int) {
            open_vip_tab_indicator.navigator.let {
                it?.onPageScrollStateChanged(position)
            }
        }
    }

    /**
     * Records productBean as the shared selection, then labels the pay button with the "payDesc"
     * field of its product JSON, e.g. {"payDesc":"Pay now"} gives "Pay now". Empty product data
     * keeps the current label; invalid JSON or a missing key throws after the selection is already
     * stored.
     */
    private fun applyProduct(productBean: ProductBean) {
        OpenVipDialog.selectedProduct = productBean
        val productData = productBean.productData
        if (!TextUtils.isEmpty(productData)) {
            open_vip_button_pay.text = JSONObject(productData).getString("payDesc")
        }
    }

    companion object {
        var instance: OpenVipDialog? = null
        var selectedProduct: ProductBean? = null

        /**
         * Entry points for other classes and Java callers: set the pay way, or apply a product
         * through the private applyProduct.
         */
        @JvmStatic
        fun selectPayWay(dialog: OpenVipDialog, payWay: String) {
            dialog.payWay = payWay
        }

        @JvmStatic
        fun applyProduct(dialog: OpenVipDialog, productBean: ProductBean) {
            dialog.applyProduct(productBean)
        }

        @JvmStatic
        fun show(fragmentManager: androidx.fragment.app.FragmentManager, privilegeOpenVipData: PrivilegeProductData, from: String) {
            instance = OpenVipDialog()
            val bundle = Bundle()
            bundle.putString("from", from)
            bundle.putString("productData", privilegeOpenVipData.jsonData.toString())
            instance?.arguments = bundle
            instance?.show(fragmentManager, "javaClass")
        }
    }
}
