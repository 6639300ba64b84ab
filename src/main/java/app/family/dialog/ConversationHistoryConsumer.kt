package app.family.dialog

import app.model.page.PageResult
import io.reactivex.functions.Consumer

class ConversationHistoryConsumer<T>(private val fragment: MainFamilyFragment, private val conversationId: String, private val startTime: Long) : Consumer<T> {
    override fun accept(result: T) {
        // The result is cast to PageResult, so any other type throws ClassCastException; its
        // timestamp is passed on with startTime.
        MainFamilyFragment.requestFamilyAction(fragment, conversationId, (result as PageResult).timestamp, startTime)
    }

}
