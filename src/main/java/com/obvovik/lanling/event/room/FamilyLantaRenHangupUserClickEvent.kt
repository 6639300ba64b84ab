/*
 * Carries no data; the event type itself signals the hang-up user click.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.BaseEvent

class FamilyLantaRenHangupUserClickEvent : BaseEvent() {
}
