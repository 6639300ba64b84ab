// Stand-in for the camera view module (JCameraView: preview, tap to shoot, hold to record), which
// is not served. No camera is opened on the JVM: the view keeps its settings and listeners and
// hands captures that are delivered to it (deliverPicture / deliverVideo) to the capture listener.
package com.obvovik.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import app.camera.CameraController;
import app.camera.CameraEventListener;
import camera.listener.CaptureListener;

public class JCameraView extends FrameLayout {
    /** Pictures only. */
    public static final int BUTTON_STATE_ONLY_CAPTURE = 257;
    /** Videos only. */
    public static final int BUTTON_STATE_ONLY_RECORDER = 258;
    /** Both (the default). */
    public static final int BUTTON_STATE_BOTH = 259;

    public final SurfaceView surfaceView;
    public final CameraController controller = new CameraController();
    public float zoomLevel = 0f;

    private int cameraMode = BUTTON_STATE_BOTH;
    private String saveVideoPath;
    private CameraEventListener leftClickListener;
    private CameraEventListener rightClickListener;
    private CaptureListener captureListener;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView);
    }

    public void setCameraMode(int mode) {
        cameraMode = mode;
    }

    public int getCameraMode() {
        return cameraMode;
    }

    public void setSaveVideoPath(String path) {
        saveVideoPath = path;
    }

    public String getSaveVideoPath() {
        return saveVideoPath;
    }

    /** The left button (close). */
    public void setLeftClickListener(CameraEventListener listener) {
        leftClickListener = listener;
    }

    /** The right button (retake). */
    public void setRightClickListener(CameraEventListener listener) {
        rightClickListener = listener;
    }

    public void setJCameraListener(CaptureListener listener) {
        captureListener = listener;
    }

    public void clickLeft() {
        if (leftClickListener != null) leftClickListener.onCameraEvent();
    }

    public void clickRight() {
        if (rightClickListener != null) rightClickListener.onCameraEvent();
    }

    /** A picture was taken. */
    public void deliverPicture(Bitmap bitmap) {
        if (captureListener != null && cameraMode != BUTTON_STATE_ONLY_RECORDER) captureListener.saveImage(bitmap);
    }

    /** A video was recorded into the save path. */
    public void deliverVideo(String path, Bitmap firstFrame) {
        if (captureListener != null && cameraMode != BUTTON_STATE_ONLY_CAPTURE) captureListener.onVideoRecorded(path, firstFrame);
    }

    /** Releases the camera; the listeners are dropped. */
    public void onDestroy() {
        controller.release();
        leftClickListener = null;
        rightClickListener = null;
        captureListener = null;
    }
}
