/*
 * Swaps the evaluation reason list when the star rating changes, using the choices event that the
 * dialog stored on the rating bar.
 */
package voicecall.evaluate

import android.widget.RatingBar
import app.track.ClickTracker
import com.obvovik.lanling.event.videocall.VideoCallEvaluateChoiceEvent
import app.util.ViewUtils
import kotlinx.android.synthetic.main.video_call_evaluate_dialog_fragment.*

internal class EvaluationRatingListener(
    private val dialog: VideoCallEvaluateDialogFragment
) : RatingBar.OnRatingBarChangeListener {

    override fun onRatingChanged(ratingBar: RatingBar?, rating: Float, fromUser: Boolean) {
        ClickTracker.trackRatingChange(ratingBar, fromUser)
        // Until bindChoiceEvent has stored a choices event, getViewData gives null and the change
        // is only tracked: the list and the submit button stay as they were.
        dialog.run {
            (ViewUtils.getViewData(ratingBar) as VideoCallEvaluateChoiceEvent?)?.run {
                // Ratings at or below ratingThreshold show the event's bad list and others the
                // nice list; with a threshold of 3, 3.0 stars picks bad and 3.5 picks nice.
                if (rating <= VideoCallEvaluateDialogFragment.ratingThreshold) {
                    adapter.items = badEvaluationList
                } else {
                    adapter.items = niceEvaluationList
                }

                // Submit becomes enabled only after a rating change made while choices are loaded.
                submit_button.isEnabled = true

                adapter.notifyDataSetChanged()
            }
        }
    }
}
