/*
 * Provides the list cell for the add-media button. It inflates a fixed layout with no per-item
 * data, and each tap is tracked and then posts ReportPublishAddMediaEvent.
 */
package app.report.publish.media

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.track.ClickTracker
import com.obvovik.lanling.event.report.ReportPublishAddMediaEvent
import com.obvovik.lanling.feature.report.datamodels.ReportMediaItemBase
import com.bellenor.coudui.R

class PublishAddItem : app.list.BaseItemViewHolder<ReportMediaItemBase>() {

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val rootView = layoutInflater.inflate(R.layout.moment_publish_add_item, parent, false)
        rootView.setOnClickListener(addClickListener)

        return rootView
    }

    override fun showData(pos: Int, itemData: ReportMediaItemBase) {
        // The add button has no item data to show.
    }


    /**
     * A stateless singleton, so one instance can serve every add cell.
     */
    private object AddItemClickHandler : View.OnClickListener {

        override fun onClick(v: View) {
            ClickTracker.track(v)
            ReportPublishAddMediaEvent().post()
        }
    }

    companion object {

        private val addClickListener = AddItemClickHandler
    }
}
