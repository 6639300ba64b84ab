/*
 * Reads one activity entry from JSON into the fields the banner uses: link, icon, SVGA key, name,
 * code, permissions and a show flag.
 */
package app.activity.model

import `in`.srain.cube.request.JsonData

/**
 * @Description描述：通用活动;
 *
 */
class CommonActivityItem(val json: JsonData) {

    val url: String?
    val icon: String?
    val isShow: Boolean
    val svgaKey: String?
    val activityName: String?
    val sex: String?
    val permissions: List<String>?
    val code:String
    init {

        url = json.optString("activityUrl")
        icon = json.optString("activityIcon")
        code = json.optString("activityCode")
        // An item with the code "chat_live_invite" is hidden whatever activityIsShow says.
        isShow =json.optBoolean("activityIsShow")&&code!="chat_live_invite"
        svgaKey = json.optString("activitySvgaKey")
        activityName = json.optString("activityName")
        sex= json.optString("")
        // BannerController.filterByPermission checks these strings against the user's permissions.
        permissions = json.optJson("permission").asList<String>()


    }
    fun hasSex():Boolean{
        return json.has("")
    }

    override fun toString(): String {
        return "CommonActivityItem(url='" + url + "', icon='" + icon + "', isShow=" + isShow + "" + svgaKey + "', activityName='" + activityName + ""
    }
}
