package app.util.android

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * Gives an activity's fragments the back press before the activity: the top-most visible fragment
 * that implements [OnBackPressListener] and consumes it wins (nested fragments first); otherwise a
 * non-empty fragment back stack is popped. Answers whether the press was used.
 */
object BackPressHelper {

    /** A fragment that wants the back press; true when it used it. */
    interface OnBackPressListener {
        fun onBackPressed(): Boolean
    }

    @JvmStatic
    fun handleBackPressed(activity: Activity?): Boolean {
        val fragmentActivity = activity as? FragmentActivity ?: return false
        if (fragmentActivity.isFinishing) return false
        return handle(fragmentActivity.supportFragmentManager)
    }

    @JvmStatic
    fun handleBackPress(activity: Activity?): Boolean = handleBackPressed(activity)

    @JvmStatic
    fun handle(activity: Activity?): Boolean = handleBackPressed(activity)

    private fun handle(manager: FragmentManager): Boolean {
        for (fragment in manager.fragments.asReversed()) {
            if (!fragment.isAdded || !fragment.isVisible) continue
            if (handle(fragment.childFragmentManager)) return true
            if (fragment is OnBackPressListener && fragment.onBackPressed()) return true
        }
        if (manager.backStackEntryCount > 0 && !manager.isStateSaved) {
            manager.popBackStack()
            return true
        }
        return false
    }
}
