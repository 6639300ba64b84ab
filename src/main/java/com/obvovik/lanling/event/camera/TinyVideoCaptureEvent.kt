/*
 * Untagged event that carries a path string and an integer duration.
 */
package com.obvovik.lanling.event.camera

import com.obvovik.base.event.BaseEvent

class TinyVideoCaptureEvent(val path: String, val duration: Int) : BaseEvent()
