package app.user.activity

import com.obvovik.base.view.ViewPagerCompat
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.user.UserActivity
import io.reactivex.functions.Consumer

class AlbumAutoScroller(private val activity: UserActivity) : Consumer<Long> {

    override fun accept(t: Long) {
        activity.findViewById<ViewPagerCompat?>(R.id.album_view_pager)?.apply {
            // Wraps to the first page after the last. With 3 pages, item 2 goes to 0.
            val pageCount = adapter?.count ?: return
            setCurrentItem((currentItem + 1).rem(pageCount))
        }
    }

}
