/*
 * Shows the outcome of an invite withdrawal: a message text, plus a title and hint image chosen by
 * a result code. Both values are read lazily from the arguments the first time onViewReady touches
 * them. The negative button records the click and closes the dialog through notifyDismiss. Back
 * presses and outside taps do not close the dialog, because onViewReady makes it non-cancelable.
 */
package app.invite.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.emoji.widget.EmojiTextView
import androidx.fragment.app.DialogFragment
import app.base.sheet.BaseDialogFragment
import app.track.ClickTracker
import com.bellenor.coudui.R

/**
 * Takes its result and text through the constructor and keeps them in the arguments, so a dialog
 * the system recreates reads them again.
 */
class InviteWithdrawResultDialog() : BaseDialogFragment() {

    constructor(result: Int, contentStr: String) : this() {
        arguments = bundleOf("result" to result, "contentStr" to contentStr)
    }

    /**
     * requireArguments throws if the no-argument constructor was used and no arguments were set; a
     * missing "result" key reads as 0, which matches no branch below.
     */
    private val result by lazy { requireArguments().getInt("result") }
    /**
     * A missing key gives null here, and the content view then shows no text.
     */
    private val contentStr by lazy { requireArguments().getString("contentStr") }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        dialog?.setCancelable(false)

        val content: EmojiTextView = requireView().findViewById(R.id.content)
        content.text = contentStr
        // Code 1 sets the success title and icon, and 2 sets the failure ones. Code 3 sets the
        // application title and hides the icon. Any other code leaves the title and icon as the
        // layout defines them.
        when (result) {
            1 -> {
                requireView().findViewById<TextView>(R.id.title).text = "提现成功"
                requireView().findViewById<ImageView>(R.id.ivHint)
                    .setImageResource(R.drawable.ic_invite_withdraw_success)
            }
            2 -> {
                requireView().findViewById<TextView>(R.id.title).text = "提现失败"
                requireView().findViewById<ImageView>(R.id.ivHint)
                    .setImageResource(R.drawable.ic_invite_withdraw_fail)
            }
            3 -> {
                requireView().findViewById<TextView>(R.id.title).text = "申请成功"
                // GONE rather than INVISIBLE, so the icon also takes no space.
                requireView().findViewById<ImageView>(R.id.ivHint).visibility = View.GONE
            }
        }

        requireView().findViewById<Button>(R.id.negative_button).setOnClickListener {
            ClickTracker.trackClick(it)
            // Closes through notifyDismiss, the same route WithdrawEventHandler uses for the
            // options dialog.
            notifyDismiss()
        }
    }

    override fun onViewDestroyed() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.invite_withdraw_result_dialog, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
