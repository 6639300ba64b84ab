package lib.base.ui.event

/** Told about events of a screen element, described by an [EventInfo]. */
interface OnEventListener {
    fun onEvent(e: EventInfo?)
}
