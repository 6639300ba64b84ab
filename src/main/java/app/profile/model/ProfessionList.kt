/*
 * Converts the "professionList" JSON array into UserProfessionItem values through
 * ViewUtils.mapWithIndex. The combiner object builds each item from one JSON element and an Int
 * index.
 */
package app.profile.model

import app.util.ViewUtils
import com.obvovik.lanling.feature.user.model.UserProfessionItem
import `in`.srain.cube.request.JsonData
import io.reactivex.functions.BiFunction

/**
 * 职业详情
 */
class ProfessionList(jsonData: JsonData) {

    /**
     * Has no state, so this one shared object can serve every list.
     */
    object ProfessionCombiner : BiFunction<JsonData, Int, UserProfessionItem> {
        override fun apply(jsonData: JsonData, index: Int): UserProfessionItem {
            return UserProfessionItem(index, jsonData)
        }
    }

    val professions: List<UserProfessionItem> = ViewUtils.mapWithIndex(
        jsonData.optJson("professionList").toList(),
        ProfessionCombiner
    )
}
