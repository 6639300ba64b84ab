/*
 * When the short coin tip dialog is confirmed, opens the coin charge bottom sheet on the player
 * fragment's parent fragment manager.
 */
package app.live.listener

import com.obvovik.lanling.feature.live.fragment.CoinShortTipDialog
import com.obvovik.lanling.feature.live.fragment.LiveRoomPlayerFragment
import app.coin.charge.CoinChargeBottomSheetDialog

class CoinDialogListener(val fragment: LiveRoomPlayerFragment, unused: Int) :CoinShortTipDialog.ConfirmListener {

	override fun onConfirm() {
		CoinChargeBottomSheetDialog.show(fragment.parentFragmentManager, "live_room")
	}

}
