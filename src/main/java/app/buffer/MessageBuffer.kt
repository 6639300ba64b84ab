package app.buffer

import app.common.ListUtilsHelper

class MessageBuffer(val source: AppMessage) {
	var text: CharSequence = ""
	var index: Int = -1
	init {
		// Constructing a buffer always calls ListUtilsHelper.initialize() first, so every instance
		// pays for that call.
		ListUtilsHelper.initialize()
	}
}
