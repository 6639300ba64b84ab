package family.redpacket.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.sheet.BaseDialogFragment
import app.util.ViewUtils
import com.bellenor.coudui.R
import com.obvovik.lanling.feature.family.fragment.redpacket.CoinNotEnoughCancelClickListener
import com.obvovik.lanling.feature.family.fragment.redpacket.CoinNotEnoughRechargeClickListener

/**
 * Told the user that the coins do not cover a family red packet: cancel closes it, recharge closes
 * it and opens the coin charge sheet.
 */
class RedPacketCoinNotEnoughDialog : BaseDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.family_red_packet_coin_not_enough_dialog, container, false)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        val cancel = CoinNotEnoughCancelClickListener(this)
        val recharge = CoinNotEnoughRechargeClickListener(this)
        ViewUtils.setOnClick(view.findViewById(R.id.buttonNegative)) { cancel.invoke(it) }
        ViewUtils.setOnClick(view.findViewById(R.id.buttonPositive)) { recharge.invoke(it) }
    }
}
