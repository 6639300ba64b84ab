/*
 * Pairs a request tag with the action string of a user-panel click.
 */
package com.obvovik.lanling.event.family.room

import com.obvovik.base.event.BaseEventWithTag

class RoomUserPanelActionClickEvent(requestTag: Any, val action: String) : BaseEventWithTag(requestTag) {

}
