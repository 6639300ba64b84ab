/*
 * Supplies a new, empty mutable fragment list each time it is invoked.
 */
package com.obvovik.lanling.feature.room.adapter

import androidx.fragment.app.Fragment

object FragmentListFactory : () -> MutableList<Fragment> {
    override fun invoke(): MutableList<Fragment> {
        return mutableListOf()
    }
}
