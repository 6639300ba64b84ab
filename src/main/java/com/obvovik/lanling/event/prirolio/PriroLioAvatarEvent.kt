/*
 * Event constructed from a request tag and a wearStatus flag; the tag goes to EventWithRequestTag.
 */
package com.obvovik.lanling.event.prirolio

import com.obvovik.base.event.EventWithRequestTag

class PriroLioAvatarEvent(requestTag: Any, wearStatus: Boolean) : EventWithRequestTag(requestTag){

}
