/*
 * Gate for ticks of a Long stream. A tick passes only while the album pager exists, has at least
 * one child view and the activity's shouldAnimate flag is set; if the pager is missing it returns
 * false.
 */
package app.user.activity

import com.obvovik.base.view.ViewPagerCompat
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.user.UserActivity
import io.reactivex.functions.Predicate

class AlbumReadyFilter(private val activity: UserActivity) : Predicate<Long> {

    override fun test(it: Long): Boolean {
        return activity.findViewById<ViewPagerCompat?>(R.id.album_view_pager)?.let {
            activity.shouldAnimate && it.childCount > 0
        } ?: false
    }

}
