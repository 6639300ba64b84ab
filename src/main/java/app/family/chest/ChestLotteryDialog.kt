/*
 * Shows a full-screen, transparent dialog for a family chest lottery result read from lotteryData,
 * which a caller must assign before the view is created. onViewCreated fills the coin count and
 * welfare views from that data, gives its buttons click listeners that hold this dialog, and binds
 * ReceiveCoinEventHandler on the app event bus for this fragment. The companion's sendReceiveCoin
 * enqueues the receive-coin request tagged with requestTag; its FamilyChestReceiveCoinEvent result
 * is meant for that handler.
 */
package app.family.chest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.sheet.BaseDialogFragment
import app.databinding.FragmentChestLotterCoinDialogBinding
import app.font.ApiUrls
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.family.FamilyChestLotteryEvent
import com.obvovik.lanling.event.family.FamilyChestReceiveCoinEvent
import com.bellenor.coudui.R
import `in`.srain.cube.request.RequestData
import unnamed.LotteryCoinClickListener

class ChestLotteryDialog : BaseDialogFragment() {
    lateinit var viewBinding: FragmentChestLotterCoinDialogBinding
    var familyId = ""
    /**
     * A fresh object for each dialog, used as the tag of every request this dialog sends.
     */
    val requestTag = Any()
    /**
     * Read in onViewCreated, so assigning it any later throws
     * UninitializedPropertyAccessException.
     */
    lateinit var lotteryData: FamilyChestLotteryEvent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenTransparentStyle)
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = FragmentChestLotterCoinDialogBinding.bind(layoutInflater.inflate(R.layout.fragment_chest_lotter_coin_dialog, container, false))
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // swapPoint picks which welfare view shows; exactly one of these two views is visible.
        viewBinding.llGirlFurl.visibility = if (lotteryData.swapPoint) View.VISIBLE else View.GONE//女性福利
        viewBinding.tvManFurl.visibility = if (!lotteryData.swapPoint) View.VISIBLE else View.GONE//福利
        // A coin value of 50 reads "50 金币".
        viewBinding.tvCoinNum.text = lotteryData.coin.toString() + " 金币"
        // The listeners take the codes 0, 1 and 2 together with this dialog.
        viewBinding.tvGrilFurl.setOnClickListener(LotteryCoinClickListener(0, this))
        viewBinding.tvManFurl.setOnClickListener(LotteryCoinClickListener(1, this))
        viewBinding.tvGirlConvert.setOnClickListener(PointExchangeClickListener(this))
        viewBinding.ivClose.setOnClickListener(LotteryCoinClickListener(2, this))
        AppEventBus.bindContainerAndHandler(this, ReceiveCoinEventHandler(this))
    }

    override fun onViewDestroyed() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun getLotteryData(dialog: ChestLotteryDialog):FamilyChestLotteryEvent{
            return dialog.lotteryData
        }

        @JvmStatic
        fun sendReceiveCoin(dialog: ChestLotteryDialog, type: String, count: String) {
            val request = JsonEventRequest(dialog.requestTag, FamilyChestReceiveCoinEvent::class.java)
            val requestData: RequestData = request.requestData
            request.setPostEventWhenFail(true)
            requestData.requestUrl = ApiUrls.FAMILY_CHEST_RECEIVE_COIN_URL
            requestData.addQueryData("familyId", dialog.familyId)
            requestData.addQueryData("type", type)
            requestData.addQueryData("count", count)
            request.enqueue()
        }
    }
}
