/*
 * Turns a Uri into a started Activity. dispatch asks the registry for an entry and returns false
 * if there is none; otherwise launch runs. launch parks login-gated links in pendingRequest and
 * opens the login screen, or builds an Intent from the entry's class, Uri and parsed extras and
 * starts it.
 */
package app.deeplink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.permission.dialog.CollectionUtils;
import app.ui.common.UserSession;

import com.obvovik.lanling.router.Router;

import java.util.concurrent.atomic.AtomicReference;

public class DeepLinkLauncher {
    /**
     * Holds the most recent link deferred for login; a later deferred link overwrites it.
     */
    public final AtomicReference<DeepLinkEntry> pendingRequest = new AtomicReference<>();
    public final DeepLinkRegistry registry;

    public DeepLinkLauncher(DeepLinkRegistry registry) {
        this.registry = registry;
    }

    public boolean dispatch(Context context, Uri uri, Intent originalIntent) {
        CollectionUtils.checkNotNull(context, "context cannot be null");
        CollectionUtils.checkNotNull(uri, "uri cannot be null");

        // A null result means the registry neither knows the route nor treats it as a web URL.
        final DeepLinkEntry entry = registry.findEntry(uri);

        if (entry == null) {
            return false;
        }

        launch(context, entry, originalIntent);
        return true;
    }

    public final void launch(Context context, DeepLinkEntry entry, Intent originalIntent) {
        boolean cancelLaunch = false;
        // entries that need login wait until the user has logged in
        if (entry.needLogin && !UserSession.instance.isLoggedIn()) {
            pendingRequest.set(entry);
            Router.getInstance().openLogin();
            cancelLaunch = true;
        }

        if (cancelLaunch) {
            return;
        }

        DeepLinkEntry.IntentParamsParser paramsParser = entry.intentParamsParser;

        Bundle b = paramsParser.parse(entry.uri);

        final Intent i = new Intent(context, entry.activityClass);
        i.setData(entry.uri);
        i.putExtras(b);

        // Starting an Activity from a non-Activity context such as the application requires a new
        // task.
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // The action and flags of the incoming Intent are carried over on top of any NEW_TASK flag
        // already set.
        if (originalIntent != null) {
            i.setAction(originalIntent.getAction());
            i.addFlags(originalIntent.getFlags());
        }

        context.startActivity(i);
    }
}
