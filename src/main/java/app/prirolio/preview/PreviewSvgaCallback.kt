package app.prirolio.preview

/**
 * SVGA 动画回调，a() 与 onPause 时关闭预览弹窗
 */
class PreviewSvgaCallback(private val dialog: DressPreviewDialog) : f.y.a.b {
    override fun a(frame: Int, percentage: Double) {
    }

    /**
     * Finishing the animation closes the preview, the same as pausing it or tapping close.
     */
    override fun a() {
        dialog.notifyDismiss()
    }

    override fun b() {
    }

    override fun onPause() {
        dialog.notifyDismiss()
    }

}
