package kotlinx.coroutines.channels

import x1.y.b
import y1.a.i2.k
import y1.a.i2.m

/**
 * 从 thisZip 逐个取元素，若 other 还有元素，就把两者交给 transform 并发送结果。
 * other 读完后仍会读完 thisZip；结束时把异常原因（没有则为 null）交给 b.a。
 */
public suspend fun <E, R, V> k<V>.zip(
        thisZip: m<E>,
        other: m<R>,
        transform: (E, R) -> V
) {
    // Obtained before the try, so the finally block only covers failures from this point on.
    val thatIterator = other.iterator()
    var cause: Throwable? = null
    try {
        val thisIterator = thisZip.iterator()
        
        while (thisIterator.a()) {
            val element = thisIterator.next()
            if (thatIterator.a())
                a(transform(element, thatIterator.next()))
        }
        
    } catch (e: Throwable) {
        // Kept so the finally block passes the real failure to b.a; rethrown so the caller still
        // sees it.
        cause = e
        throw e
    } finally {
        b.a(thisZip, cause)
    }
}
