package app.ext

import app.core.main.analytics.Event

/** A new analytics event named [name]; add parameters with putParam and log it with send (app.util). */
fun newAnalyticsEvent(name: String): Event = Event(name)
