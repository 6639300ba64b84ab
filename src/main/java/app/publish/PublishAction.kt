package app.publish

/** One action on a publishing target (e.g. a moment): what was done, to which target of which type. */
data class PublishAction(val actionType: Int, val targetId: String, val targetType: String)
