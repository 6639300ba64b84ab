/*
 * Event with no fields, so its type alone is the signal to listeners.
 */
package com.obvovik.lanling.event.login

import com.obvovik.base.event.BaseEvent

class LoginCellphoneClickWechatLoginEvent : BaseEvent()
