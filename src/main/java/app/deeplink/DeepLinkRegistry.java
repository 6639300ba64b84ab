/*
 * Keeps the deep-link route table and resolves Uris against it. loadRoutes parses a JSON list of
 * url, androidClass and needLogin items into a fresh map, then swaps it into the static entries
 * map under that map's lock. findEntry strips the query from a Uri and looks it up there. If there
 * is no match, a non-weex web URL falls back to one of two webview routes. That fallback uses a
 * UrlParser, while table hits use a QueryParser.
 */
package app.deeplink;

import android.app.Activity;
import android.net.Uri;

import com.obvovik.lanling.feature.web.activity.Web2Activity;
import com.obvovik.lanling.feature.web.activity.WebActivity;

import app.common.ListUtilsHelper;
import lib.common.util.UriUtils;

import in.srain.cube.request.JsonData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeepLinkRegistry {
    /**
     * Static, so every registry instance shares one table. The map also serves as the lock for all
     * reads and writes of it.
     */
    public static final Map<Uri, RouteEntry> entries = new HashMap<>();
    private static final Map<Uri, RouteEntry> routes = new HashMap<>();

    public synchronized void loadRoutes(JsonData json) {
        // The new table is built without holding the lock, so readers only wait for the clear and
        // putAll swap.
        final Map<Uri, RouteEntry> routes = new HashMap<>();
        final List<JsonData> deepLinkList = json.toList();
        for (JsonData item : deepLinkList) {
            final String router = item.optString("url");
            final String target = item.optString("androidClass");
            final boolean needLogin = item.optBoolean("needLogin");

            // router table keys are stored without the query part
            final Uri uri = Uri.parse(router);
            final Uri uriWithoutQuery = uri.buildUpon().clearQuery().build();
            // Items whose url lacks a scheme, host or path are dropped, as are items whose class
            // cannot be loaded.
            if (uriWithoutQuery != null && !ListUtilsHelper.isAnyEmpty(uriWithoutQuery.getScheme(), uriWithoutQuery.getHost(), uriWithoutQuery.getPath())) {
                Class<? extends Activity> clazz = null;
                try {
                    // Throws ClassNotFoundException for an unknown name or ClassCastException for
                    // a non-Activity class. Either way clazz stays null and the item is skipped.
                    clazz = Class.forName(target).asSubclass(Activity.class);
                } catch (ClassNotFoundException | ClassCastException e) {
                    e.printStackTrace();
                }

                if (clazz != null) {
                    RouteEntry routeEntry = new RouteEntry(clazz, needLogin);
                    routes.put(uriWithoutQuery, routeEntry);
                }
            }
        }

        // The clear and putAll happen inside one lock, so a findEntry call sees either the old
        // table or the new one.
        synchronized (entries) {
            entries.clear();
            entries.putAll(routes);
        }
    }

    public DeepLinkEntry findEntry(Uri uri) {
        DeepLinkEntry entry = null;

        final Uri uriWithoutQuery = uri.buildUpon().clearQuery().build();

        final RouteEntry routeEntry;
        final boolean known;
        synchronized (entries) {
            routeEntry = entries.get(uriWithoutQuery);
            // This checks the full Uri with its query, while routeEntry is looked up with the
            // query stripped.
            known = entries.containsKey(uri);
        }
        if (routeEntry != null) {
            entry = new DeepLinkEntry(uri, routeEntry.activityClass, routeEntry.needLogin, new DeepLinkEntry.QueryParser());
        } else if ("weex".equals(uri.getScheme())) {
            // weex links are not handled here
        } else if (!known && UriUtils.isWebUrl(uri)) {
            // use webview
            if (ListUtilsHelper.isTrue(uri.getQueryParameter("needLogin"))) {
                // A web URL with needLogin=true in its query opens Web2Activity, which is itself
                // marked as needing login. Any other web URL opens WebActivity without a login
                // requirement.
                entry = new DeepLinkEntry(uri, RouteEntry.web2Route.activityClass, RouteEntry.web2Route.needLogin, new DeepLinkEntry.UrlParser());
            } else {
                entry = new DeepLinkEntry(uri, RouteEntry.webRoute.activityClass, RouteEntry.webRoute.needLogin, new DeepLinkEntry.UrlParser());
            }
        }

        return entry;
    }

    public static class RouteEntry {
        public static final RouteEntry web2Route = new RouteEntry(Web2Activity.class, true);
        public static final RouteEntry webRoute = new RouteEntry(WebActivity.class, false);
        public final Class<? extends Activity> activityClass;
        public final boolean needLogin;

        public RouteEntry(Class<? extends Activity> activityClass, boolean needLogin) {
            this.activityClass = activityClass;
            this.needLogin = needLogin;
        }
    }
}
