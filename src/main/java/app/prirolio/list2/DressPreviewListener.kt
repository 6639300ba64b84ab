/*
 * Handles a dress row's preview tap: the click is tracked, then a preview event carrying this
 * listener's bean is posted.
 */
package app.prirolio.list2

import android.view.View
import app.track.ClickTracker
import com.obvovik.lanling.event.prirolio.DressPreviewEvent
import com.obvovik.lanling.feature.prirolio.base.BaseDressBean

class DressPreviewListener(val bean: BaseDressBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        ClickTracker.trackClick(v)
        DressPreviewEvent(bean).post()
    }
}
