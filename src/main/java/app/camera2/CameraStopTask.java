/*
 * Deferred call: when run, it follows the stored owner's this$0 reference and calls onStop() on
 * its q field.
 */
package app.camera2;

import com.camerakit.CameraKitView;

public class CameraStopTask implements Runnable {
    public final CameraKitView.a owner;

    public CameraStopTask(CameraKitView.a owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        CameraKitView.a owner = this.owner;
        owner.this$0.q.onStop();
    }
}
