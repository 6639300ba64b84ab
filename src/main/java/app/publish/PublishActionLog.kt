package app.publish

/**
 * Collects the actions taken on publishing targets, in order, for whoever listens; a listener
 * added later does not get earlier actions.
 */
class PublishActionLog {
    val actions = ArrayList<PublishAction>()
    private val listeners = ArrayList<(PublishAction) -> Unit>()

    fun addListener(listener: (PublishAction) -> Unit) {
        listeners.add(listener)
    }

    fun onAction(action: PublishAction) {
        actions.add(action)
        listeners.toList().forEach { it(action) }
    }
}
