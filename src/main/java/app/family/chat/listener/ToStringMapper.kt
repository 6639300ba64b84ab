/*
 * RxJava mapping function that turns each CharSequence into a String with toString.
 */
package app.family.chat.listener

import io.reactivex.functions.Function

object ToStringMapper : Function<CharSequence, String> {
    @Throws(Exception::class)
    override fun apply(charSequence: CharSequence): String {
        return charSequence.toString()
    }
}
