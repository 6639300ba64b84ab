package app.login.code

import io.reactivex.functions.Function

/**
 * With start 30, elapsed 0 gives 30 and elapsed 30 gives 0; the values keep going negative if the
 * stream is not stopped.
 */
class CountdownMapper(private val start: Int) : Function<Long, Int> {
    // Turns elapsed seconds into seconds left
    override fun apply(time: Long): Int {
        return start - time.toInt()
    }
}
