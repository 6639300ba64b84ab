package family.redpacket.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.base.sheet.BaseDialogFragment
import app.image.AvatarBinder
import app.util.ViewUtils
import com.bellenor.coudui.R
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.family.fragment.redpacket.OpenRedPacketClickListener
import com.obvovik.lanling.feature.family.fragment.redpacket.RedPacketCloseClickListener
import com.obvovik.lanling.view.UserAvatarDraweeView

/**
 * An unopened family red packet from "user" (arguments also carry key_red_packet_id, message_id
 * and from): the open button sends the open request (its answer arrives as an OpenRedPacketEvent
 * under requestTag), the close button dismisses.
 */
class RedPacketDialogFragment : BaseDialogFragment() {

    /** Tags this dialog's open request. */
    val requestTag = Any()

    /** When the open request was sent (ms), 0 until then. */
    var startTime = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.family_red_packet_dialog, container, false)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        (arguments?.getSerializable("user") as? User)?.let { user ->
            AvatarBinder.bindWithDefaults(view.findViewById<UserAvatarDraweeView>(R.id.avatar), user, 72)
            view.findViewById<TextView>(R.id.name).text = user.name
        }
        val open = OpenRedPacketClickListener(this)
        val close = RedPacketCloseClickListener(this)
        ViewUtils.setOnClick(view.findViewById(R.id.open_button)) { open.invoke(it) }
        ViewUtils.setOnClick(view.findViewById(R.id.close)) { close.invoke(it) }
    }
}
