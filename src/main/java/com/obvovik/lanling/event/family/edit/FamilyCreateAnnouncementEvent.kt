/*
 * Event carrying announcement text only, with no request tag or JSON.
 */
package com.obvovik.lanling.event.family.edit

import com.obvovik.base.event.BaseEvent

class FamilyCreateAnnouncementEvent(val announcement: String) :
    BaseEvent()
