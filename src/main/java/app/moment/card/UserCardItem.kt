/*
 * List item for a user card, parsed once from a JSON object when the item is built. User fields,
 * including lantaRen, liveRoom, soliloquy, age, verification and userTag, come from the nested
 * "user" object. The sollatix flags, VIP icon, feed, tag and topics come from the top level. The
 * avatar and VIP badge image requests are also built up front, so the view layer only binds
 * ready-made values.
 */
package app.moment.card

import app.image.DraweeImageRequest as ImageLoadParam
import app.image.UserAvatarRequest
import base.ui.list.ViewItem
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.moment.model.Feed
import com.obvovik.lanling.feature.moment.model.FeedTopicItem
import app.util.ViewUtils
import `in`.srain.cube.request.JsonData
import io.reactivex.functions.Function

class UserCardItem(jsonData: JsonData, val source: String) : ViewItem {
    /**
     * var, not val, so the sollatix state can change after the item is built.
     */
    var yetSollatix = jsonData.optBoolean("yetSollatix")

    /**
     * Unlike yetSollatix, this flag is fixed once the item is built.
     */
    val showSollatix = jsonData.optBoolean("showSollatix")

    /**
     * Kept private so that the user-level flags below and User itself read from the same nested
     * object.
     */
    private val userJsonData = jsonData.optJson("user")
    val user = User.fromJson(userJsonData)

    val lantaRen = userJsonData.optBoolean("lantaRen")
    val liveRoom = userJsonData.optBoolean("liveRoom")

    val soliloquy: String = userJsonData.optString("soliloquy")
    val age = userJsonData.optString("age")
    /**
     * True only when verify is exactly "success". Any other value or a missing key counts as
     * unverified.
     */
    val verified = userJsonData.optString("verify") == "success"
    val userTag = userJsonData.optString("userTag")

    /**
     * Taken from the top-level vipInfo object, not from the user object.
     */
    private val vipIcon = jsonData.optJson("vipInfo").optString("icon")

    val feed: Feed = Feed(jsonData.optJson("feed"))

    /**
     * Circular avatar built with 54 as its size.
     */
    val avatarInfo = UserAvatarRequest.Builder().setUserCircle(user, 54).build()
    /**
     * VIP badge image, 48 by 24 dp, loaded from vipIcon. With emptyOnError set, a failed load
     * shows nothing.
     */
    val avatarParam: ImageLoadParam = ImageLoadParam.newBuilder().apply {
        emptyOnError = true
        setSource(vipIcon)
        setWidthInDP(48)
        setHeightInDP(24)
    }.build()

    val tag = jsonData.optString("tag")

    /**
     * Each element of topics becomes a FeedTopicItem through TopicMapper.
     */
    val topics = ViewUtils.mapList(jsonData.optJson("topics"), TopicMapper)

    /**
     * Every user card uses the same single view type.
     */
    override fun getViewType(): Int {
        return 0
    }

    object TopicMapper : Function<JsonData, FeedTopicItem> {

        override fun apply(item: JsonData): FeedTopicItem {
            return FeedTopicItem(item)
        }
    }
}
