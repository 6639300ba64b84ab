/*
 * Holds shared sticker presets: two tiger stickers and a "none" entry.
 */
package app.live.room

import app.sticker.StickerModel
import com.bellenor.coudui.R

/**
 * 预制道具
 *
 */
object StickerPresets {
    @JvmField
    val tigerWhite = StickerModel(R.drawable.fashi, "sticker/tiger_bai.bundle", "tiger_bai")

    @JvmField
    val tigerYellow = StickerModel(R.drawable.fashi, "sticker/tiger_huang.bundle", "tiger_huang")

    /**
     * The "none" entry uses an empty bundle path and its own delete icon.
     */
    @JvmField
    val noSticker = StickerModel(R.drawable.ic_delete_all, "", "none")

}
