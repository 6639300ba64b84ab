package app.widget.refresh

/** Hears the refresh gestures of a refreshable list. */
interface RefreshListener {
    fun onRefresh(event: RefreshEvent?)
}
