package shared.core.im.model.roam

/**
 * One stored page of a conversation's history: nextStartTime is the time of the page's newest
 * message, from which the next page is asked.
 */
class RoamMessageResult(val chatId: String, val count: Int, val nextStartTime: Long)
