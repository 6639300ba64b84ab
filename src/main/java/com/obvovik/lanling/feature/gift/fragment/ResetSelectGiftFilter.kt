/*
 * A predicate over gifts that answers false for every gift, so it matches nothing.
 */
package com.obvovik.lanling.feature.gift.fragment

import com.obvovik.lanling.feature.gift.model.Gift

object ResetSelectGiftFilter : (Gift) -> Boolean {
    override fun invoke(it: Gift): Boolean {
        return false
    }
}
