/*
 * Lets a waiting thread block on a CountDownLatch until an upload ends. The URL or the exception
 * is stored in the shared references before the latch counts down.
 */
package app.upload

import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

internal class BlockingUploadCallback(
    private val errorRef: AtomicReference<Exception?>,
    private val latch: CountDownLatch,
    private val urlRef: AtomicReference<String?>,
) : UploadCallback() {

    /**
     * The value is set before countDown, so a thread released by await reads it.
     */
    override fun onFailure(exception: Exception) {
        errorRef.set(exception)
        latch.countDown()
    }

    override fun onSuccess(url: String) {
        urlRef.set(url)
        latch.countDown()
    }
}
