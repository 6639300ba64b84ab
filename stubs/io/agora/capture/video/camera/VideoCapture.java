// Stand-in for Agora's camera capture module (io.agora.capture), which is not served: no camera is opened and
// no frame is produced; settings are kept and start/stop only change the state.
package io.agora.capture.video.camera;

/** Camera capture events. */
public abstract class VideoCapture {
    public interface VideoCaptureStateListener {
        void onFirstCapturedFrame(int width, int height);

        void onCameraCaptureError(int error, String message);

        void onCameraClosed();
    }
}
