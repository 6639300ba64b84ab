/*
 * Suspends until the GET_LIVE_ROOM_USER_LIVES request, which carries no query data, completes;
 * UserLivesRequestHandler resumes it with the parsed UserLivesInfo or the request's exception.
 */
package com.obvovik.lanling.feature.live.vm

import app.font.ApiUrls
import app.net2.RequestBuilder
import com.obvovik.lanling.event.live.UserLivesInfo
import kotlin.coroutines.suspendCoroutine

suspend fun getUserLives(): UserLivesInfo =
    suspendCoroutine { cont ->
        val builder = RequestBuilder.create(
            UserLivesInfo::class.java)
        builder.requestData.requestUrl = ApiUrls.GET_LIVE_ROOM_USER_LIVES
        builder.setRequestHandler(UserLivesRequestHandler(cont, builder))
        builder.request.enqueue()
    }
