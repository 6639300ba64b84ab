/*
 * Loads one page of a family's members for a given member type, mapping each entry under data.list
 * into a MemberInfo built with familyId and role. Each mapped user is also put into UserCache. Two
 * events go out per page, in this order: OriginNetFamilyMemberListEvent with the mapped list,
 * then, after onDataLoaded has taken the page, FamilyMemberListEvent with only the request tag,
 * posted from onRequestFinish.
 */
package com.obvovik.lanling.feature.family.data

import com.obvovik.lanling.event.family.FamilyMemberListEvent
import com.obvovik.lanling.event.family.OriginNetFamilyMemberListEvent
import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole
import com.obvovik.lanling.feature.family.model.FamilyMemberListType
import app.family.model.ManagerInfo
import app.family.model.MemberInfo
import app.font.ApiUrls
import app.main.client.profile.tag.PlaceholderData
import app.ui.common.UserCache
import app.util.ViewUtils
import app.net2.RequestBuilder
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import app.list.ListData

/**
 * 家族或族群成员列表
 * */
class FamilyMemberListData(private val requestTag:Any,
                           val familyId:String,
                           private val role: FamilyRole,
                           private val memberType: String):ListData<MemberInfo, Any>(){

    override fun getRequestTag(): Any {
        return requestTag
    }

    override fun doQueryData() {
        val request = RequestBuilder.create(FamilyMemberListEvent::class.java)
        request.requestData.requestUrl = ApiUrls.FAMILY_MEMBER_LIST_URL
        request.requestData.addQueryData("familyId", familyId)
        request.requestData.addQueryData("type", memberType)
        // 分页参数
        listPageInfo.addPageParams(request.requestData)

        val handler = object : RequestDefaultHandler<FamilyMemberListEvent, JsonData>() {

            override fun processOriginData(originData: JsonData): FamilyMemberListEvent {
                val jsonData = originData.optJson("data")
                val dataList = jsonData.optJson("list")

                val infoList=ViewUtils.mapList(dataList.toList()) {
                    val jsonData=it as JsonData
                    val item:MemberInfo

                    // The mute list type builds ManagerInfo entries instead; apart from that
                    // class, both branches do the same tagging and caching.
                    if(memberType == FamilyMemberListType.TYPE_MUTE.type){
                        item=ManagerInfo(jsonData, familyId, role)
                        val tag=item.user?.name
                        // Tags are built from the user's name only when it is non-empty; otherwise
                        // memberTags keeps whatever the constructor set.
                        if(!(tag.isNullOrEmpty())){
                            item.memberTags= PlaceholderData.instance.buildList(item.user.name)
                        }
                        // Each listed user is cached while the page is being mapped, before any
                        // event is posted.
                        UserCache.INSTANCE.putUser(item.user)
                    }else{
                        item=MemberInfo(jsonData, familyId, role)
                        val tag=item.user?.name
                        if(!(tag.isNullOrEmpty())){
                            item.memberTags= PlaceholderData.instance.buildList(item.user.name)
                        }
                        UserCache.INSTANCE.putUser(item.user)
                    }
                    item
                }
                // Posted before onDataLoaded is called, handing subscribers the mapped list
                // directly rather than through this ListData.
                OriginNetFamilyMemberListEvent(requestTag, infoList as ArrayList).post()
                onDataLoaded(jsonData, infoList)

                return FamilyMemberListEvent(requestTag)
            }

            override fun onRequestFinish(response: FamilyMemberListEvent?) {
                response?.post()
            }
        }

        request.request.setRequestHandler(handler)
        request.request.enqueue()
    }
}
