/*
 * Shows a full-screen check-in dialog built from a serialized CheckInInfo: a streak line with the
 * day count highlighted, a state-dependent check-in button and a grid of daily items. newInstance
 * puts the info and a "from" source into the arguments, and onViewReady reads them back, binds the
 * views, wires the clicks and logs a show event. A tap on the button disables it until
 * CheckInEventHandler, bound to the event bus with this fragment, gets a matching result and
 * enables it again. The fragment is also the dismiss listener of the success dialog.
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
import androidx.recyclerview.widget.RecyclerView
import app.list.ListAdapter2
import app.base.sheet.BaseDialogFragment
import app.checkin.view.CheckInItemViewHolder
import app.context.CommonHelper
import app.util.ViewUtils
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.view.list.SafeGridLayoutManager
import com.obvovik.lanling.feature.checkin.datamodel.CheckInDailyItem
import com.obvovik.lanling.feature.checkin.datamodel.CheckInInfo
import com.bellenor.coudui.R

class CheckInDialogFragment : BaseDialogFragment(), BaseDialogFragment.DismissListener {

    /**
     * CheckInEventHandler passes this object to isNotFromThisRequestTag and ignores any event that
     * test rejects, so each dialog instance reacts only to events tagged with its own lock.
     */
    val lock = Any()
    private val daysAdapter = ListAdapter2<CheckInDailyItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return layoutInflater.inflate(R.layout.check_in_dialog, container, false)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // The safe cast gives null when the key is missing or holds another type. The whole
        // data-binding block is then skipped, but the close and dismiss clicks below are still
        // wired.
        val checkInInfo = arguments?.getSerializable("key_check_in_info") as? CheckInInfo
        if (checkInInfo != null) {
            view.findViewById<TextView>(R.id.check_in_days_desc).let {
                val days = checkInInfo.checkInDays.toString()
                val text = SpannableString(getString(R.string.check_in_days_desc, days)).apply {
                    // The span covers the first match of the day count in the formatted text. For
                    // example, with 5 days it starts at the first "5" and ends one character
                    // later.
                    val start = this.indexOf(days)
                    val end = start + days.length
                    val color = ForegroundColorSpan(ViewUtils.getColor(R.color.colorSecondary))
                    this.setSpan(color, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                it.text = text
            }
            view.findViewById<Button>(R.id.check_in_button).run {
                // Label, background and text colour all follow isCheckInToday. Once checked in
                // today, the button shows the signed-in look and is disabled.
                text = if (checkInInfo.isCheckInToday) {
                    ViewUtils.getString(R.string.check_in_day_sign_in_button)
                } else {
                    ViewUtils.getString(R.string.check_in_day_button)
                }
                view.findViewById<Button>(R.id.check_in_button).setBackgroundResource(
                        if (checkInInfo.isCheckInToday) R.drawable.shape_signin_button_bg
                        else R.drawable.common_button_round_shape_gradient_enable
                )

                view.findViewById<Button>(R.id.check_in_button).setTextColor(
                        if (checkInInfo.isCheckInToday) ViewUtils.getColor(R.color.colorThirdText)
                        else ViewUtils.getColor(R.color.colorOnSecondary)
                )

                isEnabled = !checkInInfo.isCheckInToday
            }

            daysAdapter.registerViewHolder(0, null, CheckInItemViewHolder::class.java, 7)
            // The grid has four columns. With CheckInSpanSizeLookup giving position 6 two spans,
            // seven items fill two full rows.
            val gridLayoutManager = SafeGridLayoutManager(context, 4)
            gridLayoutManager.spanSizeLookup = CheckInSpanSizeLookup()
            requireView().findViewById<RecyclerView>(R.id.days_recyclerview).run {
                layoutManager = gridLayoutManager
            }
            requireView().findViewById<RecyclerView>(R.id.days_recyclerview).run {
                adapter = daysAdapter
            }
            CommonHelper.addItemDecoration(4, 8, 16, false, requireView().findViewById(R.id.days_recyclerview))
            daysAdapter.setItems(checkInInfo.list)
            daysAdapter.notifyDataSetChanged()
        }

        // A click on the root view, wherever no child takes the click, dismisses the dialog.
        this.view?.let {
            ViewUtils.setOnClickListener(it) {
                dismiss()
            }
        }

        view.findViewById<ImageButton>(R.id.close)?.let {
            ViewUtils.setOnClickListener(it) {
                dismiss()
            }
        }

        //签到
        view.findViewById<Button>(R.id.check_in_button)?.let {
            ViewUtils.setOnClickListener(it) {
                com.obvovik.lanling.feature.checkin.CheckInButtonClick(this).invoke(it)
                // Disabling the button after the click keeps it from sending another request while
                // one is pending. CheckInEventHandler enables it again on a success, failure or
                // error event for this dialog.
                it.isEnabled = false
            }
        }

        // Bound after the views are set up, because the handler looks up the check-in button
        // through dialog.view.
        AppEventBus.bindContainerAndHandler(this, CheckInEventHandler(this))

        // Bundle.getString returns "check_in" when the key is absent or null, and the elvis
        // operator covers null arguments.
        val from = arguments?.getString("from", "check_in") ?: "check_in"
        CommonHelper.statsAppEvent(from, "from", "check_in_dialog_show", "from", from)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * CheckInEventHandler registers this fragment as the success dialog's dismiss listener, so
     * closing that dialog arrives here and is passed on through notifyDismiss.
     */
    override fun onDismiss() {
        notifyDismiss()
    }


    companion object {
        val TAG = CheckInDialogFragment::class.java.simpleName

        /**
         * Only the info and the source string are passed through arguments. onViewReady reads both
         * back under the same keys.
         */
        fun newInstance(checkInInfo: CheckInInfo, from: String): CheckInDialogFragment {
            return CheckInDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("key_check_in_info", checkInInfo)
                    putString("from", from)
                }
            }
        }

    }
}
