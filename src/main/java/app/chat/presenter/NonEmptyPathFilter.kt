package app.chat.presenter

import io.reactivex.functions.Predicate

/**
 * Lets through only path arrays with at least one entry.
 */
internal object NonEmptyPathFilter : Predicate<Array<String>> {
    override fun test(paths: Array<String>) = paths.isNotEmpty()
}
