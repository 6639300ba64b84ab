/*
 * A predicate over gifts that matches only the gift equal to item; on a match it also stores that
 * gift as the fragment's selectedGift.
 */
package com.obvovik.lanling.feature.gift.fragment

import app.gift.fragment.BaseGiftListFragment
import com.obvovik.lanling.feature.gift.model.Gift

class UpdateForSelectGiftFilter(val fragment: BaseGiftListFragment<Gift>, val item: Gift) : (Gift) -> Boolean {
    override fun invoke(it: Gift): Boolean {
        return (it == item).also { select ->
            if (select) fragment.selectedGift = it
        }
    }
}
