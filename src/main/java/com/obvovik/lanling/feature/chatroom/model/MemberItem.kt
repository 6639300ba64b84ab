/*
 * Models one chatroom member row, parsed from JSON at construction. User fields come from the
 * nested "user" object, while online, mute and countdown data come from the top level. selected
 * and isManaging are mutable UI state. The two comparison methods let a caller tell the same
 * member apart from the same displayed content.
 */
package com.obvovik.lanling.feature.chatroom.model

import com.obvovik.base.model.User
import com.obvovik.base.utils.time.CountDown

import app.fate.model.OnlineInfo
import app.image.UserAvatarRequest
import app.util.dpToPx

import `in`.srain.cube.request.JsonData
import `in`.srain.cube.views.list.ListPositionedItemBase

open class MemberItem(position: Int, jsonData: JsonData, val chatroomId: String) :
  ListPositionedItemBase(position) {
  override fun getViewType(): Int = 0

  var selected: Boolean = false
  var isManaging: Boolean = false

  /**
   * Most fields below read from this nested object rather than from jsonData itself.
   */
  val userJsonData = jsonData.optJson("user")
  val user: User = User.fromJson(userJsonData)
  val age = userJsonData.optString("age")
  val verified: Boolean = userJsonData.optBoolean("verified")
  val isOwner: Boolean = userJsonData.optBoolean("owner")

  val onlineInfo: OnlineInfo = OnlineInfo(jsonData.optJson("onlineInfo"))

  val prestige: Int = userJsonData.optInt("prestige", 0)

  val generosityLevel: Int = userJsonData.optInt("generosityLevel", 0)

  /**
   * Built once per item as a square of size 54 with 8 dp corners converted to pixels.
   */
  val avatarLoadParam: UserAvatarRequest = UserAvatarRequest.Builder().apply {
    setUserSquare(this@MemberItem.user, 54) // the builder's own user is null until set
    cornerRadius = 8.dpToPx().toFloat()
  }.build()

  val isMuted: Boolean = jsonData.optBoolean("muted")

  val mutedCountDown = CountDown.createFromJson(jsonData.optJson("mutedCountDown"))

  /**
   * A null other never matches, since user is non-null and cannot equal null.
   */
  fun isSameItem(other: MemberItem?): Boolean = this === other || this.user == other?.user

  /**
   * Only user, age, verified and onlineInfo are compared, so changes in mute state, prestige,
   * generosity level or selection do not count as a content change.
   */
  fun isSameItemContent(other: MemberItem?): Boolean =
    this.user == other?.user
      && this.age == other?.age
      && this.verified == other?.verified
      && this.onlineInfo == other?.onlineInfo

}
