package kotlinx.coroutines.channels

import kotlinx.coroutines.CancellationException

/**
 * 从 thisZip 逐个取元素，若 other 还有元素，就把两者交给 transform 并发送结果。
 * other 读完后仍会读完 thisZip；结束时按异常原因（没有则为 null）取消 thisZip。
 */
public suspend fun <E, R, V> ProducerScope<V>.zip(
        thisZip: ReceiveChannel<E>,
        other: ReceiveChannel<R>,
        transform: (E, R) -> V
) {
    // Obtained before the try, so the finally block only covers failures from this point on.
    val thatIterator = other.iterator()
    var cause: Throwable? = null
    try {
        val thisIterator = thisZip.iterator()
        
        while (thisIterator.hasNext()) {
            val element = thisIterator.next()
            if (thatIterator.hasNext())
                send(transform(element, thatIterator.next()))
        }
        
    } catch (e: Throwable) {
        // Kept so the finally block passes the real failure to the cancel; rethrown so the caller still
        // sees it.
        cause = e
        throw e
    } finally {
        thisZip.cancel(cause as? CancellationException ?: cause?.let { CancellationException("Channel was consumed, consumer had failed", it) })
    }
}
