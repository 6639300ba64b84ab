package app.net2

import com.obvovik.net.queue.RequestJob
import com.obvovik.net.request.RequestWithJsonDataReturn
import `in`.srain.cube.request.RequestBase
import `in`.srain.cube.request.RequestData

/** Fills this builder's request data (URL, query and post pairs) in a block. */
fun <T> RequestBuilder<T>.requestData(block: RequestData.() -> Unit): RequestBuilder<T> {
    requestData.block()
    return this
}

/** Sets up this builder's request (handler, flags) in a block. */
fun <T> RequestBuilder<T>.request(block: RequestWithJsonDataReturn<T>.() -> Unit): RequestBuilder<T> {
    request.block()
    return this
}

/** Queues the built request. */
fun <T> RequestBuilder<T>.enqueue(): RequestJob<T> = request.enqueue()

/** Fills a request's data (URL, query and post pairs) in a block and hands the request back. */
fun <R : RequestBase<*>> R.requestData(block: RequestData.() -> Unit): R {
    requestData.block()
    return this
}
