/*
 * Shows a dialog built from a DialogContent and a target User. The show method packs both, plus a
 * source string, into the fragment arguments, and onViewReady reads them back to bind the two
 * avatars, the title and the linked message. The upgrade button opens a chat with the target user
 * and dismisses, while close only dismisses. Each onViewReady passes the source string to
 * CommonHelper.applyPrefsEntry, and so does each upgrade tap when forceShow is set.
 */
package app.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.base.sheet.BaseDialogFragment
import app.context.CommonHelper
import app.image.AvatarBinder
import app.media.LinkTextHelper
import app.ui.common.UserData
import app.util.ViewUtils
import com.obvovik.lanling.router.Router
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.chat.model.intimacy.DialogContent
import com.bellenor.coudui.R
import kotlinx.android.synthetic.main.intimacy_not_enough_dialog.*

class IntimacyNotEnoughDialog : BaseDialogFragment() {

    companion object {

        val TAG = IntimacyNotEnoughDialog::class.java.simpleName
        /**
         * Held in the companion, so it is shared by every instance rather than stored in the
         * arguments, and it keeps the value from the most recent show call.
         */
        var  forceShow = false

        /**
         * isForce defaults to false, so a call that omits it clears a flag set by an earlier
         * forced call.
         */
        fun show(fragmentManager: FragmentManager, dialogContent: DialogContent, toUser: User,
                 from:String, isForce:Boolean = false) {
            val args = Bundle()
            forceShow = isForce
            // These keys must match the ones onViewReady and the click handler read back.
            args.putSerializable("key_dialog_content", dialogContent)
            args.putSerializable("key_user", toUser)
            args.putString("from", from)

            val dialog = IntimacyNotEnoughDialog()
            dialog.arguments = args
            dialog.show(fragmentManager, TAG)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.intimacy_not_enough_dialog, container, false)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // Both arguments must be present and cast to their types; if either fails, avatars, title
        // and message stay unbound while the click handlers below are still set.
        arguments?.getSerializable("key_dialog_content")
            ?.let { it as? DialogContent }
            ?.let {
                arguments?.getSerializable("key_user")
                    ?.let { it as? User }
                    ?.let { user ->
                        AvatarBinder.bindAvatar(
                            left_avatar,
                            UserData.getInstance().currentUser,
                            80,
                            0,
                            true,
                            2,
                            R.color.user_info_avatar_border,
                            false
                        )
                        // The target user takes the right avatar with the same size, border and
                        // flag arguments as the current user on the left.
                        AvatarBinder.bindAvatar(
                            right_avatar,
                            user,
                            80,
                            0,
                            true,
                            2,
                            R.color.user_info_avatar_border,
                            false
                        )
                        title.text = it.title
                        LinkTextHelper.setLinkText(message, it.content, 0)

                    }
            }


        close?.apply {
            ViewUtils.setSafeClickListener(this) {
                dismiss()
            }
        }
        upgrade_intimacy?.apply {
            ViewUtils.setSafeClickListener(this) {
                // Read at tap time from the companion, so it reflects the latest show call, which
                // may not be the one that created this dialog.
                if (forceShow){
                    CommonHelper.applyPrefsEntry("changes_chat_dailog_click", "from", arguments?.getString("from") ?: "")
                }
                // Intimacy grows by chatting: the chat with the user opens and this dialog closes.
                (arguments?.getSerializable("key_user") as? User)?.let { user ->
                    Router.getInstance().openChat(user.uid, null, arguments?.getString("from") ?: "")
                }
                // Runs even when no User argument is found, so this tap always closes the dialog.
                dismiss()
            }
        }
        val from = arguments?.getString("from") ?: ""
        // Runs on every onViewReady, so a rebuilt view passes the entry again; a missing source
        // becomes an empty string.
        CommonHelper.applyPrefsEntry("intimacy_not_enough_dialog_show", "from", from)
    }
}
