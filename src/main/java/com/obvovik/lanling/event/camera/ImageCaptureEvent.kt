/*
 * Untagged event that carries one string, imagePath, for its handler.
 */
package com.obvovik.lanling.event.camera

import com.obvovik.base.event.BaseEvent

class ImageCaptureEvent(val imagePath: String) : BaseEvent()
