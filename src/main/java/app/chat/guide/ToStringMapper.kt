/*
 * Converts each CharSequence passed through an Rx map step into a String.
 */
package app.chat.guide

import io.reactivex.functions.Function

internal object ToStringMapper : Function<CharSequence?, String?> {
    override fun apply(t: CharSequence): String {
        return t!!.toString()
    }
}
