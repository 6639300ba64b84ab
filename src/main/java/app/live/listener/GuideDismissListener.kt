/*
 * Guide visibility callbacks where both show and dismiss do nothing.
 */
package app.live.listener

import com.obvovik.lanling.widget.guideview.GuideBuilder

class GuideDismissListener : GuideBuilder.OnVisibilityChangedListener {
	override fun onShow() {
	}

	override fun onDismiss() {
	}
}
