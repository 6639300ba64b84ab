/*
 * A marker event with no data that announces a fate preference update.
 */
package com.obvovik.lanling.event.fate

import com.obvovik.base.event.BaseEvent

class MainFatePreferenceUpdateEvent : BaseEvent()
