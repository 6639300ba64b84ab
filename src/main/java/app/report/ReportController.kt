/*
 * Sets up the report screen from the extras of the activity's launching intent. The is_mute extra
 * picks the title and hint. The text watcher keeps the character counter and the submit button in
 * step with the input. The media list and a non-cancelable progress dialog are prepared.
 * ReportEventHandler is bound to the activity and receives this controller, whose fields it reads
 * and changes. Last, a ReportDraft is built from the same extras and asked to show its preview.
 */
package app.report

import android.app.ProgressDialog
import android.widget.Button
import android.widget.TextView
import androidx.emoji.widget.EmojiEditText
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.SimpleTextWatcher
import app.util.ViewUtils.getString
import app.util.ViewUtils.setOnClick
import app.report.publish.media.PublishAddItem
import app.report.publish.media.PublishImageItem
import app.report.submit.ReportDraft
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.feature.report.ReportSubmitClickListener
import com.obvovik.lanling.feature.report.datamodels.ReportMediaItemBase
import com.bellenor.coudui.R
import app.list.ListAdapter
import androidx.fragment.app.FragmentActivity

/**
 * init looks views up at once, so the activity's layout must already be set when this is
 * constructed.
 */
internal class ReportController(val activity: FragmentActivity) {

    val textWatcher = ReportTextWatcher()
    /**
     * Identity token for this screen's requests; ReportEventHandler ignores results whose tag
     * differs.
     */
    val requestTag = Any()
    /**
     * Dismissed by ReportEventHandler when a feedback or ban result for requestTag arrives,
     * whether it succeeded or failed.
     */
    var progressDialog: ProgressDialog? = null
    var mediaAdapter: ListAdapter<ReportMediaItemBase>? = null
    var reportRequest: ReportDraft? = null

    inner class ReportTextWatcher : SimpleTextWatcher() {
        /**
         * For input "abc" the counter gets "3" and submit is enabled; empty text disables submit;
         * a null s changes nothing.
         */
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (s != null) {
                activity.findViewById<TextView>(LanlingR.id.textCountDesc).let {
                    it.text = activity.getString(R.string.report_text_count_desc, s.length.toString())
                }
                activity.findViewById<Button>(LanlingR.id.submitButton).let {
                    it.isEnabled = s.isNotEmpty()
                }
            }
        }
    }

    init {
        val isMute = activity.intent.getBooleanExtra("is_mute", false)
        activity.title = activity.getString(if (isMute) R.string.report_mute_title else R.string.report_title)
        // The hint follows the same is_mute choice as the title.
        activity.findViewById<EmojiEditText>(LanlingR.id.reportEdit).setHint(if (isMute) R.string.report_mute_hint else R.string.report_reason_hint)
        // Starts the counter at 0 because the watcher runs only after the first edit.
        activity.findViewById<TextView>(LanlingR.id.textCountDesc).let {
            it.text = activity.getString(R.string.report_text_count_desc, 0.toString())
        }
        progressDialog = ProgressDialog(activity).apply {
            setMessage(getString(R.string.common_loading_please_wait))
            setCancelable(false)
        }
        mediaAdapter = ListAdapter<ReportMediaItemBase>().apply {
            registerViewHolder(0, null, PublishImageItem::class.java, 9)
            registerViewHolder(1, null, PublishAddItem::class.java, 1)
        }
        // A missing RecyclerView is skipped instead of throwing.
        activity.findViewById<RecyclerView>(LanlingR.id.reportImageRecyclerview)?.let {
            it.adapter = mediaAdapter
        }
        setOnClick(activity.findViewById<Button>(LanlingR.id.submitButton), ReportSubmitClickListener(this))
        activity.findViewById<EmojiEditText>(LanlingR.id.reportEdit).addTextChangedListener(textWatcher)
        // Binds the handler that fills mediaAdapter and updates reportRequest.
        AppEventBus.bindContainerAndHandler(activity, ReportEventHandler(this))

        reportRequest = ReportDraft(
            requestTag,
            activity.intent.getStringExtra("type"),
            activity.intent.getStringExtra("key_report_reason"),
            activity.intent.getStringExtra("key_report_object_id"),
            activity.intent.getBooleanExtra("is_mute", false),
            activity.intent.getStringExtra("chatroom_id"),
            activity.intent.getStringExtra("ban_time_type")
        )

        // Runs last, after the adapter and the event handler are in place.
        reportRequest?.showPreview()
    }
}
