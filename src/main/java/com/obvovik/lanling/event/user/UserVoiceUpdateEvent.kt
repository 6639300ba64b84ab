/*
 * Event that carries an already-built VoiceInfo and does no JSON parsing.
 */
package com.obvovik.lanling.event.user

import app.profile.userinfo.VoiceInfo
import com.obvovik.base.event.BaseEvent

class UserVoiceUpdateEvent(val voiceModel: VoiceInfo) : BaseEvent()
