package app.core.main.analytics

import android.os.Bundle

/**
 * One analytics event: a name and its parameters. Filled by the put/add helpers of
 * app.util.ViewUtils and handed to app.analytics.Analytics when sent.
 */
class Event(val name: String) {
    val params: Bundle = Bundle()

    /**
     * Stores the value under its own type; a null value removes the key. Values of other types
     * (enums, data objects) are stored as their string form.
     */
    fun put(key: String, value: Any?): Event {
        when (value) {
            null -> params.remove(key)
            is String -> params.putString(key, value)
            is Int -> params.putInt(key, value)
            is Long -> params.putLong(key, value)
            is Double -> params.putDouble(key, value)
            is Float -> params.putDouble(key, value.toDouble())
            is Boolean -> params.putBoolean(key, value)
            is Collection<*> -> params.putStringArrayList(key, ArrayList(value.map { it.toString() }))
            else -> params.putString(key, value.toString())
        }
        return this
    }

    fun addParam(key: String, value: Any?): Event = put(key, value)

    fun putParam(key: String, value: Any?): Event = put(key, value)

    override fun toString(): String = "Event($name, $params)"
}
