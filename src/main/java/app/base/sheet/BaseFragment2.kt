/*
 * Gives plain fragments a base that passes lifecycle events to a ComponentManager of registered
 * VisibleComponents and postpones startup-dependent hooks until app startup is initialized.
 * onViewReady runs from onViewCreated and onVisibilityChanged runs from onStart, each either at
 * once or through runWhenInitialized. Resume, pause, stop and destroy are dispatched to
 * componentManager. Resume goes after its superclass call, while pause, stop and destroy go before
 * theirs. Subclasses override the empty open hooks.
 */
package app.base.sheet

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import app.core.ComponentManager as StartupManager
import app.util.ViewUtils
import visibility.ComponentManager
import visibility.ComponentRegistry
import visibility.VisibleComponent

// Callbacks that depend on app startup run at once when it is done, otherwise once it finishes.
open class BaseFragment2 : Fragment(), ComponentRegistry {

    /**
     * Counts resumes; it is public, so outside code can read it, and resetting it to 0 makes the
     * next resume count as the first again.
     */
    var resumeCount = 0
    /**
     * Counts starts: the first start (0 to 1) gives onVisibilityChanged true, and every later
     * start gives false.
     */
    private var startCount = 0

    /**
     * Receives the events dispatched by the lifecycle methods below, and holds the components that
     * addComponent registers.
     */
    val componentManager = ComponentManager()



    override fun addComponent(component: VisibleComponent) {
        componentManager.addComponent(component)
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


    override fun onCreate(savedInstanceState: Bundle?) {
        logLifecycle("onCreate")
        super.onCreate(savedInstanceState)
        // Creation work is registered only while startup is unfinished; once startup is done,
        // nothing extra runs here.
        if (!StartupManager.getInstance().isInitialized) {
            deferredCreate(savedInstanceState)
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        logLifecycle("onCreateView")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        // Components get the destroy event first, then ViewUtils.unbind runs on this fragment, and
        // the superclass tears down last.
        componentManager.dispatchDestroy()
        logLifecycle("onDestroy")
        ViewUtils.unbind(this)
        super.onDestroy()
    }


    override fun onHiddenChanged(hidden: Boolean) {
        logLifecycle("onHiddenChanged  $hidden")
        super.onHiddenChanged(hidden)
    }

    override fun onPause() {
        // Components hear of the partial hide before the superclass pause runs.
        componentManager.dispatchPartiallyInvisible()
        logLifecycle("onPause")
        super.onPause()
    }

    override fun onResume() {
        logLifecycle("onResume")
        super.onResume()
        // Unlike pause and stop, visibility reaches components only after super.onResume has run.
        componentManager.dispatchVisible()
        val first  = ++resumeCount == 1
        if (!StartupManager.getInstance().isInitialized) {
            deferredResume(first)
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        logLifecycle("onSaveInstanceState")
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        logLifecycle("onStart")
        super.onStart()
        val first = ++startCount == 1
        // The visibility hook is driven by start, not by resume: on the first start with startup
        // done, onVisibilityChanged(true) is called at once.
        if (StartupManager.getInstance().isInitialized) {
            onVisibilityChanged(first)
        } else {
            deferredStart(first)
        }
    }

    override fun onStop() {
        // Components get the full-hide event before super.onStop.
        componentManager.dispatchTotallyInvisible()
        logLifecycle("onStop")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        logLifecycle("onViewCreated")
        super.onViewCreated(view, savedInstanceState)

        // If startup is pending, onViewReady runs later, only while the view captured here is
        // still the fragment's current view.
        if (StartupManager.getInstance().isInitialized) {
            onViewReady(view, savedInstanceState)
        } else {
            deferredViewCreated(view, savedInstanceState)
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        logLifecycle("onViewStateRestored")
        super.onViewStateRestored(savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        logLifecycle("setUserVisibleHint  $isVisibleToUser")
        super.setUserVisibleHint(isVisibleToUser)
    }


     fun logLifecycle(name: String) {
        // Simple class name; computed but not logged
        val parts = javaClass.name.split("\\.".toRegex()).toTypedArray()
        val className = parts[parts.size - 1]
    }

    /**
     * Runs once the view exists and startup has finished; a subclass that overrides this without
     * calling super skips onViewCreatedSafelyAfterAppFinishInit.
     */
    open fun onViewReady(view: View, savedInstanceState: Bundle?) { // 显示UI
        onViewCreatedSafelyAfterAppFinishInit(view, savedInstanceState)
    }

    /**
     * Same moment as onViewReady (the view exists and app startup has finished); subclasses
     * override whichever of the two they use.
     */
    open fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
    }



    private fun deferredViewCreated(view: View, savedInstanceState: Bundle?) {
        StartupManager.getInstance().runWhenInitialized {
            // This is an identity check: if the view was destroyed or replaced before startup
            // finished, this.view is null or a newer view, and nothing runs for the stale one.
            if (this.view === view) {
                onViewReady(view, savedInstanceState)
            }
        }
    }

    private fun deferredResume(flag: Boolean) {
        StartupManager.getInstance().runWhenInitialized {

        }
    }

    private fun deferredStart(flag: Boolean) {
        StartupManager.getInstance().runWhenInitialized {
            // Uses the flag captured in onStart, so a first start that happened while startup was
            // pending still reports true when this runs.
            onVisibilityChanged(flag)
        }
    }

    private fun deferredCreate(savedInstanceState: Bundle?) {
        StartupManager.getInstance().runWhenInitialized {

        }
    }

    /**
     * Empty hook called after each start, with true only on this instance's first start.
     */
    open fun onVisibilityChanged(first: Boolean) {

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object {
        /**
         * Always null; it is declared as a nullable BaseFragment2 constant.
         */
        val emptyInstance: BaseFragment2? = null

        /**
         * A single set shared by all instances and subclasses for the life of the process; a tag
         * added twice is stored once.
         */
        val tags = HashSet<String>()
        init {
            // Runs once at class initialization and turns on AppCompat vector drawables from
            // resources for the whole process.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }


}
