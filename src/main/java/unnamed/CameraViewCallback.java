/*
 * Acts as one of two camera event callbacks, chosen by kind, both working on the CameraActivity
 * held as owner. Kind 0 closes the activity. Kind 1 sets up the camera controller's state again
 * with the preview surface and the current zoom.
 */
package unnamed;

import android.view.SurfaceHolder;

import app.camera.CameraController;
import app.camera.CameraEventListener;

import com.obvovik.camera.JCameraView;
import com.obvovik.lanling.R;
import com.obvovik.lanling.feature.camera.CameraActivity;

public final class CameraViewCallback implements CameraEventListener {
    // Selects which of the merged callbacks this instance acts as.
    public final int kind;
    public final Object owner;

    public CameraViewCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onCameraEvent() {
        int i = this.kind;
        if (i == 0) {
            ((CameraActivity) this.owner).finish();
        } else if (i == 1) {
            JCameraView jCameraView = (JCameraView) ((CameraActivity) this.owner)._$_findCachedViewById(R.id.camera_view);
            CameraController controller = jCameraView.controller;
            SurfaceHolder holder = jCameraView.surfaceView.getHolder();
            float zoomLevel = jCameraView.zoomLevel;
            // The holder and zoom level both come from the same JCameraView, so initView works
            // against that view's own surface.
            controller.state.initView(holder, zoomLevel);
        } else {
            // A kind other than 0 or 1 ends in a NullPointerException.
            throw null;
        }
    }
}
