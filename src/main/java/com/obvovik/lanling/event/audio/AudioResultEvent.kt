/*
 * Reports an audio file path and its millisecond duration for a tagged request.
 */
package com.obvovik.lanling.event.audio

import com.obvovik.base.event.BaseEventWithTag

class AudioResultEvent(val requestTag: Any, val filePath: String, val duration: Long) : BaseEventWithTag(requestTag) {
    fun getDurationInSecond(): Int {
        val i = (duration / 1000).toInt()
        // Floors to whole seconds but never below 1: 400 ms gives 1, 2500 ms gives 2.
        return if (i > 0) i else 1
    }
}
