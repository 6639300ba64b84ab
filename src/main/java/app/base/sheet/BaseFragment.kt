/*
 * Base bottom sheet fragment that logs each lifecycle callback under the cp-lifecycle tag and
 * forwards visibility changes to components registered through addComponent. Its resume and
 * view-creation subclass hooks run only once the app-wide ComponentManager is initialized. The
 * show overloads set the private shownAsDialog flag, and onCreate reads it. A fragment added any
 * other way, such as a pager page, has showsDialog turned off and behaves as an ordinary fragment.
 * Subclasses plug in through the protected SafelyAfterAppFinishInit hooks, onDestroyViewSafely and
 * the onFirstShow, onVisible and refresh hooks.
 */
package app.base.sheet

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.core.ComponentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.util.ViewUtils
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import visibility.ComponentRegistry
import visibility.VisibleComponent

open class BaseFragment : BottomSheetDialogFragment(), ComponentRegistry {

    interface OnDestroyListener {
        fun onDestroyed()
    }

    /**
     * Called from onDestroy after components have been told of destruction and before the
     * superclass's onDestroy.
     */
    var onDestroyListener: OnDestroyListener? = null

    private var startCount = 0
    private var resumeCount = 0

    /** Closes the sheet if it is showing; allowed after the state is saved, as callers close it from event handlers. */
    open fun dismissDialog() {
        if (isAdded) dismissAllowingStateLoss()
    }

    /**
     * Unlike BaseActivity.showStatus, this is not gated by a debug flag. Every call logs the last
     * segment of the class name, the status and the fragment's toString.
     */
    fun logLifecycle(status: String?) {
        val s = this.javaClass.name.split("\\.".toRegex()).toTypedArray()
        val str = String.format("%s %s %s", s[s.size - 1], status, this)
        Log.d("cp-lifecycle", str)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        logLifecycle("onActivityCreated")
        super.onActivityCreated(savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        logLifecycle("onActivityResult")
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAttachFragment(childFragment: Fragment) {
        logLifecycle("onAttachFragment")
        super.onAttachFragment(childFragment)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        logLifecycle("onViewStateRestored")
        super.onViewStateRestored(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        logLifecycle("onCreate")
        // The showsDialog decision below runs after super.onCreate and only on first creation.
        // After recreation shownAsDialog is not restored and would read false, so whatever the
        // superclass set stands.
        super.onCreate(savedInstanceState)
        // A page (ViewPager2 adds pages by tag, without a container) is no dialog; only the show calls make one.
        if (savedInstanceState == null && !shownAsDialog) showsDialog = false
        if (ComponentManager.getInstance().isInitialized) {
            onCreateAfterAppFinishInit()
        } else {
            ComponentManager.getInstance().runWhenInitialized(Runnable { onCreateAfterAppFinishInit() })
        }

    }

    /**
     * Only logs; the deferred create step calls no subclass hook.
     */
    private fun onCreateAfterAppFinishInit() {
        logLifecycle("onCreateSafelyAfterAppFinishInit")

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        logLifecycle("onCreateView")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        // Order here: components hear of destruction first, then the listener, then ViewUtils, and
        // only then the superclass.
        componentContainer.dispatchDestroy()
        if (onDestroyListener != null) {
            onDestroyListener!!.onDestroyed()
        }
        logLifecycle("onDestroy")
        ViewUtils.onFragmentDestroy(this)
        super.onDestroy()

    }

    override fun onHiddenChanged(hidden: Boolean) {
        logLifecycle("onHiddenChanged  $hidden")
        super.onHiddenChanged(hidden)
    }

    override fun onPause() {
        // Components are notified before the superclass pauses, the reverse of BaseActivity's
        // order.
        componentContainer.dispatchPartiallyInvisible()

        logLifecycle("onPause")
        super.onPause()
    }

    override fun onResume() {
        logLifecycle("onResume")
        super.onResume()
        componentContainer.dispatchVisible()

        // Example: the first onResume makes resumeCount 1 and passes true, and each later one
        // passes false. The flag is captured now, so it holds even if the hook runs later.
        resumeCount += 1
        val isFirstTimeResume = resumeCount == 1
        if (ComponentManager.getInstance().isInitialized) {
            logLifecycle("onResumeSafelyAfterAppFinishInit")
            onResumeSafelyAfterAppFinishInit(isFirstTimeResume)
        } else {
            ComponentManager.getInstance().runWhenInitialized(Runnable {
                logLifecycle("onResumeSafelyAfterAppFinishInit")
                onResumeSafelyAfterAppFinishInit(isFirstTimeResume)
            })
        }

    }

    /**
     * Empty hook for subclasses, preceded by a log line whether it runs at once or from
     * runWhenInitialized.
     */
    protected open fun onResumeSafelyAfterAppFinishInit(isFirstTimeResume: Boolean) {}

    /** Hook for a page shown for the first time (e.g. a tab picked first); nothing by default. */
    open fun onFirstShow() {}

    /** Hook for a page coming into view again (e.g. its tab picked); nothing by default. */
    open fun onVisible() {}

    /** Reloads what the fragment shows; list pages (the moment tabs) override it. */
    open fun refresh() {}
    override fun onSaveInstanceState(outState: Bundle) {
        logLifecycle("onSaveInstanceState")
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        logLifecycle("onStart")
        super.onStart()
        startCount += 1
        val isFirstTimeStart = startCount == 1
        if (ComponentManager.getInstance().isInitialized) {
            logLifecycle("onStartSafelyAfterAppFinishInit")
        } else {
            ComponentManager.getInstance().runWhenInitialized(Runnable {
                logLifecycle("onStartSafelyAfterAppFinishInit")
            })
        }
    }

    override fun onStop() {
        // Total invisibility is dispatched before the superclass stops.
        componentContainer.dispatchTotallyInvisible()
        logLifecycle("onStop")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        logLifecycle("onViewCreated")
        super.onViewCreated(view, savedInstanceState)

        if (ComponentManager.getInstance().isInitialized) {
            doOnViewCreatedAfterAppFinishInit(view, savedInstanceState)
        } else {
            // The view and the bundle are captured by the runnable, which runs only while that view
            // is still the fragment's current view.
            ComponentManager.getInstance().runWhenInitialized(Runnable { if (this.view === view) doOnViewCreatedAfterAppFinishInit(view, savedInstanceState) })
        }

    }

    private fun doOnViewCreatedAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        logLifecycle("doOnViewCreatedAfterAppFinishInit")
        // Records the simple class name in the shared BaseFragment2.tags before the subclass hook
        // runs.
        BaseFragment2.tags.add(javaClass.simpleName)
        onViewCreatedSafelyAfterAppFinishInit(view, savedInstanceState)
    }

    /**
     * Empty hook for subclasses; when deferred, it receives the same view and bundle that
     * onViewCreated got.
     */
    protected open fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        logLifecycle("setUserVisibleHint  $isVisibleToUser")
        super.setUserVisibleHint(isVisibleToUser)
    }

    companion object {

        /**
         * Runs once, when the companion is first initialized, enabling AppCompat's vector
         * drawables from resources; BaseActivity's companion does the same.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onDestroyViewSafely()
    }

    /**
     * Empty hook for subclasses, called after the superclass's onDestroyView.
     */
    protected open fun onDestroyViewSafely() {

    }

    // When already added, show the existing dialog instead of adding the fragment again
    override fun show(manager: FragmentManager, tag: String?) {
        // When already added, the dialog is shown again instead of adding the fragment a second
        // time, which would throw.
        if (isAdded) {
            dialog?.show()
        } else {
            // Set before super.show, so the flag is already true when onCreate later decides
            // whether showsDialog stays on.
            shownAsDialog = true
            super.show(manager, tag)
        }
    }

    /**
     * Marks the fragment as a dialog and returns the superclass's result for the transaction.
     */
    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        shownAsDialog = true
        return super.show(transaction, tag)
    }

    /**
     * The superclass commits at once here, so onCreate may run inside this call; the flag is
     * therefore set first.
     */
    override fun showNow(manager: FragmentManager, tag: String?) {
        shownAsDialog = true
        super.showNow(manager, tag)
    }

    /**
     * Stays false for fragments added without a show call.
     */
    private var shownAsDialog = false

    private val componentContainer = visibility.ComponentManager()

    /**
     * Components registered here receive the dispatches from onResume, onPause, onStop and
     * onDestroy.
     */
    override fun addComponent(component: VisibleComponent) {
        componentContainer.addComponent(component)
    }
}
