/*
 * Binds an EvaluationReason to a text view and flips its selection on tap. createView inflates the
 * item and attaches one shared click listener. showData copies the text and selected state and
 * stores the item as the view's tag. The listener reads that tag back, flips the item and posts a
 * select event.
 */
package f.a.a.a.m1.evaluation.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obvovik.lanling.event.videocall.VideoCallEvaluationSelectEvent
import com.bellenor.coudui.R
import app.track.ClickTracker
import f.a.a.a.m1.evaluation.model.EvaluationReason
import app.support.common.util.AppContext
import app.list.BaseItemViewHolder

class EvaluationReasonViewHolder : BaseItemViewHolder<EvaluationReason>() {
    private lateinit var evaluateTextView: TextView

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        return (inflater.inflate(R.layout.video_call_evaluation_reason_item, parent, false) as TextView)
            .apply {
                evaluateTextView = this
                AppContext.setClickListener(this, CLICK_LISTENER)
            }
    }

    override fun showData(position: Int, itemData: EvaluationReason) {
        itemData.apply {
            evaluateTextView.text = reason
            evaluateTextView.isSelected = selected
        }.also {
            // Set on every bind, so a recycled view always toggles the item it currently shows.
            AppContext.setViewTag(evaluateTextView, it)
        }
    }

    object EvaluationReasonClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ClickTracker.trackClick(v)
            (AppContext.getViewTag(v) as EvaluationReason?)?.apply {
                // Only the model flips here; the view's selected state follows when showData runs
                // again.
                selected = !selected
            }?.also {
                VideoCallEvaluationSelectEvent().post()
            }
        }
    }

    companion object {
        val CLICK_LISTENER: View.OnClickListener = EvaluationReasonClickListener
    }
}
