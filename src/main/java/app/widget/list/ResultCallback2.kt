package app.widget.list

/**
 * Base of the receivers of a list's results, typed by the item the list holds. Its subclasses
 * (TVData) also serve as the request tag of the list's requests, so every instance is its own
 * identity.
 */
open class ResultCallback2<T>
