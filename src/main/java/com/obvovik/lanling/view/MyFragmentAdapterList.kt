/*
 * A singleton function object: each call to invoke builds and returns a new, empty, mutable
 * fragment list, so callers never share one list.
 */
package com.obvovik.lanling.view

import androidx.fragment.app.Fragment

object MyFragmentAdapterList : () -> MutableList<Fragment> {
    override fun invoke(): MutableList<Fragment> {
        return java.util.ArrayList()
    }
}
