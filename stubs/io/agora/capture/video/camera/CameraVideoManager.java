// Stand-in for Agora's camera capture module (io.agora.capture), which is not served: no camera is opened and
// no frame is produced; settings are kept and start/stop only change the state.
package io.agora.capture.video.camera;

import android.content.Context;
import android.view.View;

import io.agora.capture.framework.modules.processors.IPreprocessor;

/** Camera settings, preview target and capture state. */
public class CameraVideoManager {
    private final IPreprocessor preprocessor;
    private VideoCapture.VideoCaptureStateListener listener;
    private int width = 640;
    private int height = 480;
    private int frameRate = 24;
    private int facing;
    private View localPreview;
    private boolean capturing;

    public CameraVideoManager(Context context) {
        this(context, null);
    }

    public CameraVideoManager(Context context, IPreprocessor preprocessor) {
        this.preprocessor = preprocessor;
    }

    public IPreprocessor getPreprocessor() {
        return preprocessor;
    }

    public void setCameraStateListener(VideoCapture.VideoCaptureStateListener listener) {
        this.listener = listener;
    }

    public void setPictureSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    public int getFacing() {
        return facing;
    }

    public void setLocalPreview(View view) {
        this.localPreview = view;
    }

    public void startCapture() {
        capturing = true;
    }

    public void stopCapture() {
        if (!capturing) return;
        capturing = false;
        if (listener != null) listener.onCameraClosed();
    }

    public boolean isCapturing() {
        return capturing;
    }

    /** Front (0) <-> back (1). */
    public void switchCamera() {
        facing = 1 - facing;
    }
}
