/*
 * Supplies the view_chat_quick_replay_message layout as the bubble that
 * GuideStateHolder.probeQuickMessageGuide shows beside its target view.
 */
package app.chat.guide2

import android.view.LayoutInflater
import android.view.View
import com.bellenor.coudui.R
import app.guide.component.GuideViewProvider

class ChatQuickReplyViewFactory : GuideViewProvider {

    override fun getType(): Int {
        return 2
    }

    /**
     * Zero here, so after showGuide scales it by density the bubble starts exactly at the target's
     * left edge.
     */
    override fun getLeftOffset(): Int {
        return 0
    }

    /**
     * showGuide scales this by density and uses it as the bubble's right margin, so zero adds no
     * margin.
     */
    override fun getRightOffset(): Int {
        return 0
    }

    override fun getMaxCount(): Int {
        return 32
    }

    override fun createView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.view_chat_quick_replay_message, null)
    }
}
