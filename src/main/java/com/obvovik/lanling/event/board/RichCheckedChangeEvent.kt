/*
 * Untagged event that carries a single integer, checkedIndex, and nothing else.
 */
package com.obvovik.lanling.event.board

import com.obvovik.base.event.BaseEvent

class RichCheckedChangeEvent(val checkedIndex: Int) : BaseEvent()
