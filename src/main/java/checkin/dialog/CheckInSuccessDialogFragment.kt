/*
 * Shows the result of a successful check-in from a serialized CheckInSuccessModel: the streak with
 * its number highlighted, an avatar image and an amount line. show creates the fragment, puts the
 * model in its arguments, sets the caller's dismiss listener and shows it under TAG. A tap on the
 * root view or on the close button dismisses it. The mission button opens the mission list through
 * the router and then dismisses.
 */
package checkin.dialog

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.base.sheet.BaseDialogFragment
import app.image.AvatarBinder
import app.util.ViewUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.feature.checkin.datamodel.CheckInSuccessModel
import com.bellenor.coudui.R

class CheckInSuccessDialogFragment : BaseDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return layoutInflater.inflate(R.layout.check_in_success_dialog, container, false)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // When the model is missing or of another type, the text and avatar stay unbound, but all
        // the clicks are still wired.
        val checkInSuccessModel = arguments?.getSerializable("key_check_in_model") as? CheckInSuccessModel
        checkInSuccessModel?.let {
            view.findViewById<TextView>(R.id.check_in_days_desc).let {
                val days = checkInSuccessModel.continuousSignInDays.toString()
                val text = SpannableString(getString(R.string.check_in_days_desc, days)).apply {
                    // The highlight starts at the first match of the day count. For example, with
                    // 12 days it spans the first "12", two characters long.
                    val start = this.indexOf(days)
                    val end = start + days.length
                    val color = ForegroundColorSpan(ViewUtils.getColor(R.color.colorSecondary))
                    this.setSpan(color, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                it.text = text
            }
            AvatarBinder.run {
                AvatarBinder.bindAvatar(requireView().findViewById<SimpleDraweeView>(R.id.icon), checkInSuccessModel.imageLoadParam)
            }
            requireView().findViewById<TextView>(R.id.amount_desc).let {
                // The amount fills the format argument of the amount string as it is, without any
                // formatting here.
                it.text = getString(R.string.check_in_success_dialog_amount_desc, checkInSuccessModel.amount)
            }
        }

        this.view?.let {
            ViewUtils.setOnClickListener(it) { dismiss() }
        }

        view.findViewById<ImageButton>(R.id.close)?.let {
            ViewUtils.setOnClickListener(it) { dismiss() }
        }

        view.findViewById<Button>(R.id.mission_button)?.let {
            ViewUtils.setOnClickListener(it) {
                    // When the fragment is not attached to an activity, the router call is
                    // skipped, but the dialog is still dismissed.
                    activity?.let { com.obvovik.lanling.router.Router.getInstance().openMissionList(it) }
                    dismiss()
                }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {
        val TAG = CheckInSuccessDialogFragment::class.java.simpleName

        /**
         * The listener is told when this dialog closes. CheckInEventHandler passes the check-in
         * dialog here, which then forwards the dismissal.
         */
        fun show(fragmentManager: FragmentManager, model: CheckInSuccessModel, dismissListener: BaseDialogFragment.DismissListener) {
            CheckInSuccessDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("key_check_in_model", model)
                }
                // The listener is set on the instance before show, so it is in place from the
                // start.
                setOnDismissListener(dismissListener)
            }.show(fragmentManager, TAG)
        }

    }
}
