/*
 * Builds the model for one moment feed from a JsonData map, reading each field with opt accessors
 * so that missing keys fall back to defaults. It then derives three lists from the image urls: the
 * urls themselves, grid items that each carry a copy of the full url list, and detail items. The
 * derived lists are computed in property initializers, so declaration order matters. images must
 * be read before imageGridList and imageDetailList, and id, videoUrl and videoImage must be set
 * before the mapper reads them through this.
 */
package com.obvovik.lanling.feature.moment.model

import android.text.TextUtils
import app.moment.card.item.FeedImageItem
import app.moment.grid.MomentGridItem
import app.util.ViewUtils
import `in`.srain.cube.request.JsonData
import java.io.Serializable
import io.reactivex.functions.Function

class Feed(json: JsonData) : Serializable {

    val id = json.optString("id")
    val text = json.optString("text")
    val type = json.optString("type")
    val videoUrl = json.optString("videoUrl")
    val videoImage = json.optString("videoImage")
    val w: Int = json.optInt("w")
    val h: Int = json.optInt("h")
    var likeCount: Int = json.optInt("likeCount")
    var commentCount: Int = json.optInt("commentCount")
    var liked: Boolean = json.optBoolean("liked")
    val isOwner: Boolean = json.optBoolean("isOwner")

    /**
     * Joins the creation time description and the address with one space, so an empty address
     * still leaves a trailing space after the time.
     */
    val address = TextUtils.join(
        " ", arrayOf(json.optString("createTimeDes"), json.optString("address"))
    )
    val images: List<String> = ViewUtils.mapStringList(json.optJson("images"), Function<String, String> { it })

    val imageGridList: List<MomentGridItem> = ViewUtils.map(
        images,
        Function<String, MomentGridItem> { url -> MomentGridItem(url!!, id, ArrayList(images)) })

    // A feed with both a video url and a video cover gets a single detail item for the video
    val imageDetailList: List<FeedImageItem> = if (videoUrl.isBlank() || videoImage.isBlank()) {
        ViewUtils.map(images, FeedImageMapper(1, this))
    } else {
        // The single empty-string placeholder makes the mapper run once with index 0, giving one
        // item with an empty url, the video fields, the feed's w and h, and no image list.
        ViewUtils.map(arrayListOf(""), FeedImageMapper(0, this))
    }

    fun isVideo(): Boolean = TYPE_VIDEO == type

    // index 0 maps the video entry, index 1 maps an image url
    class FeedImageMapper(private val index: Int, private val feed: Feed) :
        Function<String, FeedImageItem> {

        @Throws(Exception::class)
        override fun apply(url: String): FeedImageItem {
            // Index 1 items carry a copy of all image urls and zero size, while any index other
            // than 0 or 1 throws.
            when (index) {
                0 -> return FeedImageItem(
                    url,
                    feed.id,
                    feed.videoUrl,
                    feed.videoImage,
                    ArrayList(0),
                    feed.w,
                    feed.h
                )
                1 -> return FeedImageItem(
                    url,
                    feed.id,
                    feed.videoUrl,
                    feed.videoImage,
                    ArrayList(feed.images),
                    0,
                    0
                )
                else -> throw NullPointerException()
            }
        }
    }

    companion object {
        const val TYPE_TEXT = "text"
        const val TYPE_IMAGE = "image"
        const val TYPE_VIDEO = "video"
    }
}
