package app.profile.model

import m1.a.a.k.d.d

/**
 * 名字
 */
class NameItem(val name: String) : d {

    /**
     * Shares view type 0 with the other profile items.
     */
    override fun getViewType(): Int {
        return 0
    }
}
