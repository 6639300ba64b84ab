/*
 * Applies the "data" object of a config response to the ConfigManager and clears its requested
 * flag when the request finishes or fails. After finishing, it also records the version name in
 * user key-value storage.
 */
package com.obvovik.lanling.data;

import com.tencent.mmkv.MMKV;

import app.config.ConfigManager;
import app.util.KvStore;

import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestDefaultHandler;

public class GenesisConfigHandler extends RequestDefaultHandler<JsonData, JsonData> {
   public final ConfigManager configManager;

   public GenesisConfigHandler(ConfigManager manager) {
      this.configManager = manager;
   }

   @Override
   public void onRequestFail(FailData failData) {
      super.onRequestFail(failData);
      // Cleared here as in onRequestFinish, so the flag is false after either outcome.
      this.configManager.requested = false;
   }

   @Override
   public void onRequestFinish(JsonData jsonData) {
      this.configManager.requested = false;
      MMKV mmkv = KvStore.MmkvFactory.INSTANCE.getUserKv();
      mmkv.putString("key_global_config_last_version_name", "3.0.0");
      mmkv.apply();
   }

   @Override
   public JsonData processOriginData(JsonData data) {
      JsonData configData = data.optJson("data");
      ConfigManager manager = this.configManager;
      manager.applyConfig(configData);
      return data;
   }
}
