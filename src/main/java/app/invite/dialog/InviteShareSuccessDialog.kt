/*
 * Shows a dialog that cannot be cancelled, reporting a successful invite share and showing the
 * user's uid as an invite code. onViewReady fills the code text from UserData and wires two clicks
 * through one ShareDialogClickListener class, told apart by an index. Index 0 closes the dialog,
 * and index 1 copies the uid to the clipboard and shows a toast. Both paths record the click with
 * ClickTracker before acting.
 */
package app.invite.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.base.sheet.BaseDialogFragment
import app.core.ToastHelper
import app.track.ClickTracker
import app.ui.common.UserData
import app.util.ViewUtils
import com.bellenor.coudui.R

class InviteShareSuccessDialog : BaseDialogFragment() {

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        dialog?.setCancelable(false)

        val tvCopyCode = requireView().findViewById<TextView>(R.id.tvCopyCode)
        val builder = StringBuilder("我的邀请码：")
        // With a uid of 12345 the text reads 我的邀请码：12345 (点击复制).
        tvCopyCode.text = builder.append(UserData.getInstance().uid).append(" (点击复制)").toString()

        requireView().findViewById<Button>(R.id.negative_button).setOnClickListener(
            ShareDialogClickListener(0, this)
        )
        requireView().findViewById<TextView>(R.id.tvCopyCode).setOnClickListener(
            ShareDialogClickListener(1, this)
        )
    }

    override fun onViewDestroyed() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created to take effect, which is why it sits in
        // onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.invite_share_success_dialog, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Holds the host dialog so that a click can dismiss it or reach its context; any index other
     * than 0 or 1 throws when clicked.
     */
    class ShareDialogClickListener(
        private val index: Int,
        private val host: InviteShareSuccessDialog
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            when (index) {
                0 -> {
                    ClickTracker.trackClick(view)
                    host.dismiss()
                }
                1 -> {
                    ClickTracker.trackClick(view)
                    // If the fragment is no longer attached, context is null and nothing is copied
                    // or shown.
                    host.context?.let {
                        // The uid is read again at click time instead of being parsed back out of
                        // the shown text.
                        val uid: String = UserData.getInstance().uid
                        ViewUtils.copyToClipboard(it, uid)
                        ToastHelper.getInstance().showToast(R.string.invite_copy_success_toast)
                    }

                }
                else -> throw NullPointerException()
            }
        }
    }
}
