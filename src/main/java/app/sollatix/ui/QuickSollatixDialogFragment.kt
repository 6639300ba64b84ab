/*
 * Shows a full-screen dimmed dialog that lists recommended users for a quick send, and enables its
 * send button according to the current user's gender, the selected items and the typed text. When
 * the view is ready it attaches the list adapter and the close and send click listeners, binds a
 * QuickSollatixEventHandler to the app event bus and requests recommendations tagged with lock.
 * The handler then calls showUsers with the results and updateSubmitButton on clicks. Both methods
 * look up views through requireView(), so they must run only while the view exists. For male users
 * the button is always enabled and the text field is hidden, while other users need at least one
 * selected item and non-empty text.
 */
package app.sollatix.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.sollatix.item.QuickSollatixUserItemHolder
import app.sollatix.request.SollatixRequests
import app.base.sheet.BaseDialogFragment
import app.util.ViewUtils
import app.context.CommonHelper
import com.obvovik.lanling.feature.sollatix.fragment.QuickSollatixDismissClickListener
import com.obvovik.lanling.feature.sollatix.fragment.SendSollatixClickListener
import app.ui.common.UserData
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R.id as ViewIds
import com.obvovik.lanling.feature.sollatix.model.QuickSollatixUserItem
import com.bellenor.coudui.R
import app.list.ListAdapter2

class QuickSollatixDialogFragment : BaseDialogFragment() {
    companion object {
        val TAG = QuickSollatixDialogFragment::class.java.simpleName
    }

    // tag that marks the requests sent from this dialog
    val lock = Any()

    /**
     * Public so that QuickSollatixEventHandler can read each item's selected flag; showUsers
     * replaces its items.
     */
    val adapter = ListAdapter2<QuickSollatixUserItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate because DialogFragment applies the style only if it is set before the
        // dialog is created.
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.quick_sollatix_dialog, container, false)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        adapter.registerViewHolder(0, null, QuickSollatixUserItemHolder::class.java,6)
        requireView().findViewById<RecyclerView>(ViewIds.recyclerview).adapter = adapter
        CommonHelper.addItemDecoration(
            3,
            0,
            0,
            false,
            requireView().findViewById<RecyclerView>(ViewIds.recyclerview)
        )
        requireView().findViewById<ImageButton>(ViewIds.close).let {
            ViewUtils.setClickListener(it, View.OnClickListener(QuickSollatixDismissClickListener(this)))
        }
        requireView().findViewById<LinearLayout>(ViewIds.button).let {
            ViewUtils.setClickListener(it, View.OnClickListener(SendSollatixClickListener(this)))
        }
        // For other users a text watcher is attached to the message field, and the button keeps
        // its layout state until updateSubmitButton runs.
        if (UserData.getInstance().user.isMale()){
            requireView().findViewById<LinearLayout>(ViewIds.button).isEnabled = true
        }else{
            requireView().findViewById<EditText>(ViewIds.extraString).addTextChangedListener(InputWatcher(this))
        }
        // Bound before loadRecommend so that the handler is already registered when the
        // recommendation event arrives.
        AppEventBus.bindContainerAndHandler(this, QuickSollatixEventHandler(this))
        // The reply reaches showUsers through the handler's QuickSollatixRecommendEvent
        // subscriber.
        SollatixRequests.loadRecommend(lock, "")
    }

    override fun onViewDestroyed() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Example: a non-male user with one of two items selected and an empty text field gets a
     * disabled button, and typing one character enables it. Null text counts as empty because of
     * the == true comparison.
     */
    fun updateSubmitButton() {
        if (UserData.getInstance().user.isMale()){
            requireView().findViewById<LinearLayout>(ViewIds.button).isEnabled = true
        }else{
            requireView().findViewById<LinearLayout>(ViewIds.button).isEnabled = adapter.items.any { it.selected } && requireView().findViewById<EditText>(
                ViewIds.extraString
            ).text?.isNotEmpty() == true
        }
    }

    /**
     * More than three users switch the card to the multi-line background, so 4 users get
     * multi_line and 3 get single_line. The gender branch below shows or hides the description and
     * text field and picks the title icon.
     */
    fun showUsers(usersData: List<QuickSollatixUserItem>) {
        val updateAvatar = usersData.size > 3
        requireView().findViewById<ConstraintLayout>(ViewIds.card)
            .setBackgroundResource(if (updateAvatar) R.drawable.quick_sollatix_dialog_background_multi_line else R.drawable.quick_sollatix_dialog_background_single_line)

        with(adapter) {
            setItems(usersData)
            notifyDataSetChanged()
            // Called after setItems so the button state is computed from the new list rather than
            // the previous one.
            updateSubmitButton()
            // Male users get no message field, which matches the always-enabled button in
            // updateSubmitButton.
            if (UserData.getInstance().user.isMale()){
                requireView().findViewById<TextView>(ViewIds.des).visibility = View.GONE
                requireView().findViewById<EditText>(ViewIds.extraString).visibility = View.GONE
                requireView().findViewById<ImageView>(ViewIds.title).setImageResource(R.drawable.quick_sollatix_dialog_title_icon)
            }else{
                requireView().findViewById<TextView>(ViewIds.des).visibility = View.VISIBLE
                requireView().findViewById<EditText>(ViewIds.extraString).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(ViewIds.title).setImageResource(R.drawable.quick_sollatix_dialog_title_icon2)
            }
        }
    }

}
