package app.moment.fragment

import android.view.View
import com.obvovik.lanling.feature.moment.data.MomentSubscribeListData
import com.obvovik.lanling.feature.moment.fragment.SubscribedMomentFragment

/**
 * Makes the subscribed feed's empty-state layout visible. It touches views, so it must run on the
 * main thread.
 */
class ShowSubscribeEmptyRunnable(private val fragment: SubscribedMomentFragment, data: MomentSubscribeListData) : Runnable {

    override fun run() {
        fragment.viewBinding.momentSubscribeEmptyLayout.root.visibility = View.VISIBLE
    }
}
