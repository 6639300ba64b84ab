package app.buffer

import app.common.ListUtilsHelper

class MessageBuffer(val source: AppMessage?) {
	var text: CharSequence = ""
	/** Colour of the preview text; -1 is Color.WHITE, which rows read as "use the default colour". */
	var color: Int = -1
	init {
		// Constructing a buffer always calls ListUtilsHelper.initialize() first, so every instance
		// pays for that call.
		ListUtilsHelper.initialize()
	}
}
