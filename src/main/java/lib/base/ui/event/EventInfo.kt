package lib.base.ui.event

/** What happened on a screen element that an [OnEventListener] is told about: a name and its data. */
class EventInfo(val name: String, val data: Any? = null)
