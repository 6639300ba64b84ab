/*
 * A fastjson wrapper holding a user's live list, which may be null.
 */
package com.obvovik.lanling.event.live

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
data class UserLivesInfo(@JSONField(name = "liveList") val liveList: List<LiveInfo>?)
