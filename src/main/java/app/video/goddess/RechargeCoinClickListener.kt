package app.video.goddess

import android.view.View
import com.obvovik.lanling.router.Router

/**
 * The coin button of the video chat list: opens the coin product list, recorded as coming from
 * this list. Does nothing once the fragment has left its activity.
 */
class RechargeCoinClickListener(private val fragment: MainVideoChatListFragment, private val root: View) : View.OnClickListener {
    override fun onClick(v: View) {
        val activity = fragment.activity ?: return
        Router.getInstance().openCoinProductList(activity, "video_chat_list")
    }
}
