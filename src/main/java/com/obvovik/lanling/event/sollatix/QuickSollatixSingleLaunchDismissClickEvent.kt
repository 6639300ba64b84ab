package com.obvovik.lanling.event.sollatix

import com.obvovik.base.event.BaseEvent

/**
 * An empty event; receiving it is the whole message to subscribers.
 */
class QuickSollatixSingleLaunchDismissClickEvent : BaseEvent()
