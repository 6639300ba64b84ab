/*
 * Runnable that hides the subscribed fragment's empty-state layout when run; the list data
 * argument is not stored.
 */
package app.moment.fragment

import android.view.View
import com.obvovik.lanling.feature.moment.data.MomentSubscribeListData
import com.obvovik.lanling.feature.moment.fragment.SubscribedMomentFragment

class HideSubscribeEmptyRunnable(private val fragment: SubscribedMomentFragment, data: MomentSubscribeListData) : Runnable {

    override fun run() {
        fragment.viewBinding.momentSubscribeEmptyLayout.root.visibility = View.GONE
    }
}
