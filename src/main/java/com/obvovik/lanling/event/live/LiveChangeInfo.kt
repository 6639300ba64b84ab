/*
 * Bundles liveId and tag with a url that is nullable but defaults to empty.
 */
package com.obvovik.lanling.event.live

data class LiveChangeInfo(val liveId: Long, val url: String? = "", val tag: String)
