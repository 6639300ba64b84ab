/*
 * Shows a full-screen camera screen. Before inflating its layout it hides the status and
 * navigation bars. It then picks a capture mode from the intent, points video saving at an
 * external media directory and attaches the button and capture callbacks. On destroy it releases
 * the camera view and disposes any held subscription. The companion helper passes a saved file to
 * the system media scanner, which reports back through a listener bound to the activity.
 */
package com.obvovik.lanling.feature.camera

import android.media.MediaScannerConnection
import android.os.Bundle
import android.view.View
import app.base.sheet.ToolbarActivity
import app.camera.CameraCaptureListener
import app.camera.VideoScanListener
import app.util.ViewUtils
import com.bellenor.coudui.R
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_camera.*
import unnamed.CameraViewCallback

class CameraActivity : ToolbarActivity() {

    var disposable: Disposable? = null

    public override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        val decorView = window.decorView

        // 隐藏状态栏
        val uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
        decorView.systemUiVisibility = uiOptions

        setContentView(R.layout.activity_camera)

        // Extra values 1 and 2 each select a camera mode. The default 0, used when the extra is
        // absent, and any other value leave the view's own mode.
        when (intent.getIntExtra("key_camera_mode", 0)) {
            1 -> camera_view.setCameraMode(257)
            2 -> camera_view.setCameraMode(258)
            else -> {

            }
        }

        // Uses the first external media directory that exists. first throws NoSuchElementException
        // when none exists.
        externalMediaDirs.first { it.exists() }.run {
            camera_view.setSaveVideoPath(absolutePath)
            camera_view.setLeftClickListener(CameraViewCallback(0, this@CameraActivity))
            camera_view.setRightClickListener(CameraViewCallback(1, this@CameraActivity))
            camera_view.setJCameraListener(CameraCaptureListener(this@CameraActivity))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        camera_view.onDestroy()
        ViewUtils.disposeAll(disposable)
    }

    companion object {
        val TAG: String = CameraActivity::class.java.simpleName

        fun scanMediaFile(activity: CameraActivity, filePath: String) = MediaScannerConnection.scanFile(activity.applicationContext, arrayOf(filePath), null, VideoScanListener(activity, filePath))
    }
}
