/*
 * Process-wide lifecycle callback that tracks the resumed activity, a FragmentActivity chosen
 * while no video call screen is up, whether that activity's class is in the foreground, and
 * whether a video call screen is active. onActivityResumed sets these values and runs a queued
 * pendingAction when the tracked class resumes. onActivityStopped and onActivityDestroyed clear
 * them. The values only change once this object is registered as the Application's lifecycle
 * callback.
 */
package app.activity.tracker

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.obvovik.lanling.feature.videocall.activity.VideoCallActivity
import androidx.fragment.app.FragmentActivity

@SuppressLint("StaticFieldLeak")
object ActivityTracker : Application.ActivityLifecycleCallbacks {

    var appCompatActivity: FragmentActivity? = null

    var appVisible = false

    var currentActivity: Activity? = null

    /**
     * Runs at most once, the next time an activity of the tracked class resumes, and is then
     * cleared.
     */
    var pendingAction: (() -> Unit)? = null

    var videoCallActive = false

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activity::class.java == VideoCallActivity::class.java) {
            videoCallActive = false
        }
        // Destroying the tracked instance also ends any video call state, so the next resume can
        // choose a new activity.
        if (activity == appCompatActivity) {
            appCompatActivity = null
            videoCallActive = false
        }
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
        if (!videoCallActive) {
            if (activity::class.java == VideoCallActivity::class.java) {
                videoCallActive = true
            } else {
                // A resumed activity that is not a FragmentActivity sets this to null, which
                // pauses visibility tracking until one resumes.
                appCompatActivity = (activity as? FragmentActivity)
            }
        }
        // Classes are compared, not instances, so a new instance of the same screen also counts as
        // visible.
        if (appCompatActivity != null && activity::class.java == appCompatActivity!!::class.java) {
            appVisible = true
            pendingAction?.invoke()
            pendingAction = null
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        if (appCompatActivity != null && activity::class.java == appCompatActivity!!::class.java) {
            appVisible = false
        }
    }

}
