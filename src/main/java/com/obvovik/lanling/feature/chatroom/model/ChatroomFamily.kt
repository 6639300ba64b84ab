/*
 * Reads a family's name, id, chat id and icon from JSON at construction and keeps the source
 * JsonData as well.
 */
package com.obvovik.lanling.feature.chatroom.model

import `in`.srain.cube.request.JsonData

import java.io.Serializable

class ChatroomFamily(val jsonData: JsonData) : Serializable {

  val name = jsonData.optString("name")
  val id = jsonData.optString("id")
  val chatId = jsonData.optString("chatId")
  val icon = jsonData.optString("icon")

}
