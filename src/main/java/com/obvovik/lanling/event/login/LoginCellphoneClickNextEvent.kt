/*
 * Event carrying only the entered cellphone number, with no other state.
 */
package com.obvovik.lanling.event.login

import com.obvovik.base.event.BaseEvent

class LoginCellphoneClickNextEvent(val cellphone: String) : BaseEvent()
