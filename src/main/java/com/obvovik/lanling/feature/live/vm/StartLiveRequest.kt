/*
 * Suspends until a live-open request for the given name and type completes, then returns the
 * parsed result or throws the request's failure.
 */
package com.obvovik.lanling.feature.live.vm

import app.base.common.net.RequestCreator
import app.font.ApiUrls
import com.obvovik.lanling.event.live.LiveOpenInfo
import kotlin.coroutines.suspendCoroutine

suspend fun startLiveRequest(name: String, type: String): Any? =
        suspendCoroutine { continuation ->
            val builder = RequestCreator.create(LiveOpenInfo::class.java)
            builder.requestData.apply {
                requestUrl = ApiUrls.liveOpenInfoUrl
                addQueryData("name", name)
                addQueryData("type", type)
            }
            // The handler resumes this coroutine from its finish or fail callback.
            builder.setRequestHandler(StartLiveRequestHandler(continuation, builder))
            builder.request.enqueue()
        }
