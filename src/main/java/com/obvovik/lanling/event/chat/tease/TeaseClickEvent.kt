/*
 * Event carrying a title and an id, both non-null strings.
 */
package com.obvovik.lanling.event.chat.tease

import com.obvovik.base.event.BaseEvent

class TeaseClickEvent(val title:String,val id:String) : BaseEvent(){
}
