package app.widget.refresh

/**
 * A pull-to-refresh gesture finished on a refreshable list; [source] is the view that was pulled.
 */
class RefreshEvent(val source: Any?)
