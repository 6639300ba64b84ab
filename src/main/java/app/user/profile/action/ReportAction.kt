/*
 * Lets the user report another user. execute shows a list of localized reasons. When one is
 * picked, it opens the report screen through Router with target type "user", the user's uid, the
 * matching reason code, the source and the optional content id.
 */
package app.user.profile.action

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.track.ClickTracker
import app.util.ViewUtils
import com.obvovik.base.model.User
import com.obvovik.lanling.router.Router
import com.bellenor.coudui.R

/**
 * 举报
 */
class ReportAction(context: Context, private val user: User, private val from: String, private val contentId: String?) : UserAction(context) {

    companion object {

        /**
         * Maps display text to the code sent with a report. Because it is a LinkedHashMap, it
         * keeps insertion order, so the dialog lists reasons in the order they are added below.
         */
        val REASONS: MutableMap<String, String>

        /**
         * Filled once when the companion is first used, using ViewUtils.getString. If two reasons
         * had identical display text, they would share one key and only the later code would
         * remain.
         */
        init {
            REASONS = LinkedHashMap<String, String>()
            REASONS[ViewUtils.getString(R.string.report_reason_rumor)] = "rumor"
            REASONS[ViewUtils.getString(R.string.report_reason_deraud)] = "defraud"
            REASONS[ViewUtils.getString(R.string.report_reason_harass)] = "harass"
            REASONS[ViewUtils.getString(R.string.report_reason_abuse)] = "abuse"
            REASONS[ViewUtils.getString(R.string.report_reason_gender_mismatch)] = "gender_mismatch"
            REASONS[ViewUtils.getString(R.string.report_reason_advertising)] = "advertising"
            REASONS[ViewUtils.getString(R.string.report_reason_others)] = "others"
        }
    }


    override fun getTitle(): CharSequence {
        return context.getString(R.string.user_more_action_report)
    }

    override fun execute() {
        // Keys are copied into an array so the clicked index maps back to a reason. For example,
        // which = 0 gives the first key, and REASONS then returns "rumor".
        val items = REASONS.keys.toTypedArray()
        AlertDialog.Builder(context).apply {
            setItems(items, object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    ClickTracker.trackDialogClick(dialog, which)
                    Router
                        .getInstance()
                        .openReport(
                            this@ReportAction.context,
                            "user",
                            user.uid,
                            REASONS[items[which]],
                            from,
                            contentId,
                            false,
                            "",
                            ""
                        )
                }

            })
            show()
        }
    }
}
