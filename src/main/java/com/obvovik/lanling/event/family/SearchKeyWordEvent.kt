package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseEvent

/** Keyword typed into the member search box; an empty keyword restores the whole list. */
class SearchKeyWordEvent(val keyword: String) : BaseEvent()
