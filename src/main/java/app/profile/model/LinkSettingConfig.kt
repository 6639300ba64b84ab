package app.profile.model

import `in`.srain.cube.request.JsonData

/**
 * 链接设置: the link the mine page opens; url is null when none is configured.
 */
class LinkSettingConfig(val jsonData: JsonData) {
    val url: String? = jsonData.optString("url").takeIf { it.isNotEmpty() }
}
