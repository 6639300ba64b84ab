/*
 * Posted with no payload when a gift receiver item is chosen.
 */
package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseEvent

class FamilyGiftReceiverItemChosenEvent : BaseEvent()
