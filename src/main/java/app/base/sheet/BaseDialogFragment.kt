/*
 * Provides a dialog fragment base that passes its lifecycle to a ComponentManager of registered
 * VisibleComponents and holds startup-dependent hooks until app startup reports initialized.
 * Pause, stop, resume and destroy go to componentManager before the superclass call. onViewReady
 * and onVisibilityChanged run either at once or through runWhenInitialized. Dismissing,
 * cancelling, or calling show on an instance that is already added all notify the single
 * DismissListener, and each onDismiss callback asks PriorityDialogManager to show its next dialog.
 * Subclasses override the empty open hooks rather than the lifecycle methods.
 */
package app.base.sheet

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.core.ComponentManager as StartupManager
import app.util.ViewUtils
import com.obvovik.lanling.widget.prioritydialog.PriorityDialogManager
import visibility.ComponentManager
import visibility.ComponentRegistry
import visibility.VisibleComponent

// Callbacks that depend on app startup run at once when it is done, otherwise once it finishes.
open class BaseDialogFragment : DialogFragment(), ComponentRegistry {
    /**
     * Only one listener is kept; setOnDismissListener replaces it.
     */
    private var dismissListener: DismissListener? = null
    /**
     * Counts onStart calls, so the first start (count goes from 0 to 1) can be told apart from
     * later ones.
     */
    private var startCount = 0
    /**
     * Counts onResume calls: the first resume takes it from 0 to 1 and gives first = true, and the
     * second makes it 2 and gives false.
     */
    private var resumeCount = 0
    /**
     * Receives the visibility and destroy events sent by the lifecycle methods below; it is
     * public, so callers reach the same manager that addComponent fills.
     */
    val componentManager = ComponentManager()
    override fun addComponent(component: VisibleComponent) {
        componentManager.addComponent(component)
    }

    /**
     * The listener is notified only after super.dismiss() has started removing the fragment.
     */
    override fun dismiss() {
        super.dismiss()
        dismissListener?.onDismiss()
    }

    /**
     * Uses the same dismiss-then-notify order as dismiss(), but is open, so a subclass can change
     * it without touching dismiss(); show() calls it for an instance that is already added.
     */
    open fun notifyDismiss() {
        super.dismiss()
        dismissListener?.onDismiss()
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

    /**
     * Cancel dismisses through the DialogFragment dismissal, which does not notify, then notifies
     * the listener, so a cancel reaches it once, as notifyDismiss() does.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.dismiss()
        dismissListener?.onDismiss()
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

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Whatever triggered the dismissal, the shared PriorityDialogManager is asked to show its
        // next dialog after the superclass has handled it.
        PriorityDialogManager.instance.showNext();
    }

    override fun onHiddenChanged(hidden: Boolean) {
        logLifecycle("onHiddenChanged")
        super.onHiddenChanged(hidden)
    }

    override fun onPause() {
        // Components hear of the partial hide before the superclass pause runs.
        componentManager.dispatchPartiallyInvisible()
        logLifecycle("onPause")
        super.onPause()
    }

    override fun onResume() {
        // Components are told of visibility before super.onResume; onVisibilityChanged then
        // receives whether this is the first resume.
        componentManager.dispatchVisibleFromTotallyInvisible()
        logLifecycle("onResume")
        super.onResume()

        val first  = ++resumeCount == 1
        if (StartupManager.getInstance().isInitialized) {
            onVisibilityChanged(first)
        } else {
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
        if (!StartupManager.getInstance().isInitialized) {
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

        // onViewReady runs once per created view; if startup is still pending it runs later, only
        // while the view captured now is still the fragment's current view.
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

    fun setOnDismissListener(listener: DismissListener?) {
        // Passing null clears the listener, and later dismissals then notify nobody.
        dismissListener = listener
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        logLifecycle("setUserVisibleHint  $isVisibleToUser")
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // An instance that is already added is dismissed, with the listener notified, instead of
        // being shown again; a second show call therefore closes it rather than adding another
        // copy.
        if (isAdded) {
            notifyDismiss()
        } else {
            super.show(manager, tag)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        logLifecycle("onCreateDialog")
        // Builds a plain Dialog with this fragment's theme; requireContext throws if the fragment
        // is not attached.
        val dialog: Dialog = Dialog(requireContext(), theme)
        return dialog
    }

    fun logLifecycle( name: String) {
        // Simple class name; computed but not logged
        val parts = javaClass.name.split("\\.".toRegex()).toTypedArray()
        val className = parts[parts.size - 1]
    }

    /**
     * Runs once the view exists and startup has finished; the base version only forwards, so a
     * subclass that overrides this without calling super skips
     * onViewCreatedSafelyAfterAppFinishInit.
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



    /**
     * Fired by dismiss(), notifyDismiss(), onCancel, and by show() on an instance that is already
     * added.
     */
    interface DismissListener {
        fun onDismiss()
    }

    private fun deferredViewCreated(view: View, savedInstanceState: Bundle?) {
        StartupManager.getInstance().runWhenInitialized {
            // This is an identity check: if onDestroyView ran in the meantime, this.view is null
            // or a newer view, so the stale view gets no onViewReady.
            if (this.view === view) {
                onViewReady(view, savedInstanceState)
            }
        }
    }

    private fun deferredResume(flag: Boolean) {
        // Passes the first-resume flag captured at resume time, even if the fragment has paused
        // again before startup finishes.
        StartupManager.getInstance().runWhenInitialized {
            onVisibilityChanged(flag);
        }
    }

    private fun deferredStart(flag: Boolean) {
        StartupManager.getInstance().runWhenInitialized {
        }
    }

    private fun deferredCreate(savedInstanceState: Bundle?) {
        StartupManager.getInstance().runWhenInitialized {
        }
    }

    /**
     * Called after each resume, with true only for the first resume of this instance; the base
     * version is empty.
     */
    open fun onVisibilityChanged(flag: Boolean) {

    }

    open fun onViewDestroyed() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The subclass hook runs after the superclass has torn the view down.
        onViewDestroyed()
    }

    companion object {
        init {
            // Runs once when the class is initialized, before any instance exists, and turns on
            // AppCompat vector drawables from resources for the whole process.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }


}
