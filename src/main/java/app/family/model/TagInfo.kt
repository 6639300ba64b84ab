/*
 * One tag name and value pair read from JSON, as listed in FamilyInfo's tags.
 */
package app.family.model

import `in`.srain.cube.request.JsonData

class TagInfo(jsonData: JsonData) {
    val tag: String
    val value: String

    init {
        tag = jsonData.optString("tag")
        value = jsonData.optString("value")
    }
}
