package family.redpacket.dialog

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.feature.redpacket.NewRedPacketDetailDialog

/**
 * Opens the red-packet detail sheet (NewRedPacketDetailDialog), which loads the packet's
 * receivers by its id. The message, sender, title and source a chat passes are kept in the
 * arguments beside the id. Nothing opens once the manager has saved its state.
 */
object RedPacketDetailDialog {
    @JvmField
    val TAG: String = NewRedPacketDetailDialog.TAG

    @JvmStatic
    fun show(manager: FragmentManager, redPacketId: String?) {
        show(manager, Bundle().apply { putString("key_red_packet_id", redPacketId) })
    }

    @JvmStatic
    fun show(manager: FragmentManager, messageId: String?, user: Any?, title: String?, redPacketId: String?, from: String?) {
        show(manager, Bundle().apply {
            putString("key_red_packet_id", redPacketId)
            putString("key_message_id", messageId)
            putString("key_title", title)
            putString("key_from", from)
        })
    }

    private fun show(manager: FragmentManager, arguments: Bundle) {
        if (manager.isStateSaved) return
        NewRedPacketDetailDialog().apply { this.arguments = arguments }.show(manager, TAG)
    }
}
