package app.lorsafen.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.sheet.BaseFragment
import app.image.AvatarBinder
import app.util.ViewUtils
import com.bellenor.coudui.R
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.lorsafen.BadEvaluateClickListener
import com.obvovik.lanling.feature.lorsafen.ContinueMatchClickListener
import com.obvovik.lanling.feature.lorsafen.DismissEvaluateClickListener
import com.obvovik.lanling.feature.lorsafen.EvaluateCloseClickListener
import com.obvovik.lanling.feature.lorsafen.GoodEvaluateClickListener
import com.obvovik.lanling.feature.lorsafen.ReportUserClickListener
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView

/**
 * After a voice match call: the user rates the matched user (the user comes in the "key_user"
 * argument and is bound to the rating buttons), may report them, and chooses to continue matching
 * or stop. Its destroy listener closes the call screen.
 */
class LorsaFenEvaluateDialogFragment : BaseFragment() {

    companion object {
        @JvmField
        val TAG: String = LorsaFenEvaluateDialogFragment::class.java.simpleName
    }

    private var cancelableOnTouchOutside = true

    /** Whether a touch outside the dialog closes it; applied when the dialog is built. */
    fun setCancelableOnTouchOutside(cancelable: Boolean) {
        cancelableOnTouchOutside = cancelable
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside)
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.voice_match_evaluate_dialog, container, false)

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        val user = arguments?.getSerializable("key_user") as? User
        if (user != null) {
            AvatarBinder.bindWithDefaults(view.findViewById<UserAvatarDraweeView>(R.id.avatar), user, 96, circle = true)
            view.findViewById<UserNameTextView>(R.id.name)?.setUser(user)
            // The rating buttons read the user back from their tag.
            ViewUtils.bindData(view.findViewById(R.id.like), user)
            ViewUtils.bindData(view.findViewById(R.id.dislike), user)
        }
        bind(view, R.id.like, GoodEvaluateClickListener(this))
        bind(view, R.id.dislike, BadEvaluateClickListener(this))
        bind(view, R.id.close, EvaluateCloseClickListener(this))
        bind(view, R.id.report, ReportUserClickListener(this))
        bind(view, R.id.continue_match_button, ContinueMatchClickListener(this))
        bind(view, R.id.give_up_button, DismissEvaluateClickListener(this))
        ViewUtils.logEvent(ViewUtils.newEvent("voice_match_evaluate_dialog_show"))
    }

    private fun bind(root: View, id: Int, listener: (View) -> Unit) {
        root.findViewById<View>(id)?.setOnClickListener { listener(it) }
    }

    /** Closes the dialog (its destroy listener then closes the call screen). */
    fun closeDialog() {
        dismissAllowingStateLoss()
    }
}
