/*
 * Event carrying a list of RankInfo entries, tagged with the request that produced it.
 */
package com.obvovik.lanling.event.family.prestige

import com.obvovik.base.event.BaseEventWithTag

import app.family.model.RankInfo

class FamilyPrestigeBoardTop3Event constructor(
        requestTag: Any,
        val list: List<RankInfo>
) : BaseEventWithTag(requestTag)
