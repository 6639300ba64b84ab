/*
 * Parses one user profile JSON object into read-only fields at construction. These are the User
 * itself, many string attributes copied by key, a photo URL list turned into UrlImageItem values,
 * and labels turned into TitleLabel values. It also reads a completion flag and text for each of
 * five profile missions. Nothing is parsed lazily, so every field reflects the JSON as it was when
 * the object was built.
 */
package app.profile.userinfo

import app.profile.model.UrlImageItem
import com.obvovik.base.model.User
import com.obvovik.lanling.event.user.label.LabelsEvent
import `in`.srain.cube.request.JsonData
import app.util.ViewUtils
import io.reactivex.functions.Function

class UserProfileInfo(json: JsonData) {
    val user = User.fromJson(json)
    val birthday = json.optString("birthday")
    val constellation = json.optString("constellation")
    val province = json.optString("province")
    val city = json.optString("city")
    val county = json.optString("county")
    val profession = json.optString("profession")
    val height = json.optString("height")
    val weight = json.optString("weight")
    val size = json.optString("size")
    val glamorPlace = json.optString("glamorPlace")
    val annualIncome = json.optString("annualIncome")
    val educationDegree = json.optString("educationDegree")
    val emotionStatus = json.optString("emotionStatus")
    val inhabitStatus = json.optString("inhabitStatus")
    val premaritalLiving = json.optString("premaritalLiving")
    val acceptDates = json.optString("acceptDates")
    val house = json.optString("house")
    val car = json.optString("car")
    val drink = json.optString("drink")
    val cookLevel = json.optString("cookLevel")
    val soliloquy = json.optString("soliloquy")
    /**
     * Each string in the photos array becomes one UrlImageItem through PhotoUrlMapper.
     */
    val photos = ViewUtils.mapList(json.optJson("photos").asList(), PhotoUrlMapper)
    /**
     * The JSON key is isGoddess while the field is named goddess.
     */
    val goddess = json.optBoolean("isGoddess")
    val goddessCover = json.optString("goddessCover")
    val wechat = json.optString("wechat")
    val labels = ViewUtils.mapJsonList(json.optJson("labels"), TitleLabelMapper)
    /**
     * This must stay above the mission fields. Kotlin runs property initializers top to bottom, so
     * if they ran first they would see missionInfo as null and throw.
     */
    val missionInfo = json.optJson("missionInfo")
    /**
     * Each mission is an object with complete and missionText. photoAlbum, transcribeVoice,
     * basicInfo, addLabel and selfInfo all follow that shape.
     */
    val photoAlbumComplete = missionInfo.optJson("photoAlbum").optBoolean("complete")
    val photoAlbumMissionText = missionInfo.optJson("photoAlbum").optString("missionText")
    val voiceComplete = missionInfo.optJson("transcribeVoice").optBoolean("complete")
    val voiceMissionText = missionInfo.optJson("transcribeVoice").optString("missionText")
    val basicInfoComplete = missionInfo.optJson("basicInfo").optBoolean("complete")
    val basicInfoMissionText = missionInfo.optJson("basicInfo").optString("missionText")
    val addLabelComplete = missionInfo.optJson("addLabel").optBoolean("complete")
    val addLabelMissionText = missionInfo.optJson("addLabel").optString("missionText")
    val selfInfoComplete = missionInfo.optJson("selfInfo").optBoolean("complete")
    val selfInfoMissionText = missionInfo.optJson("selfInfo").optString("missionText")

    /**
     * Stateless singletons that every instance reuses as the rx Function passed to the mapping
     * helpers.
     */
    private object PhotoUrlMapper : Function<String, UrlImageItem> {
        override fun apply(url: String) = UrlImageItem(url)
    }

    private object TitleLabelMapper : Function<JsonData, LabelsEvent.TitleLabel> {
        override fun apply(json: JsonData) = LabelsEvent.TitleLabel(json)
    }
}
