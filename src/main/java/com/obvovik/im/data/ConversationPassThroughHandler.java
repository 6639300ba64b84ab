/*
 * Returns each response exactly as received, with no caching, reporting or extraction.
 */
package com.obvovik.im.data;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestDefaultHandler;

public final class ConversationPassThroughHandler extends RequestDefaultHandler<JsonData, JsonData> {
   @Override
   public JsonData processOriginData(JsonData data) {
      return data;
   }
}
