/*
 * Suspends until the GET_LIVE_TAG_BACK request for one liveId completes, passing the continuation
 * to TagBackCallback, which resumes it with the parsed LiveTagBack or the failure's exception.
 */
package com.obvovik.lanling.feature.live.vm

import app.font.ApiUrls
import app.net2.RequestBuilder
import com.obvovik.lanling.event.live.LiveTagBack
import kotlin.coroutines.suspendCoroutine

suspend fun getTagBack(liveId: Int): LiveTagBack =
    suspendCoroutine { cont ->
        val builder = RequestBuilder.create(LiveTagBack::class.java)
        builder.requestData.requestUrl = ApiUrls.GET_LIVE_TAG_BACK
        builder.requestData.addQueryData("liveId", liveId)
        builder.setRequestHandler(TagBackCallback(cont, builder))
        builder.request.enqueue()
    }
