package app.mine.controller

import app.util.ViewUtils

/**
 * Analytics shorthand of the mine page: an event name, optionally with parameters, logged through
 * ViewUtils like the app's other events.
 */
internal object StatHelper {

    fun track(name: String) {
        ViewUtils.logEvent(ViewUtils.createEvent(name))
    }

    fun track(name: String, key: String, value: Any?) {
        ViewUtils.logEvent(ViewUtils.createEvent(name).put(key, value))
    }

    fun track(name: String, vararg params: Pair<String, Any?>) {
        val event = ViewUtils.createEvent(name)
        for ((key, value) in params) {
            event.put(key, value)
        }
        ViewUtils.logEvent(event)
    }
}
