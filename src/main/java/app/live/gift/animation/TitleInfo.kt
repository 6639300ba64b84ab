package app.live.gift.animation

import app.tab.adapter.TabTitleProvider

data class TitleInfo(
    override val title: CharSequence,
    val type: String
) : TabTitleProvider
