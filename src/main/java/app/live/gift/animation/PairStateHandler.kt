package app.live.gift.animation

import android.view.View
import androidx.lifecycle.Observer
import com.obvovik.lanling.feature.live.activity.LiveRoomActivity

/**
 * Shows the anchor screen's loading cover with its text for (true, text) and hides it for
 * (false, _).
 */
internal class PairStateHandler(private val activity: LiveRoomActivity) : Observer<Pair<Boolean, String>> {
    override fun onChanged(value: Pair<Boolean, String>) {
        val loading = activity.viewBinding.loadingView
        if (value.first) {
            loading.showTips(value.second)
            loading.visibility = View.VISIBLE
        } else {
            loading.visibility = View.GONE
        }
    }
}
