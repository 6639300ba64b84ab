/*
 * Adds a "dualstack-" prefix to the URL authority, so an authority of a.b becomes dualstack-a.b.
 * An empty base URL, or an authority that already has the prefix, is returned unchanged.
 */
package app.http;

import android.net.Uri;
import android.text.TextUtils;

public abstract class DualStackRequest extends BaseRequest {

    @Override
    public String getRequestUrl() {
        if (TextUtils.isEmpty(this.getBaseUrl())) {
            return this.getBaseUrl();
        }
        String full = this.getBaseUrl();
        Uri uri = Uri.parse(full);
        String auth = uri.getAuthority();
        return auth.startsWith("dualstack-")
                ? full
                : uri.buildUpon().authority("dualstack-" + auth).build().toString();
    }
}
