package app.tab.adapter

/**
 * Supplies the text shown for a tab.
 */
interface TabTitleProvider {

    fun getTitle(): CharSequence
}
