/*
 * Shows a full-screen, dimmed dialog announcing a new charming level and logs when it is shown and
 * closed. onCreate sets the style and onCreateView inflates the layout. onViewReady then fills the
 * message, avatar and level icon from a CharmingLevel in the arguments, and wires the close
 * button. onVisibilityChanged stores the show time, which onDismiss subtracts from the current
 * time.
 */
package app.charming.level.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import app.base.sheet.BaseDialogFragment
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.feature.charming.model.CharmingLevel
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.bellenor.coudui.R

import app.image.AvatarBinder
import app.util.ViewUtils

class CharmingLevelUpDialog : BaseDialogFragment() {
    private var showTime: Long = 0
    override fun onViewReady(rootView: View, savedInstanceState: Bundle?) {
        // If the argument is missing or is not a CharmingLevel, the texts and images keep their
        // layout defaults; only the close button is still wired.
        arguments?.getSerializable("key_charming_new_level")?.let {
            if (it is CharmingLevel) {
                requireView().findViewById<TextView>(R.id.message).text = it.charmingLevelUpInfo.message
                AvatarBinder.bindAvatar(requireView().findViewById<UserAvatarDraweeView>(R.id.avatar), it.avatarLoadParam)
                AvatarBinder.bindAvatar(requireView().findViewById<SimpleDraweeView>(R.id.generosity_level_icon), it.levelBigIconLoadParam)
            }
        }
        requireView().findViewById<ImageButton>(R.id.close).setOnClickListener(
                CloseClickListener(this)
        )
    }

    override fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            showTime = System.currentTimeMillis()
            ViewUtils.trackEvent(ViewUtils.createEvent("charm_push_dialog_show"));
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.charming_level_up_dialog, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Elapsed milliseconds divided by 100 gives tenths of a second, so 2,350 ms logs 23. If
        // visibility was never reported, showTime stays 0 and the value is the whole current epoch
        // time divided by 100.
        val presentTime = ((System.currentTimeMillis() - showTime) / 100)
        ViewUtils.createEvent("charm_push_dialog_close").also {
            ViewUtils.addParam(it, "present_time", presentTime);
            ViewUtils.trackEvent(it)
        }
    }
}
