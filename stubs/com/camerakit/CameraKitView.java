// Stand-in for CameraKit (com.camerakit), which is not served: no camera is opened; only the lifecycle
// handles the app's camera tasks call are provided.
package com.camerakit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Camera view. The app's tasks reach it through a nested handle a (field this$0) and call
 * p.a() / p.b() (resume / pause the preview) and q.onStart() / q.onStop() (open / close the camera).
 */
public class CameraKitView extends FrameLayout {
    /** Preview resume (a) / pause (b). */
    public static final class Preview {
        private boolean running;

        public void a() {
            running = true;
        }

        public void b() {
            running = false;
        }

        public boolean isRunning() {
            return running;
        }
    }

    /** Camera open / close. */
    public static final class Camera {
        private boolean opened;

        public void onStart() {
            opened = true;
        }

        public void onStop() {
            opened = false;
        }

        public boolean isOpened() {
            return opened;
        }
    }

    /** Handle that points back at its view. */
    public static class a {
        public final CameraKitView this$0;

        public a(CameraKitView view) {
            this.this$0 = view;
        }
    }

    public final Preview p = new Preview();
    public final Camera q = new Camera();

    public CameraKitView(Context context) {
        super(context);
    }

    public CameraKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
