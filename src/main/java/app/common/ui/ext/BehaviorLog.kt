package app.common.ui.ext

import app.core.main.analytics.Event
import app.util.ViewUtils

/** A new behaviour (analytics) event named [name]; fill it with [addBehaviorParam], send it with [logBehavior]. */
fun behaviorEvent(name: String): Event = ViewUtils.createAnalyticsEvent(name)

/** Puts [key] = [value] on [event]. */
fun addBehaviorParam(event: Event, key: String, value: Any?) {
    ViewUtils.putEventParam(event, key, value)
}

/** Sends [event] to the analytics log. */
fun logBehavior(event: Event) {
    ViewUtils.sendEvent(event)
}
