package app.user.profile.request

import app.font.ApiUrls
import app.base.common.net.RequestCreator
import com.obvovik.lanling.event.user.UserSetProfileEvent

/**
 * Shared setup for profile updates: set-profile URL, with the event posted even when the request
 * fails.
 */
fun createProfileRequest(requestTag: Any): RequestCreator<UserSetProfileEvent> {
    val requestBuilder = RequestCreator<UserSetProfileEvent>(requestTag, UserSetProfileEvent::class.java)
    requestBuilder.requestData.setRequestUrl(ApiUrls.setProfileUrl)
    requestBuilder.request.setPostEventWhenFail(true)
    return requestBuilder
}

/**
 * Sends a single key/value pair as one request.
 */
fun postProfileField(requestTag: Any, key: String, value: String) {
    val requestBuilder: RequestCreator<UserSetProfileEvent> = createProfileRequest(requestTag)
    requestBuilder.requestData.addPostData(key, value)
    requestBuilder.request.enqueue()
}

/**
 * All fields go in one request. Null values are passed through to addPostData as given.
 */
fun postProfileDetails(
    requestTag: Any,
    name: String?,
    avatar: String?,
    sex: String?,
    birthday: String?,
    province: String?,
    city: String?,
    county: String?,
    inviteCode: String?
) {
    val requestBuilder: RequestCreator<UserSetProfileEvent> = createProfileRequest(requestTag)

    requestBuilder.request.setPostEventWhenFail(true)
    requestBuilder.requestData.addPostData("name", name)
    requestBuilder.requestData.addPostData("avatar", avatar)
    requestBuilder.requestData.addPostData("sex", sex)
    requestBuilder.requestData.addPostData("birthday", birthday)
    requestBuilder.requestData.addPostData("province", province)
    requestBuilder.requestData.addPostData("city", city)
    requestBuilder.requestData.addPostData("county", county)
    requestBuilder.requestData.addPostData("inviteCode", inviteCode)

    requestBuilder.request.enqueue()
}
