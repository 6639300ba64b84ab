/*
 * Deferred call: when run, it follows the stored owner's this$0 reference and invokes a() on its p
 * field.
 */
package app.camera2;

import com.camerakit.CameraKitView;

public class CameraResumeTask implements Runnable {
    public final CameraKitView.a owner;

    public CameraResumeTask(CameraKitView.a owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        CameraKitView.a owner = this.owner;
        owner.this$0.p.a();
    }
}
