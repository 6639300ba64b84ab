package app.common

/**
 * Small string checks shared across the app (empty checks, flags, formatting).
 */
object ListUtilsHelper {

    /** The empty string. */
    @JvmStatic
    fun blank(): String = ""

    /** Returns the empty string; kept for callers that run it before building a buffer. */
    @JvmStatic
    fun initialize(): String = blank()

    /** Returns the empty string, the value of an empty message list. */
    @JvmStatic
    fun onEmptyList(): String = blank()

    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text == null || text.isEmpty()

    @JvmStatic
    fun nullToEmpty(text: String?): String = text ?: ""

    /** True when any of the values is null or empty. */
    @JvmStatic
    fun isAnyEmpty(vararg values: CharSequence?): Boolean = values.any { it.isNullOrEmpty() }

    @JvmName("isAnyEmptyArray")
    @JvmStatic
    fun isAnyEmpty(values: Array<out CharSequence?>): Boolean = values.any { it.isNullOrEmpty() }

    @JvmStatic
    fun hasEmpty(values: Array<out CharSequence?>): Boolean = isAnyEmpty(values)

    /** "true" (any case) or "1". */
    @JvmStatic
    fun isTrue(value: String?): Boolean = value.equals("true", ignoreCase = true) || value == "1"

    /** The canonical instance of the string (equal strings give the same object); null stays null. */
    @JvmStatic
    fun hashOf(value: String?): String? = value?.intern()

    @JvmStatic
    fun format(pattern: String, vararg args: Any?): String = String.format(pattern, *args)
}
