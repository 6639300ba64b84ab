/*
 * Base activity that routes each lifecycle callback through debug logging, visibility dispatch to
 * components registered with addComponent, and subclass hooks. The subclass hooks for create,
 * start and resume run only once the app-wide ComponentManager reports it is initialized.
 * onCreate, onStart and onResume do their own work at once, then run the matching private
 * doOn…AfterAppFinishInit step directly or hand it to runWhenInitialized; that step calls the
 * protected …SafelyAfterAppFinishInit hook. onStart and onStop move a shared FloatingView between
 * activity roots, and onResume, onStop and onDestroy write into ActivityTracker.
 */
package app.base.sheet

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.PersistableBundle
import android.util.Log
import android.view.ViewGroup
import app.analytics.Analytics
import app.coin.charge.dialog.IDependencyProvider
import app.core.ActivityTracker
import app.core.ComponentManager
import app.push.PushAgentProvider
import com.imuxuan.floatingview.FloatingView
import logging.LogEvent
import app.ui.statusbar.StatusBarHelper
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.ViewCompat
import visibility.ComponentRegistry
import visibility.VisibleComponent
import java.lang.ref.WeakReference

abstract class BaseActivity : AppCompatActivity(), ComponentRegistry, IDependencyProvider {
    private val componentContainer = visibility.ComponentManager()
    private val lifecycleCallbacks = LifecycleCallbacks()

    /**
     * if you are xxxxactivity that extends BaseActivity or ToolBarActivity, need add some flag before setContentView()
     * for example:
     * <pre>
     * setDarkStatusBar();
     * isTranslucent = true;
     * setContentView(R.layout.activity_common_react);
    </pre> *
     */

    /**
     * if return false need to override in subclass for example (method two):
     * <pre>
     * setTranslucent(); // contain three steps
     * setContentView(R.layout.activity_common_react);
    </pre> *
     *
     * @return default false
     */
    var isTranslucent = false

    /**
     * These count the onStart and onResume calls over this instance's life. A value of exactly 1
     * marks the first start or resume, so a second resume after a pause (count 2) reports false.
     */
    var startCount: Int = 0
    var resumeCount: Int = 0

    /**
     * Registered components get visible, partially invisible and totally invisible notices from
     * onResume, onPause and onStop, a separate notice from onRestart, and a destroy notice from
     * onDestroy.
     */
    override fun addComponent(component: VisibleComponent) {
        componentContainer.addComponent(component)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (DEBUG) {
            showStatus("onActivityResult")
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (DEBUG) {
            showStatus("onCreate")
        }
        // Set before super.onCreate, so the request is in place before the superclass creates the
        // activity. Subclasses opt out by overriding isSetRequestedOrientationPortrait.
        if (isSetRequestedOrientationPortrait) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        super.onCreate(savedInstanceState)
        // While initialization is pending, the runnable captures the saved bundle and delivers it
        // later, so the subclass hook may run after onCreate has returned.
        if (ComponentManager.getInstance().isInitialized) {
            doOnCreateAfterAppFinishInit(savedInstanceState)
        } else {
            ComponentManager.getInstance().runWhenInitialized(Runnable { doOnCreateAfterAppFinishInit(savedInstanceState) })
        }
    }

    private fun doOnCreateAfterAppFinishInit(savedInstanceState: Bundle?) {
        if (DEBUG) {
            showStatus("onCreateSafelyAfterAppFinishInit")
            // This debug-only set records the simple name of each activity whose deferred creation
            // step ran.
            activityNameSet.add(javaClass.simpleName)
        }
        // The push agent is told about creation before the subclass hook runs;
        // doOnResumeAfterAppFinishInit keeps the same order.
        PushAgentProvider.getPushAgent().onCreate(this)
        onCreateSafelyAfterAppFinishInit(savedInstanceState)
    }

    /**
     * Defaults to true; override it to return false when the activity must not be forced to
     * portrait.
     */
    protected open val isSetRequestedOrientationPortrait: Boolean
        get() = true

    /**
     * Empty hook for subclasses, run either inside onCreate or later, once the app is initialized.
     */
    protected open fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {

    }

    override fun onDestroy() {
        if (DEBUG) {
            showStatus("onDestroy")
        }
        super.onDestroy()

        // Components hear of destruction after the superclass finishes. The tracker's current
        // activity is then cleared, whichever activity it pointed to.
        componentContainer.dispatchDestroy()
        ActivityTracker.getInstance().currentActivity = null
    }

    override fun onNewIntent(intent: Intent?) {
        if (DEBUG) {
            showStatus("onNewIntent")
        }
        super.onNewIntent(intent)
    }

    override fun onPause() {
        if (DEBUG) {
            showStatus("onPause")
        }
        super.onPause()
        // A pause counts only as partial invisibility; full invisibility is dispatched in onStop.
        componentContainer.dispatchPartiallyInvisible()
        // Each pause and each resume sends a lifecycle analytics event to the ut target, with page
        // set to the activity's simple class name.
        val logEvent = LogEvent("lifecycle")
        logEvent.putParam("page", javaClass.simpleName)
        logEvent.addTarget("ut")
        Analytics.getInstance()
        logEvent.send("ut")
    }

    override fun onRestart() {
        if (DEBUG) {
            showStatus("onRestart")
        }
        super.onRestart()
        // A return from onStop is reported on its own; the onResume that follows still dispatches
        // visible.
        componentContainer.dispatchVisibleFromTotallyInvisible()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        if (DEBUG) {
            showStatus("onRestoreInstanceState")
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle, persistentState: PersistableBundle) {
        if (DEBUG) {
            showStatus("onRestoreInstanceState")
        }
        super.onRestoreInstanceState(savedInstanceState, persistentState)
    }

    override fun onResume() {
        if (DEBUG) {
            showStatus("onResume")
        }
        super.onResume()
        componentContainer.dispatchVisible()

        // The tracker gets only a weak reference, so this entry alone does not keep a finished
        // activity in memory.
        ActivityTracker.getInstance().startedActivity = WeakReference(this)

        val logEvent = LogEvent("lifecycle")
        logEvent.putParam("page", javaClass.simpleName)
        logEvent.addTarget("ut")
        Analytics.getInstance()
        logEvent.send("ut")
        // Example: the first resume moves the count from 0 to 1 and passes true; a later resume
        // makes it 2 and passes false. The flag is fixed here, so a deferred runnable sees the
        // value of the resume that queued it.
        resumeCount += 1
        val isFirstTimeResume = resumeCount == 1
        if (ComponentManager.getInstance().isInitialized) {
            doOnResumeAfterAppFinishInit(isFirstTimeResume)
        } else {
            ComponentManager.getInstance().runWhenInitialized(Runnable { doOnResumeAfterAppFinishInit(isFirstTimeResume) })
        }
    }

    private fun doOnResumeAfterAppFinishInit(isFirstTimeResume: Boolean) {
        if (DEBUG) {
            showStatus("onResumeSafelyAfterAppFinishInit")
        }
        PushAgentProvider.getPushAgent().onResume(this)
        onResumeSafelyAfterAppFinishInit(isFirstTimeResume)
    }


    /**
     * Empty hook for subclasses; isFirstTimeResume is true only for the call queued by the first
     * onResume.
     */
    protected open fun onResumeSafelyAfterAppFinishInit(isFirstTimeResume: Boolean) {

    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (DEBUG) {
            showStatus("onSaveInstanceState")
        }
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        if (DEBUG) {
            showStatus("onStart")
        }
        super.onStart()
        // Counted the same way as resumeCount: the first start yields true, and any start after
        // onRestart yields false.
        startCount += 1
        val isFirstTimeStart = startCount == 1

        if (ComponentManager.getInstance().isInitialized) {
            doOnStartAfterAppFinishInit(isFirstTimeStart)
        } else {
            ComponentManager.getInstance().runWhenInitialized(Runnable { doOnStartAfterAppFinishInit(isFirstTimeStart) })
        }
    }

    private fun doOnStartAfterAppFinishInit(isFirstTimeStart: Boolean) {
        if (DEBUG) {
            showStatus("onStartSafelyAfterAppFinishInit")
        }
        // The floating view is one shared object, so whichever activity starts last claims it.
        val floatingView = FloatingView.get()
        // Move the floating view into this activity's layout
        run {
            val layout = floatingView.getActivityRoot(this)
            val magnetView = floatingView.mEnFloatingView
            if (layout != null && magnetView != null) {
                // The view is moved only when it sits elsewhere. It is first removed from the
                // recorded container and then from any other parent, because a view that has a
                // parent cannot be added to a second ViewGroup.
                if (magnetView.parent !== layout) {
                    if (floatingView.container != null && floatingView.mEnFloatingView.parent === floatingView.container) {
                        floatingView.container?.removeView(floatingView.mEnFloatingView)
                    }
                    if (floatingView.mEnFloatingView.parent != null) {
                        (floatingView.mEnFloatingView.parent as ViewGroup).removeView(floatingView.mEnFloatingView)
                    }
                    floatingView.mContainer = WeakReference(layout)
                    floatingView.container?.addView(floatingView.mEnFloatingView)
                }
            } else {
                // With no root or no view, only the root, possibly null, is recorded as the
                // container.
                floatingView.mContainer = WeakReference(layout)
            }
        }
        onStartSafelyAfterAppFinishInit(isFirstTimeStart)
    }

    protected open fun onStartSafelyAfterAppFinishInit(isFirstTimeStart: Boolean) {

    }

    override fun onStop() {
        if (DEBUG) {
            showStatus("onStop")
        }
        super.onStop()
        componentContainer.dispatchTotallyInvisible()

        val floatingView = FloatingView.get()
        // Detach the floating view from this activity's layout
        run {
            val layout = floatingView.getActivityRoot(this)
            val magnetView = floatingView.mEnFloatingView
            if (magnetView != null && layout != null && ViewCompat.isAttachedToWindow(magnetView)) {
                layout.removeView(floatingView.mEnFloatingView)
            }
            // A newly started activity's onStart runs before the old activity's onStop. Once that
            // activity has claimed the view, container no longer equals this root, and its
            // container is left in place.
            if (floatingView.container === layout) {
                floatingView.mContainer = null
            }
        }

        // The stopped activity is stored, weakly held, as the tracker's current activity;
        // onDestroy later clears it.
        ActivityTracker.getInstance().currentActivity = WeakReference(this)
    }

    protected fun setLightStatusBar() {
        StatusBarHelper.setLightStatusBar(this)
    }

    protected fun setDarkStatusBar() {
        StatusBarHelper.setDarkStatusBar(this)
    }

    /**
     * Applies the translucent status bar and records this in isTranslucent; call it before
     * setContentView, as the comments above describe.
     */
    fun setTranslucent() {
        StatusBarHelper.setTranslucent(this)
        this.isTranslucent = true
    }

    /**
     * Logs under the cp-lifecycle tag the last dot-separated segment of the class name, then the
     * status and the activity's toString. For class app.x.MainActivity and status onStart, the
     * line begins with MainActivity onStart.
     */
    fun showStatus(status: String?) {
        val s = this.javaClass.name.split("\\.".toRegex()).toTypedArray()
        val str = String.format("%s %s %s", s[s.size - 1], status, this)
        Log.d("cp-lifecycle", str)
    }

    private inner class LifecycleCallbacks

    companion object {

        /**
         * Shared by all activities; names are added only while DEBUG is true.
         */
        var activityNameSet = HashSet<String>()

        /**
         * Every showStatus call in this class is gated by this flag. It is false by default, so no
         * lifecycle lines are logged.
         */
        var DEBUG = false

        /**
         * Runs once, when the companion is first initialized, and turns on AppCompat's loading of
         * vector drawables from resources.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }
}
