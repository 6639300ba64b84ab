/*
 * Abstract base for live room fragments that adds one nullable pendingId, null until set.
 */
package app.live.listener

import app.base.sheet.BaseFragment2

abstract class LiveRoomBaseFragment : BaseFragment2() {

	var pendingId: Int? = null
}
