package app.topic.search

object ToStringMapper : v1.b.e0.i<CharSequence, String> {
    override fun apply(t: CharSequence): String {
        // Copies the editable text so later edits do not change an emitted keyword.
        return t.toString()
    }
}
