package app.camera

import android.view.SurfaceHolder

/**
 * State of the camera view's preview: [state] (re)starts the preview on a surface at a zoom
 * level; [release] stops it.
 */
class CameraController {

    class PreviewState {
        var holder: SurfaceHolder? = null
            private set
        var zoom = 0f
            private set
        var previewing = false
            private set

        fun initView(holder: SurfaceHolder?, zoom: Float) {
            this.holder = holder
            this.zoom = zoom
            previewing = holder != null
        }

        fun stop() {
            holder = null
            previewing = false
        }
    }

    @JvmField
    val state = PreviewState()

    fun release() {
        state.stop()
    }
}
