/*
 * Handles the response of a request that fetches one conversation: the "data" object is saved to
 * the conversation cache, then checked, and the whole response is passed on unchanged. Request
 * failures and invalid data are both reported under the same event name.
 */
package com.obvovik.im.data;

import android.util.Log;

import app.cache.ConversationManager;
import app.im.log.ImLogReporter;

import app.util.ViewUtils;

import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestDefaultHandler;

import java.util.Collections;

public final class ConversationCreateHandler extends RequestDefaultHandler<JsonData, JsonData> {

   @Override
   public void onRequestFail(FailData failData) {
      Throwable throwable = failData.getException();
      // The stack trace of the failure's exception becomes the report detail.
      String eventMsg = String.format("request fail, detail=%s", Log.getStackTraceString(throwable));
      ImLogReporter.reportFetchInfoError("fetch_conv_by_fuid", eventMsg);
   }

   @Override
   public JsonData processOriginData(JsonData data) {
      JsonData jsonData = data.optJson("data");
      // Stores the fetched chat before the invalid-json check below.
      ConversationManager.instance.saveChats(Collections.singletonList(jsonData));
      if (ViewUtils.isInvalidJson(jsonData)) {
         ImLogReporter.reportFetchInfoError("fetch_conv_by_fuid", String.format("invalid json, detail=%s", jsonData.toString()));
      }

      return data;
   }
}
