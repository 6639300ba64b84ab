/*
 * Shows the fixed add tile in the publish media list. A tap tracks the click and posts an
 * AddMediaEvent. The tile has no per-item data, so showData binds nothing, and one shared listener
 * object serves every holder.
 */
package app.moment.publish

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import app.track.ClickTracker
import com.obvovik.lanling.event.moment.publish.AddMediaEvent
import com.obvovik.lanling.feature.moment.datamodel.publish.MediaAddItem
import com.bellenor.coudui.R

class AddMediaHolder : MediaItemHolder<MediaAddItem>() {
  companion object {
    @VisibleForTesting
    val addClickListener = AddMediaClickListener
  }

  override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
    val rootView =
      layoutInflater.inflate(R.layout.moment_publish_add_item, parent, false)
    rootView.setOnClickListener(addClickListener)
    return rootView
  }

  override fun showData(position: Int, itemData: MediaAddItem) {}

  object AddMediaClickListener : View.OnClickListener {
    override fun onClick(view: View) {
      ClickTracker.track(view)
      AddMediaEvent().post()
    }
  }
}
