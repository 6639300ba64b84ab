package app.sticker

import androidx.annotation.DrawableRes

/**
 * One face sticker (prop) of the beauty panel: its icon, the path of its effect bundle under the
 * assets ("" for the entry that clears the sticker) and its name.
 */
data class StickerModel(
    @DrawableRes val iconRes: Int,
    val bundlePath: String,
    val name: String
)
