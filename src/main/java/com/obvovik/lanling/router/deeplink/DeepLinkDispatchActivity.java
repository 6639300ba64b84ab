/*
 * Receives deep-link intents, closes itself at once and passes the intent's URI to
 * DeepLinkManager. If ComponentManager has not finished initializing, the dispatch waits until it
 * has.
 */
package com.obvovik.lanling.router.deeplink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;

import app.deeplink.DeepLinkManager;
import app.core.ComponentManager;
import app.track.ClickTracker;

/**
 * Deep link 的入口activity
 */
public class DeepLinkDispatchActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing at the start means the activity closes whichever path below is taken,
        // including a missing URI.
        finish();
        Intent intent = getIntent();
        final Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        if (ComponentManager.getInstance().isInitialized()) {
            DeepLinkManager.getInstance().dispatch(this, uri, null);
            return;
        }
        // The deferred dispatch uses the application context, since this activity is already
        // finished when the callback runs.
        final Context context = getApplicationContext();
        ComponentManager.getInstance().runWhenInitialized(() -> DeepLinkManager.getInstance().dispatch(context, uri, null));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ClickTracker.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
