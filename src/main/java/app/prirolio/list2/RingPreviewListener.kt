/*
 * One stateless preview handler that ring rows share.
 */
package app.prirolio.list2

import android.view.View
import app.track.ClickTracker
import app.util.ViewUtils
import com.obvovik.lanling.event.prirolio.DressRingPreviewEvent
import com.obvovik.lanling.feature.prirolio.bean.MyRingDressBean

object RingPreviewListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ClickTracker.trackClick(v)
        v?.run {
            // Takes the bean bound to the clicked view, and if none is bound the click is tracked
            // but no event is posted.
            val tag = ViewUtils.getBoundData(v) as MyRingDressBean? ?: return
            DressRingPreviewEvent(tag).post()
        }
    }
}
