/*
 * A full-screen dialog fragment that enqueues a JSON request once camera and audio permissions are
 * granted; the response is typed as QuickSollatixSingleRecommendEvent. A
 * QuickSollatixLaunchHandler is bound on the event bus for this fragment. onCreate registers a
 * visibility listener that dismisses the dialog when hidden, and onDestroy removes it, so the
 * registration spans the fragment's life. Both the close button and the hidden callback end in
 * notifyDismiss.
 */
package com.obvovik.lanling.feature.sollatix.fragment

import com.obvovik.lanling.feature.permission.Task
import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.fragment.app.DialogFragment
import app.sollatix.ui.QuickSollatixLaunchHandler
import app.base.sheet.BaseDialogFragment
import app.context.CommonHelper
import app.core.ToastHelper
import app.font.ApiUrls
import app.track.ClickTracker
import app.util.setOnClickDebounceListener
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R
import com.obvovik.lanling.event.sollatix.QuickSollatixSingleRecommendEvent
import com.obvovik.lanling.feature.permission.Permission
import com.bellenor.coudui.R as AppR
import visibility.ActivityVisibilityTracker

/**
 * A full-screen dialog that starts a video quick sollatix once camera and audio permission is
 * granted.
 */
class QuickSollatixLaunchDialog:BaseDialogFragment() {
    /**
     * One object per dialog instance, passed twice to newJsonEventRequest for each request this
     * dialog enqueues.
     */
    private val lock = Any()

    companion object {
        val TAG: String = QuickSollatixLaunchDialog::class.java.simpleName
    }

    private val lifecycleListener = object : ActivityVisibilityTracker.VisibilityListener{
        override fun onShown() {
        }

        override fun onHidden() {
            // When the tracker reports hiding, this dialog closes; onShown does nothing, so the
            // dialog is not reopened.
            notifyDismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, AppR.style.DialogFullScreenDimStyle)
        // Removing before adding leaves at most one registration of this listener if onCreate runs
        // again on the same instance.
        ActivityVisibilityTracker.instance.removeLifecycleListener(lifecycleListener)
        ActivityVisibilityTracker.instance.addLifecycleListener(lifecycleListener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Runs on every view creation and binds a new QuickSollatixLaunchHandler to this fragment
        // before the layout is inflated.
        AppEventBus.bindContainerAndHandler(this, QuickSollatixLaunchHandler(this));
        return inflater.inflate(AppR.layout.dialog_quick_sollatix_video, container, false);
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(root: View, savedInstanceState: Bundle?) {
        dialog?.setCancelable(true)
        root.findViewById<FrameLayout>(R.id.checkRule).setOnClickDebounceListener{
            // The debounced click can arrive when the fragment has no activity; returning here is
            // what makes activity!! below hold.
            if(null==activity){
                return@setOnClickDebounceListener
            }
            val permission = Permission.defaultCameraRecord
            val task = Task(activity!!, permission)
            task.addPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
            // Only a grant enqueues the request, pointed at UPDATE_PERSONAL_INFO_EXTRA; nothing is
            // sent on denial.
            task.onGranted {
                val request = CommonHelper.newJsonEventRequest(lock, "requestTag", lock, QuickSollatixSingleRecommendEvent::class.java)
                request.requestData.setRequestUrl(ApiUrls.UPDATE_PERSONAL_INFO_EXTRA)
                request.enqueue()
            }
            // A plain denial and a do-not-ask-again hold show the same toast asking the user to
            // check the camera or recording permission.
            task.onDenied { ToastHelper.getInstance().showToast("请检查您的相机或录音权限是否开启", true) }
            task.onHoldDoNotAskAgain { ToastHelper.getInstance().showToast("请检查您的相机或录音权限是否开启", true) }
            task.request()
        }
        root.findViewById<ImageButton>(R.id.close).setOnClickListener{
            ClickTracker.trackClick(it)
            notifyDismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate so the listener does not outlive this fragment.
        ActivityVisibilityTracker.instance.removeLifecycleListener(lifecycleListener)
    }

}
