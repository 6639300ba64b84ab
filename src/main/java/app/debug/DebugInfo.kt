package app.debug

/** Named values gathered for a debug report; [describe] lists them one "name: value" a line. */
class DebugInfo {
    private val values = LinkedHashMap<String, Any?>()

    fun put(name: String, value: Any?): DebugInfo {
        values[name] = value
        return this
    }

    fun describe(): String = values.entries.joinToString("\n") { "${it.key}: ${it.value}" }
}
