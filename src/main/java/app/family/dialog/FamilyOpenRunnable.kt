/*
 * Acts as an Rx completion action: it hides the fragment's progress, then opens the family screen
 * for a cached conversation, using the familyId stored in that conversation's extra data.
 */
package app.family.dialog

import app.cache.ConversationManager
import com.obvovik.lanling.router.Router
import io.reactivex.functions.Action

class FamilyOpenRunnable(private val fragment: MainFamilyFragment, private val conversationId: String) : Action {

    override fun run() {
        fragment.hideProgress()
        val conversation = ConversationManager.getInstance().getConversation(conversationId)
        // If the conversation is not in the cache, only the progress is hidden and nothing opens.
        if (conversation != null) {
            val familyId = conversation.parseExtra().optString("familyId")
            Router.getInstance().openFamily(conversationId, familyId, "family")
        }
    }

}
