package app.family.dialog

import shared.core.im.model.roam.RoamMessageResult
import io.reactivex.functions.Consumer

class ConversationHistoryConsumer<T>(private val fragment: MainFamilyFragment, private val conversationId: String, private val startTime: Long) : Consumer<T> {
    override fun accept(result: T) {
        // The result is cast to RoamMessageResult, so any other type throws ClassCastException;
        // the next page starts at its newest message and runs to the same end time.
        fragment.requestFamilyAction(conversationId, (result as RoamMessageResult).nextStartTime, startTime)
    }

}
