/*
 * Supplies the view_conversation_replay_message layout for a guide bubble, placed by the
 * GuideViewProvider offsets it reports.
 */
package app.chat.guide2

import android.view.LayoutInflater
import android.view.View
import com.bellenor.coudui.R
import app.guide.component.GuideViewProvider

class ConversationReplyViewFactory : GuideViewProvider {

    override fun getType(): Int {
        return 2
    }

    override fun getLeftOffset(): Int {
        return 0
    }

    override fun getRightOffset(): Int {
        return 0
    }

    override fun getMaxCount(): Int {
        return 32
    }

    override fun createView(inflater: LayoutInflater): View {
        // Inflated without a parent, so the caller must attach it with its own layout params, as
        // showGuide does.
        return inflater.inflate(R.layout.view_conversation_replay_message, null)
    }
}
