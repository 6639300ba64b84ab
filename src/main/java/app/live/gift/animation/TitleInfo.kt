/*
 * Holds a tab title and a type. The getter is renamed for the JVM so the property's generated
 * getter does not clash with the overridden getTitle.
 */
package app.live.gift.animation

import app.tab.adapter.TabTitleProvider

data class TitleInfo(
    @get:JvmName("titleText") val title: CharSequence,
    val type: String
) : TabTitleProvider {
    override fun getTitle(): CharSequence = title
}
