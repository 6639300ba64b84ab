package app.prirolio.preview

object PreviewErrorConsumer : v1.b.e0.g<Throwable> {
    /**
     * Load failures are only logged. The SVGA view keeps its earlier visibility and the dialog
     * stays open.
     */
    override fun accept(result: Throwable) {
        result.printStackTrace()
    }

}
