/*
 * Reads the "list" inside the "data" object of a popup-config response, saves its JSON text in
 * default preferences under "show_lanling_popup", and marks the initializer as requested; the
 * response is returned unchanged.
 */
package com.obvovik.lanling.data;

import app.config.PopupConfigInitializer;
import app.util.ViewUtils;

import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestJsonHandler;

public class PopupConfigHandler extends RequestJsonHandler {
   public final PopupConfigInitializer popupConfigInitializer;

   public PopupConfigHandler(PopupConfigInitializer initializer) {
      this.popupConfigInitializer = initializer;
   }

   @Override
   public void onRequestFail(FailData failData) {
      // On failure, only the base handling runs, and the requested flag keeps its value.
      super.onRequestFail(failData);
   }

   @Override
   public JsonData processOriginData(JsonData response) {
      JsonData data = response.optJson("data");
      JsonData list = data.optJson("list");
      ViewUtils.getPreferences().edit().putString("show_lanling_popup",list.toString()).apply();
      this.popupConfigInitializer.requested = true;
      return response;
   }
}
