/*
 * Chains two guide checks on the chat screen. The reply-chat guide is probed on guideView, and the
 * callback handed to it probes the quick-message guide only if the auto-fill list is visible when
 * the callback runs.
 */
package app.chat.events

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.chat.guide2.GuideStateHolder
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.chat.presenter.ChatPresenter
import lib.base.core.callback.ResultConsumer

class ChatGuideRunnable(private val presenter: ChatPresenter) : Runnable {
    override fun run() {
        GuideStateHolder.probeReplyChatGuide(presenter.activity.findViewById(R.id.guideView), presenter.activity, ResultConsumer<Any?> {
            // takeIf yields null when the list is hidden, so the apply block is skipped.
            presenter.activity.findViewById<RecyclerView>(R.id.chat_auto_fill_recycler_view).takeIf {
                it.visibility == View.VISIBLE
            }?.apply {
                GuideStateHolder.probeQuickMessageGuide(presenter.activity.findViewById(R.id.chat_auto_fill_recycler_view), presenter.activity)
            }
        })
    }
}
