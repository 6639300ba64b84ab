// Stand-in for the capture callback of the camera view module (JCameraView), which is not served:
// the view reports a recorded video (its file and first frame) or a taken picture.
package camera.listener;

import android.graphics.Bitmap;

public interface CaptureListener {
    void onVideoRecorded(String videoOutputFilePath, Bitmap firstFrame);

    void saveImage(Bitmap bitmap);
}
