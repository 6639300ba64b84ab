/*
 * Maps each CharSequence from the search field's text changes to a String.
 */
package app.topic.search

object ToStringMapper : io.reactivex.functions.Function<CharSequence, String> {
    override fun apply(t: CharSequence): String {
        return t.toString()
    }
}
