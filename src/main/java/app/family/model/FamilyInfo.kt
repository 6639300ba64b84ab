/*
 * Parses one family entry from JSON into a list item holding the family, its membership status,
 * room type, tags and a prepared 72 by 72 icon request. familyType, passed in by the caller,
 * chooses the row layout.
 */
package app.family.model

import app.image.DraweeImageRequest
import com.obvovik.lanling.feature.family.model.Family
import `in`.srain.cube.request.JsonData
import base.ui.list.ViewItem

/**
 * @ClassName         FamilyInfo
 */
class FamilyInfo(jsonData: JsonData, val familyType: String) : ViewItem {
    val family: Family
    val status: String
    val joined: Boolean
    val roomType: String
    val tags: List<TagInfo>
    val iconConfig: DraweeImageRequest

    init {
        family = Family(jsonData)
        status = jsonData.optString("status")
        // Joined is true only when status is exactly "join"; any other status reads as not joined.
        joined = status == "join"
        roomType = jsonData.optString("roomType")
        this.tags = jsonData.optJson("tags").let { tsGroup ->
            tsGroup.toList().map { TagInfo(it) }
        }
        val builder = DraweeImageRequest.Builder()
        builder.setSource(family.icon)
        builder.setWidth(72)
        builder.setHeight(72)
        builder.setCornerRadius(8f)
        iconConfig = builder.build()
    }

    override fun getViewType(): Int {
        // "week" and "day" give view type 2, and anything else gives 1.
        return when (familyType) {
            "week" -> 2
            "day" -> 2
            else -> 1
        }
    }
}
