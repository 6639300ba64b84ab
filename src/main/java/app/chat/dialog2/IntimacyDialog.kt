/*
 * Shows the intimacy level between the current user and another user, with both avatars, a title
 * formatted with the total, and a rule title and description. Everything comes from the
 * "key_intimacy" and "key_user" arguments. If either is missing or of another type, only the close
 * button is wired and the rest of the layout stays as inflated.
 */
package app.chat.dialog2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import app.base.sheet.BaseDialogFragment
import app.util.dp
import app.util.onClick
import app.image.AvatarBinder
import app.image.UserAvatarRequest
import app.ui.common.UserSession
import com.obvovik.base.model.User
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.chat.fragment.ChatIntimacyCloseClick
import com.obvovik.lanling.feature.chat.model.relationship.Intimacy
import com.obvovik.lanling.view.UserAvatarDraweeView

class IntimacyDialog : BaseDialogFragment() {

    companion object {
        val TAG = IntimacyDialog::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.chat_intimacy_dialog, container, false)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<ImageButton>(R.id.close).onClick(ChatIntimacyCloseClick(this))
        (arguments?.getSerializable("key_intimacy") as? Intimacy?)?.also { intimacy ->
            (arguments?.getSerializable("key_user") as? User)?.also { user ->
                AvatarBinder.bindAvatar(
                    requireView().findViewById<UserAvatarDraweeView>(R.id.left_avatar),
                    buildAvatarConfig(user)
                )
                // The left avatar is the other user, and the right one is the signed-in user from
                // UserSession.
                AvatarBinder.bindAvatar(
                    requireView().findViewById<UserAvatarDraweeView>(R.id.right_avatar),
                    buildAvatarConfig(UserSession.getInstance().currentUser)
                )
                requireView().findViewById<TextView>(R.id.intimacy_title).apply {
                    // totalNum is converted to a string and passed as the title's format argument.
                    text = getString(R.string.chat_intimacy_dialog_title, intimacy.totalNum.toString())
                }

                requireView().findViewById<TextView>(R.id.intimacy_rule_title).apply {
                    text = intimacy.ruleTitle
                }

                requireView().findViewById<TextView>(R.id.intimacy_rule_desc).apply {
                    text = intimacy.ruleDesc
                }
            }
        }

    }

    /**
     * Builds a circular avatar request at size 64 with a fixed-colour border whose width is 1.dp
     * truncated to an Int, shared by both avatars.
     */
    private fun buildAvatarConfig(user: User): UserAvatarRequest = UserAvatarRequest.Builder().apply {
        setUserCircle(user, 64)
        circle = true
        borderColor = android.graphics.Color.parseColor("#ffd8d8d8")
        borderWidth = 1.dp.toInt()
    }.build()

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
