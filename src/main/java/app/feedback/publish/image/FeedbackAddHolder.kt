/*
 * Shows the fixed "add" tile of the feedback media list. A tap on it only records the click and
 * posts a FeedbackPublishAddMediaEvent, so the reaction rests with whatever subscribes to that
 * event.
 */
package app.feedback.publish.image

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.track.ClickTracker
import com.obvovik.lanling.event.feedback.submit.FeedbackPublishAddMediaEvent
import com.obvovik.lanling.feature.feedback.datamodels.submit.FeedbackMediaItemBase
import com.bellenor.coudui.R
import app.list.BaseItemViewHolder

class FeedbackAddHolder : BaseItemViewHolder<FeedbackMediaItemBase>() {
    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.moment_publish_add_item, parent, false)
        view.setOnClickListener(addClickListener)
        return view
    }

    /**
     * The tile carries no data, so there is nothing to bind for any position.
     */
    override fun showData(position: Int, itemData: FeedbackMediaItemBase) {
    }

    private object FeedbackAddClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ClickTracker.track(v)
            FeedbackPublishAddMediaEvent().post()
        }
    }

    private val addClickListener = FeedbackAddClickListener
}
