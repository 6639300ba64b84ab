/*
 * Holds the app's config as a ConfigSnapshot, a JsonData object paired with its version. It is
 * seeded from the bundled init/config.json and later replaced by server answers. initiateAsync
 * loads the local copy first. For a logged-in user it then enqueues the genesis and global config
 * requests, at most once each, with handlers that are handed this manager. applyConfig and
 * updateConfig write the whole JSON to the key-value cache under "app-config". From that JSON they
 * re-derive the API host or the doc strings and deep-link routes. The setters are synchronized on
 * the instance, while readers such as getUrl read config without taking the lock.
 */
package app.config;

import android.content.Context;
import android.text.TextUtils;

import app.deeplink.DeepLinkManager;
import app.permission.dialog.CollectionUtils;
import app.threading.SimpleExecutor;
import app.ui.common.CacheInitializer;
import app.ui.common.DocStrings;
import app.ui.common.UserSession;
import app.urls.ServerUrls;

import app.util.ViewUtils;

import com.obvovik.lanling.data.GlobalConfigHandler;
import com.obvovik.lanling.data.GenesisConfigHandler;
import com.obvovik.net.request.RequestWithJsonDataReturn;

import framework.storage.KeyValueCache;
import app.common.ListUtilsHelper;

import in.srain.cube.request.JsonData;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import startup.AsyncInitializer;

public class ConfigManager implements AsyncInitializer {
    /**
     * Created lazily by getInstance, which is the only code in this class that assigns it.
     */
    public static ConfigManager instance;
    /**
     * Set to true when the global config request is enqueued, not when its answer arrives; nothing
     * in this class resets it, so the request goes out at most once per process.
     */
    public boolean configReady;
    public ConfigSnapshot config;
    /**
     * The constructor overwrites this with the device locale's language code, for example "en" or
     * "zh".
     */
    public String language = "zh";
    public boolean requested;

    public static class ConfigSnapshot {
        /**
         * The shared starting snapshot, whose JSON is an empty map; config points here until the
         * first setConfig.
         */
        public static ConfigSnapshot EMPTY = new ConfigSnapshot(JsonData.create(new HashMap(0)));
        public final JsonData data;
        public final int version;

        public ConfigSnapshot(JsonData jsonData) {
            // version comes from the top-level "version" key of the JSON.
            this.version = jsonData.optInt("version");
            this.data = jsonData;
        }
    }

    public ConfigManager() {
        this.requested = false;
        this.config = ConfigSnapshot.EMPTY;
        this.language = Locale.getDefault().getLanguage();
    }

    /**
     * The static synchronized method and the inner block both lock ConfigManager.class, so the
     * nested lock is simply re-entered.
     */
    public static synchronized ConfigManager getInstance() {
        ConfigManager configManager;
        synchronized (ConfigManager.class) {
            if (instance == null) {
                instance = new ConfigManager();
            }
            configManager = instance;
        }
        return configManager;
    }

    /**
     * A genesis answer is accepted only when genesis.api_hosts is non-empty; otherwise the current
     * config, the cache and the host are left untouched. An accepted answer is written into the
     * current snapshot's data in place, under "genesisConfig".
     */
    public final synchronized void applyConfig(JsonData jsonData) {
        if (jsonData.optJson("genesis").optJson("api_hosts").asList().isEmpty()) {
            return;
        }
        this.config.data.put("genesisConfig", jsonData);
        persistConfig();
        updateApiHosts();
    }

    /**
     * The old genesisConfig is copied into the new JSON before setConfig, because once the
     * snapshot is replaced the old data is gone and updateApiHosts would find no hosts.
     */
    public final synchronized void updateConfig(JsonData jsonData) {
        jsonData.put("genesisConfig", this.config.data.optJson("genesisConfig"));
        setConfig(new ConfigSnapshot(jsonData));
        persistConfig();
        applyDocAndRoutes(true);
    }

    /**
     * Does nothing when the cache has not been created yet; otherwise it stores the full JSON
     * string and then schedules a cache operation on the shared executor.
     */
    public final void persistConfig() {
        KeyValueCache cache = CacheInitializer.getInstance().cache;
        if (cache != null) {
            cache.put("app-config", this.config.data.toString());
            SimpleExecutor.instance.executor.execute(cache.new Operation((byte) 3, null));
        }
    }

    @Override
    public void initiateAsync(Context context) {
        loadLocalConfig();
        // Both answers are noted in the logged-in user's store (GlobalConfigHandler,
        // GenesisConfigHandler), so the remote configs are asked for at a start with a user
        // logged in.
        if (!UserSession.instance.isLoggedIn()) {
            return;
        }
        // requested keeps the genesis request to one per process, however often initiateAsync
        // runs.
        if (!this.requested) {
            this.requested = true;
            RequestWithJsonDataReturn<JsonData> genesis = new RequestWithJsonDataReturn<>();
            genesis.getRequestData().setRequestUrl(ServerUrls.genesisConfigUrl);
            genesis.setRequestHandler(new GenesisConfigHandler(this));
            genesis.enqueue();
            TextUtils.isEmpty(UserSession.instance.userId);
            System.currentTimeMillis();
            new Random().nextInt(100);
        }
        // The global config (docs, urls, the deep-link route table); configReady is set while it
        // is on its way.
        if (!this.configReady) {
            this.configReady = true;
            RequestWithJsonDataReturn<JsonData> global = new RequestWithJsonDataReturn<>();
            global.getRequestData().setRequestUrl(ServerUrls.globalConfigUrl);
            global.setRequestHandler(new GlobalConfigHandler(this));
            global.enqueue();
        }
    }

    public final synchronized void setConfig(ConfigSnapshot configSnapshot) {
        this.config = configSnapshot;
    }

    /**
     * Picks one host at random from genesisConfig.genesis.api_hosts. With three hosts, nextInt(3)
     * picks index 0, 1 or 2. An empty list or an empty chosen string leaves ServerUrls.host
     * unchanged; otherwise the host is formatted into ServerUrls.devHost.
     */
    public final void updateApiHosts() {
        List hosts = this.config.data.optJson("genesisConfig").optJson("genesis").optJson("api_hosts").asList();
        String host = ViewUtils.isEmpty(hosts) ? "" : (String) hosts.get(new Random().nextInt(hosts.size()));
        if (!TextUtils.isEmpty(host)) {
            ServerUrls.host = ListUtilsHelper.format(ServerUrls.devHost, host);
        }
    }

    /**
     * Only the exact language code "zh" selects docList.zh; anything else, including an empty code
     * or "fr", selects docList.en.
     */
    public final void applyDocAndRoutes(boolean z) {
        int i = this.config.version;
        String docLanguage = (TextUtils.isEmpty(this.language) || !this.language.equals("zh")) ? "en" : "zh";
        JsonData jsonData = this.config.data;
        DocStrings docStrings = DocStrings.getInstance();
        JsonData docList = jsonData.optJson("docList").optJson(docLanguage);
        Map<String, DocStrings.DocEntry> map = docStrings.docs;
        // The doc map is cleared and refilled only when it exists. Each entry is stored under its
        // "key" field, so with duplicate keys the later entry wins.
        if (map != null) {
            map.clear();
            List list = docList.toList();
            for (int i2 = 0; i2 < list.size(); i2++) {
                JsonData entry = (JsonData) list.get(i2);
                docStrings.docs.put(entry.optString("key"), new DocStrings.DocEntry(entry));
            }
        }
        // Routes are reloaded from routeList on every call, even when the doc map is null.
        DeepLinkManager.instance.registry.loadRoutes(jsonData.optJson("routeList"));
        if (jsonData.has("lottieConfig")) {
            jsonData.optJson("lottieConfig");
        }
        if (jsonData.has("svgaConfig")) {
            jsonData.optJson("svgaConfig");
        }
    }

    /**
     * Runs before any network request, so docs, routes and a host are available from the bundled
     * file alone.
     */
    public void loadLocalConfig() {
        setConfig(new ConfigSnapshot(JsonData.create(CollectionUtils.readText(ViewUtils.getAppContext(), "init/config.json"))));
        updateApiHosts();
        applyDocAndRoutes(false);
    }

    /**
     * Reads urlList from the current snapshot; a missing key gives whatever optString returns for
     * an absent value.
     */
    public String getUrl(String key) {
        return this.config.data.optJson("urlList").optString(key);
    }
}
