/*
 * Wraps one call token; Java callers may read the field or call getToken, and EMPTY is a shared
 * instance.
 */
package app.call.model

class CallTokenInfo(@JvmField val token: String) {
    fun getToken(): String {
        return token
    }

    override fun toString(): String {
        return "CallTokenInfo{token='$token'}"
    }

    companion object {
        val EMPTY: CallTokenInfo = CallTokenInfo("")
    }
}
