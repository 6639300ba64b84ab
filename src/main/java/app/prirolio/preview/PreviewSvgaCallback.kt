/*
 * Relays SVGA player events to the preview dialog: finishing or pausing dismisses it, while step
 * and repeat events are ignored.
 */
package app.prirolio.preview

/**
 * SVGA 动画回调，a() 与 onPause 时关闭预览弹窗
 */
class PreviewSvgaCallback(private val dialog: DressPreviewDialog) : com.opensource.svgaplayer.SVGACallback {
    override fun onStep(frame: Int, percentage: Double) {
    }

    override fun onFinished() {
        dialog.notifyDismiss()
    }

    override fun onRepeat() {
    }

    override fun onPause() {
        dialog.notifyDismiss()
    }

}
