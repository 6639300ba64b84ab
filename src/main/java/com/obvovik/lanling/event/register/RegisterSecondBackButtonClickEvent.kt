package com.obvovik.lanling.event.register

import com.obvovik.base.event.BaseEvent

/**
 * 注册第二步界面返回按钮点击事件
 */
class RegisterSecondBackButtonClickEvent : BaseEvent()
