/*
 * Mirrors the read state of like and comment notices onto two dot views of a MomentNoticeActivity.
 * Each event arrives on the main thread and shows its dot when unread or hides it when read.
 */
package app.moment.event

import android.view.View
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.moment.notice.CommentNoticeReadStateEvent
import com.obvovik.lanling.event.moment.notice.LikeNoticeReadStateEvent
import com.obvovik.lanling.feature.moment.MomentNoticeActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 动态消息页的消息处理器
 */
class MomentNoticeEventHandler(val activity: MomentNoticeActivity) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LikeNoticeReadStateEvent) {
        // INVISIBLE rather than GONE keeps the dot's space in the layout, so nearby views do not
        // shift.
        activity.findViewById<View>(R.id.like_notice_dot).setVisibility(if (event.isRead) View.INVISIBLE else View.VISIBLE)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommentNoticeReadStateEvent) {
        activity.findViewById<View>(R.id.comment_notice_dot).setVisibility(if (event.isRead) View.INVISIBLE else View.VISIBLE)
    }
}
