/*
 * Forwards every AppBarLayout offset change to the activity's onAppBarOffsetChanged. Material
 * reports 0 when the bar is fully expanded and negative values as it collapses.
 */
package app.topic.detail

import com.google.android.material.appbar.AppBarLayout
import com.obvovik.lanling.feature.topic.activity.TopicDetailActivity

class TopicDetailOffsetListener(private val activity: TopicDetailActivity) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        activity.onAppBarOffsetChanged(verticalOffset)
    }
}
