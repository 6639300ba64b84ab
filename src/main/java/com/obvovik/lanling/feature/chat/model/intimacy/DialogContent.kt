/*
 * Holds a dialog's title and content and whether the two together are usable.
 */
package com.obvovik.lanling.feature.chat.model.intimacy

import `in`.srain.cube.request.JsonData
import java.io.Serializable
import app.common.ListUtilsHelper

class DialogContent(jsonData: JsonData) : Serializable {
    val title = jsonData.optString("title")
    val content = jsonData.optString("content")
    /**
     * valid is the negation of ListUtilsHelper.isAnyEmpty over title and content.
     */
    val valid = !ListUtilsHelper.isAnyEmpty(arrayOf(title, content))
}
