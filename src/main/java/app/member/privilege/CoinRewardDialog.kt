/*
 * Shows a coin reward dialog whose texts come from the reward description, with close and confirm
 * buttons handled by CoinRequestClickListener. The static show first records the caller's request
 * tag in the shared requestDialogTag, then shows a new instance built from the data. The secondary
 * constructor stores the data's JSON in the arguments, and rewardData rebuilds it when the view is
 * ready.
 */
package app.member.privilege

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.base.sheet.BaseDialogFragment
import com.obvovik.lanling.event.myprivilege.PrivilegeReceiverCoinRewardData
import com.bellenor.coudui.R
import `in`.srain.cube.request.JsonData
import kotlinx.android.synthetic.main.member_share_coin_big_gift_dialog.*
import unnamed.CoinRequestClickListener

/**
 * Shows a coin reward from the given data, kept in the arguments as JSON, so a dialog the system
 * recreates reads it again.
 */
class CoinRewardDialog(): BaseDialogFragment() {

    constructor(data: PrivilegeReceiverCoinRewardData) : this() {
        arguments = bundleOf("rewardData" to data.jsonData.toString())
    }

    /**
     * Built on first access from the "rewardData" argument; requireArguments throws if the dialog
     * was made with the no-argument constructor and never given arguments.
     */
    val rewardData by lazy { PrivilegeReceiverCoinRewardData(Any(), JsonData.create(requireArguments().getString("rewardData"))) }

    override fun onViewReady(view: View, bundle: Bundle?) {
        // Nothing is filled in when the description is null, and each text keeps its layout value
        // when its field is empty.
        rewardData.desc?.let {
            if (!TextUtils.isEmpty(it.title)) {
                tv_sub_title.text = it.title
            }
            if (!TextUtils.isEmpty(it.desc)) {
                tv_second_title.text = it.desc
            }
            if (!TextUtils.isEmpty(it.num)) {
                tv_coin_number.text = it.num
            }
            if (!TextUtils.isEmpty(it.buttonDesc)) {
                tv_sure.text = it.buttonDesc
            }
            if (!TextUtils.isEmpty(it.item)) {
                tv_bottom_title.text = it.item
            }
        }
        // Both buttons share one listener type, told apart by index 0 for close and 1 for confirm.
        iv_close.setOnClickListener(CoinRequestClickListener(0,this))
        tv_sure.setOnClickListener(CoinRequestClickListener(1, this))
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setStyle(1, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        return layoutInflater.inflate(R.layout.member_share_coin_big_gift_dialog, viewGroup, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /** Tag of the screen that showed the dialog; the claim request is sent under it. */
        @JvmField
        var requestDialogTag: Any? = null

        /** Shows the reward of data; claiming it answers to requestTag. */
        @JvmStatic
        fun show(fragmentManager: androidx.fragment.app.FragmentManager, data: PrivilegeReceiverCoinRewardData, requestTag: Any) {
            // A static field: every show overwrites it, so the tag of the last caller is the one
            // in use.
            requestDialogTag = requestTag
            CoinRewardDialog(data).show(fragmentManager, CoinRewardDialog::class.java.simpleName)
        }
    }
}
