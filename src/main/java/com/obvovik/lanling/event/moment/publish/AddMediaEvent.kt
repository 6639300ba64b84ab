/*
 * Event with no fields and no request tag, so posting it is the whole signal.
 */
package com.obvovik.lanling.event.moment.publish

import com.obvovik.base.event.BaseEvent

class AddMediaEvent : BaseEvent()
