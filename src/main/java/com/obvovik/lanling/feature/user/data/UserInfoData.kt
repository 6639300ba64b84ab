package com.obvovik.lanling.feature.user.data

import app.font.ApiUrls
import app.user.profile.request.ProfileUpdateRequests
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.net.request.RequestWithJsonDataReturn
import com.obvovik.lanling.event.user.UserProfileEvent
import com.obvovik.lanling.event.user.UserSetPhotoEvent
import com.obvovik.lanling.event.user.UserSetProfileEvent
import com.obvovik.lanling.event.user.UserVoiceEvent
import com.obvovik.lanling.event.user.label.LabelsEvent
import io.reactivex.Observable
import org.json.JSONArray

/**
 * Requests about one user's profile data; answers come back as events carrying the caller's
 * request tag.
 */
object UserInfoData {

    /** Every label the app offers, once per subscription. */
    fun getAllLabels(requestTag: Any): Observable<LabelsEvent> = Observable.create(AllLabelsOnSubscribe<Any>(requestTag))

    /** The labels the current user has, once per subscription. */
    fun getUserLabels(requestTag: Any): Observable<LabelsEvent> = Observable.create(UserLabelsOnSubscribe<Any>(requestTag))

    /** Posts a [UserVoiceEvent] with the voice intro of [uid]. */
    fun getVoice(requestTag: Any, uid: String?) {
        val request = JsonEventRequest(requestTag, UserVoiceEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.USER_VOICE)
        request.requestData.addQueryData("uid", uid)
        request.enqueue()
    }

    /** Posts a [UserProfileEvent] with the profile of [uid]. */
    fun getProfile(requestTag: Any, uid: String?) {
        val request = JsonEventRequest(requestTag, UserProfileEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.USER_HOME_PAGE)
        request.requestData.addQueryData("uid", uid)
        request.enqueue()
    }

    /** Sets the uploaded image [avatar] as the user's avatar. */
    fun setAvatar(requestTag: Any, avatar: String?) {
        val request = JsonEventRequest(requestTag, UserSetProfileEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.USER_SET_PROFILE)
        request.requestData.addPostData("avatar", avatar)
        request.setRequestHandler(SetAvatarRequestHandler(requestTag))
        request.enqueue()
    }

    fun setBirthday(requestTag: Any, birthday: String) =
        ProfileUpdateRequests.postProfileField(requestTag, "birthday", birthday)

    fun setProfession(requestTag: Any, profession: String) =
        ProfileUpdateRequests.postProfileField(requestTag, "profession", profession)

    /** Saves the album in the given order; a [UserSetPhotoEvent] with [photos] follows. */
    fun setPhotos(requestTag: Any, photos: List<String>) {
        val request = RequestWithJsonDataReturn<UserSetPhotoEvent>()
        request.requestData.setRequestUrl(ApiUrls.USER_SET_PROFILE)
        request.requestData.addPostData("photos", JSONArray(photos).toString())
        request.setRequestHandler(SetPhotosRequestHandler(requestTag, photos))
        request.enqueue()
    }
}
