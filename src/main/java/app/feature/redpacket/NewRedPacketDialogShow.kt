package app.feature.redpacket

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.obvovik.base.model.User
import com.obvovik.lanling.event.torvilin.TorviLinCheckResultEvent

/**
 * Shows the red packet dialog for a checked packet, with the arguments NewRedPacketDialogFragment
 * reads in onViewReady ("user", "checkResultEvent", "key_red_packet_flag", "key_room_id").
 * A packet whose dialog is already open (its id is in openingRedPacketIds until the dialog's view
 * is destroyed) is not shown twice; a null user shows nothing. [tag] is the fragment tag, the
 * fragment's class name when null.
 */
fun NewRedPacketDialogFragment.RedPacketCheckDialogCompanion.showAllTime(
    fragmentManager: FragmentManager,
    user: User?,
    event: TorviLinCheckResultEvent,
    flag: Int?,
    tag: String?,
    roomId: String?
) {
    user ?: return
    val redPacketId = event.redPacketId
    if (openingRedPacketIds.contains(redPacketId)) return
    openingRedPacketIds.add(redPacketId)

    val fragment = NewRedPacketDialogFragment()
    fragment.arguments = Bundle().apply {
        putSerializable("user", user)
        putSerializable("checkResultEvent", event)
        putInt("key_red_packet_flag", flag ?: 0)
        putString("key_room_id", roomId ?: "")
    }
    fragment.show(fragmentManager, tag ?: className)
}
