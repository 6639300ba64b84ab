/*
 * Extracts the "data" array of a conversation-list response and publishes it as a List of JsonData
 * through the AtomicReference the caller supplied, so whoever holds that reference can read it;
 * the response itself is returned unchanged.
 */
package com.obvovik.im.data;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestDefaultHandler;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class ConversationListHandler extends RequestDefaultHandler<JsonData, JsonData> {
   public final AtomicReference jsonDataListReference;

   public ConversationListHandler(AtomicReference reference) {
      this.jsonDataListReference = reference;
   }

   @Override
   public JsonData processOriginData(JsonData data) {
      JsonData json = data.optJson("data");
      List<JsonData> list = json.toList();
      AtomicReference reference = this.jsonDataListReference;
      reference.set(list);
      return data;
   }
}
