/*
 * Passes the "data" object of a global-config response to ConfigManager.updateConfig and sets its
 * configReady flag to false when the request finishes or fails. After finishing, it also stores
 * the version name in user key-value storage.
 */
package com.obvovik.lanling.data;

import com.tencent.mmkv.MMKV;

import app.config.ConfigManager;
import app.util.KvStore;

import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestDefaultHandler;

public class GlobalConfigHandler extends RequestDefaultHandler<JsonData, JsonData> {
   public final ConfigManager configManager;

   public GlobalConfigHandler(ConfigManager manager) {
      this.configManager = manager;
   }

   @Override
   public void onRequestFail(FailData failData) {
      super.onRequestFail(failData);
      this.configManager.configReady = false;
   }

   @Override
   public void onRequestFinish(JsonData jsonData) {
      this.configManager.configReady = false;
      // The version name is stored only on the finish path, never after a failure.
      MMKV mmkv = KvStore.MmkvFactory.INSTANCE.getUserKv();
      mmkv.putString("key_global_config_last_version_name", "3.0.0");
      mmkv.apply();
   }

   @Override
   public JsonData processOriginData(JsonData data) {
      JsonData configData = data.optJson("data");
      this.configManager.updateConfig(configData);
      return data;
   }
}
