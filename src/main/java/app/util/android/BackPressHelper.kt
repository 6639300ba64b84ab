package app.util.android

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * Gives the fragments of a screen the back press before the screen itself: the topmost visible
 * fragment whose own (child) back stack is not empty pops it.
 */
object BackPressHelper {

    /** True when a fragment took the back press, so the activity must not handle it. */
    @JvmStatic
    fun handleBackPressed(activity: Activity?): Boolean {
        if (activity !is FragmentActivity) {
            return false
        }
        return handle(activity.supportFragmentManager)
    }

    private fun handle(manager: FragmentManager): Boolean {
        // Later fragments are drawn over earlier ones, so the last visible one is asked first.
        for (fragment in manager.fragments.asReversed()) {
            if (!fragment.isAdded || !fragment.isVisible) {
                continue
            }
            val children = fragment.childFragmentManager
            if (handle(children)) {
                return true
            }
            if (children.backStackEntryCount > 0) {
                children.popBackStack()
                return true
            }
        }
        return false
    }
}
