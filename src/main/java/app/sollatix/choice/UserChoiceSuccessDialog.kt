/*
 * Full-screen summary of the users picked in the pair dialog, laid out as a three-column grid. The
 * caller must set sollatixUsers before calling show.
 */
package app.sollatix.choice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.base.sheet.BaseDialogFragment
import app.sollatix.choice2.SollatixUserViewHolder
import app.context.CommonHelper
import com.obvovik.lanling.feature.sollatix.model.QuickSollatixUserItem
import com.bellenor.coudui.R
import kotlinx.android.synthetic.main.dialog_user_choice_success.*

class UserChoiceSuccessDialog: BaseDialogFragment() {
    // Set by UserSchoolgirlChoiceDialog.chooseUser to its chosenUsers list; reading it before
    // assignment throws.
    lateinit var sollatixUsers: List<QuickSollatixUserItem>
    private val adapter = app.list.ListAdapter2<QuickSollatixUserItem>()

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // Back and outside taps do not close it, so CancelClickListener is the way out.
        dialog?.setCancelable(false)
        adapter.registerViewHolder(0, null, SollatixUserViewHolder::class.java, 3)
        CommonHelper.addItemDecoration(3, 12, 0, false, rvUserList)
        adapter.setItems(sollatixUsers)
        rvUserList.adapter = adapter

        negative_button.setOnClickListener(CancelClickListener(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The full-screen dim style is set in onCreate, before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_user_choice_success, container, false)
    }
}
