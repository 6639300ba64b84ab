/*
 * A full-screen dialog that shows a member count and offers a way to invite others. show() puts
 * the count into the fragment arguments and queues the dialog through
 * PriorityDialogFragmentDecorator with priority 60 and the class's simple name as tag.
 * onViewCreated reads the count back and fills the text. Both the close icon and the button record
 * the click and dismiss the dialog; the button then also opens the invite screen with
 * "mine_popup".
 */
package f.a.a.a.n.encourage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.base.sheet.BaseDialogFragment
import app.track.ClickTracker
import com.obvovik.lanling.R
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.widget.prioritydialog.decorator.PriorityDialogFragmentDecorator
import com.bellenor.coudui.R as AppR

class EncourageDialog : BaseDialogFragment() {
    companion object {
        val TAG: String = EncourageDialog::class.java.simpleName

        // Shown through the priority dialog queue; fragmentManager is not used for it.
        fun show(fragmentManager: FragmentManager, memberCount: Int) {
            val dialog = EncourageDialog()
            // The count travels in the arguments under "member_count", the key onViewCreated
            // reads. Fragment arguments are kept when the fragment is recreated.
            dialog.arguments = Bundle().apply { putInt("member_count", memberCount) }
            PriorityDialogFragmentDecorator(dialog, 60, TAG).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Drops the title bar and applies the full-screen dimmed dialog style before the view is
        // created.
        setStyle(STYLE_NO_TITLE, AppR.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(AppR.layout.dialog_encourage, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the argument is missing or not an Int, the dialog dismisses itself and returns before
        // any view is bound.
        val memberCount = arguments?.get("member_count") as? Int ?: run {
            dismiss()
            return
        }
        view.findViewById<TextView>(R.id.content).text =
            getString(AppR.string.encourage_member_count_owner, memberCount.toString())
        view.findViewById<ImageView>(R.id.close).setOnClickListener {
            ClickTracker.track(it)
            dismiss()
        }
        view.findViewById<TextView>(R.id.button).setOnClickListener {
            ClickTracker.track(it)
            dismiss()
            // dismiss() runs first, and the invite screen opens only when an activity is still
            // attached. Otherwise the lambda simply returns.
            Router.getInstance().openInvite(activity
                ?: return@setOnClickListener, "mine_popup")
        }
    }
}
