package app.topic.detail

import com.google.android.material.appbar.AppBarLayout
import com.obvovik.lanling.feature.topic.activity.TopicDetailActivity

class TopicDetailOffsetListener(private val activity: TopicDetailActivity) : AppBarLayout.d {
    override fun a(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        TopicDetailActivity.onAppBarOffsetChanged(activity, verticalOffset)
    }
}
