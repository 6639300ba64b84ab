/*
 * Builds the feedback submit screen when constructed. It sets the title, the character counter,
 * the loading dialog, the image grid adapter, the submit button listener and the text watcher,
 * then binds SubmitEventHandler on the app event bus. Next it reads the feedback type from the
 * intent and creates a FeedbackSubmitter that shares this controller's lock, which posts the first
 * preview list straight away. The same lock is the request tag that the handler checks, so only
 * submissions started here finish the screen.
 */
package app.feedback.submit

import android.app.ProgressDialog
import android.widget.Button
import android.widget.TextView
import androidx.emoji.widget.EmojiEditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.SimpleTextWatcher
import app.feedback.publish.image.FeedbackAddHolder
import app.feedback.publish.image.FeedbackImageHolder
import app.feedback.submit2.FeedbackSubmitter
import app.list.ListAdapter2
import app.util.ViewUtils
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.feature.feedback.controller.submit.FeedbackSubmitClickListener
import com.obvovik.lanling.feature.feedback.datamodels.submit.FeedbackMediaItemBase
import com.bellenor.coudui.R
import com.obvovik.lanling.R as LanlingR

class FeedbackSubmitController(val mActivity: FragmentActivity) {
    /**
     * This object is passed to FeedbackSubmitter and compared against the FeedbackEvent request
     * tag in SubmitEventHandler.
     */
    val lock = Any()
    var submitting: Boolean = false
    var feedbackType: String? = null
        private set
    var progressDialog: ProgressDialog? = null
        private set
    var textWatcher: DescriptionWatcher = DescriptionWatcher()
        private set
    /**
     * This is assigned in init before the event handler is bound. A sticky preview event delivered
     * on binding therefore finds the adapter ready.
     */
    lateinit var imageAdapter: ListAdapter2<FeedbackMediaItemBase>
        private set

    var mediaPresenter: FeedbackSubmitter? = null
        private set

    init {
        mActivity.title = mActivity.getString(R.string.feedback_submit_title)
        with(mActivity) {
            // The counter starts at 0 before any text is typed.
            findViewById<TextView>(LanlingR.id.textCountDesc)
                .text = mActivity.getString(R.string.feedback_text_count_desc,
                    0.toString()
                )
            progressDialog = ProgressDialog(this).apply {
                setMessage(ViewUtils.getString(R.string.common_loading_please_wait))
                setCancelable(false)
            }
            imageAdapter = ListAdapter2<FeedbackMediaItemBase>().apply {
                // View type 0 renders picked media and type 1 renders the add tile.
                registerViewHolder(0, null, FeedbackImageHolder::class.java,
                    9
                )
                registerViewHolder(1, null, FeedbackAddHolder::class.java,
                    1
                )
            }
            val feedbackImageRecyclerView = findViewById<RecyclerView>(LanlingR.id.feedbackImageRecyclerview)
            // The ?. lets the screen work with a layout that has no image grid.
            feedbackImageRecyclerView?.adapter = imageAdapter
            ViewUtils.setOnClick(findViewById<Button>(LanlingR.id.submitButton), FeedbackSubmitClickListener(this@FeedbackSubmitController))
            findViewById<EmojiEditText>(LanlingR.id.feedbackEdit)
                .addTextChangedListener(textWatcher)
            AppEventBus.bindContainerAndHandler(mActivity, SubmitEventHandler(this@FeedbackSubmitController))
        }

        // This is null when the intent has no "type" extra, and it is passed on unchanged.
        feedbackType = mActivity.intent.getStringExtra("type")
        // Posting the preview list at once fills the grid through SubmitEventHandler's preview
        // handler.
        mediaPresenter = FeedbackSubmitter(lock, feedbackType).apply { postPreviewList() }
    }

    inner class DescriptionWatcher : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // With no text to count, the counter and button stay as they were.
            if (s == null) return

            mActivity.findViewById<TextView>(LanlingR.id.textCountDesc)
                .text = mActivity.getString(R.string.feedback_text_count_desc, s.length.toString())

            // Submit is enabled only while the description has at least one character.
            mActivity.findViewById<Button>(LanlingR.id.submitButton).isEnabled = s.length > 0
        }
    }
}
