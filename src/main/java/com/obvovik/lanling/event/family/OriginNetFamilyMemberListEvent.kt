/*
 * Event carrying a request tag and a mutable, reassignable list of member info records.
 */
package com.obvovik.lanling.event.family

import app.family.model.MemberInfo
import com.obvovik.base.event.BaseEventWithTag

class OriginNetFamilyMemberListEvent(
    val requestTag: Any,
    var originFamilyDataList: ArrayList<MemberInfo>
) : BaseEventWithTag(requestTag)
