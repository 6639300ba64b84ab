package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseEvent

/**
 *   各页面刷新 新手奖励“任务通知”状态 事件
 */
class RefreshNewUserRewardEvent  : BaseEvent()
