/*
 * Carries a WeChat authorization outcome as a success flag, a code string and an error code.
 */
package com.obvovik.lanling.event.login

import com.obvovik.base.event.BaseEvent

class WeChatAuthEvent(val isSuccess: Boolean, val code: String, val errCode: Int) : BaseEvent()
