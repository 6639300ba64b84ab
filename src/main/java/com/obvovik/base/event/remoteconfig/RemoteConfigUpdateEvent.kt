package com.obvovik.base.event.remoteconfig

import com.obvovik.base.event.BaseEvent

/**
 * Posted after the remote config has been updated, so screens can re-read the values they use.
 */
class RemoteConfigUpdateEvent : BaseEvent()
