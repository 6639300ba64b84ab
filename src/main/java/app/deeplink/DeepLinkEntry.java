/*
 * Describes one resolved deep link: the full Uri, the Activity to open, whether login is required,
 * and a strategy that turns the Uri into Intent extras. The registry creates entries and the
 * launcher consumes them.
 */
package app.deeplink;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

public class DeepLinkEntry {
    public final Uri uri;
    public final Class<? extends Activity> activityClass;
    /**
     * When true, the launcher defers the link until the user is logged in.
     */
    public final boolean needLogin;
    /**
     * Called by the launcher on the entry's uri; its Bundle becomes the Intent extras.
     */
    public final IntentParamsParser intentParamsParser;

    public DeepLinkEntry(Uri uri, Class<? extends Activity> activityClass, boolean needLogin, IntentParamsParser intentParamsParser) {
        this.uri = uri;
        this.activityClass = activityClass;
        this.needLogin = needLogin;
        this.intentParamsParser = intentParamsParser;
    }

    @Override
    public String toString() {
        return "DeepLinkEntry{" +
                "uri=" + uri +
                ", activityClass=" + activityClass +
                ", needLogin=" + needLogin +
                ", intentParamsParser=" + intentParamsParser +
                '}';
    }

    /**
     * 把 Uri 解析成 Intent 参数
     */
    public interface IntentParamsParser {
        Bundle parse(Uri uri);
    }

    /**
     * 解析出 Uri 中的 Query 参数
     */
    public static class QueryParser implements IntentParamsParser {
        @Override
        public Bundle parse(Uri uri) {
            Bundle b = new Bundle();
            // Every value is stored as a String, and a repeated name yields only the value
            // getQueryParameter returns for it.
            for (String parameterName : uri.getQueryParameterNames()) {
                b.putString(parameterName, uri.getQueryParameter(parameterName));
            }
            return b;
        }
    }

    /**
     * 把 Uri 填充到 Intent 参数 "url"
     */
    public static class UrlParser implements IntentParamsParser {
        @Override
        public Bundle parse(Uri uri) {
            final Bundle b = new Bundle();
            // The whole Uri, query included, is passed to the target under the single key "url".
            b.putString("url", uri.toString());
            return b;
        }
    }
}
