/*
 * Signals a member list result for a request tag, marking whether it was the first page.
 */
package com.obvovik.lanling.event.chatroom

import com.obvovik.base.event.EventWithRequestTag

class ChatroomMemberListEvent(requestTag: Any, val isFirstPage: Boolean) :
        EventWithRequestTag(requestTag)
