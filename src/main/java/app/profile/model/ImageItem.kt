package app.profile.model

import m1.a.a.k.d.d

/**
 * 图片
 */
class ImageItem(val image: String) : d {

    /**
     * Every item here reports view type 0, so a list mixing these item kinds draws them all with
     * one type.
     */
    override fun getViewType(): Int {
        return 0
    }
}
