/*
 * On click, records the click and posts a multi-show gift event that carries the input fragment's
 * current receiver as its user.
 */
package app.live.listener

import android.view.View
import app.track.ClickTracker
import com.obvovik.lanling.event.live.LiveMultiShowGiftEvent
import com.obvovik.lanling.feature.live.fragment.LiveBottomInputFragment

class GiftButtonClickListener(val fragment: LiveBottomInputFragment) :
    View.OnClickListener {

    override fun onClick(v: View) {
        ClickTracker.track(v)

        LiveMultiShowGiftEvent(user = fragment.receiver).post()
    }

}
