package app.chat.guide

import v1.b.e0.i

/**
 * Turns each emitted CharSequence into a String; a null element throws.
 */
internal object ToStringMapper : i<CharSequence?, String?> {
    override fun apply(t: CharSequence?): String {
        return t!!.toString()
    }
}
