/*
 * Serves as the entry screen for push notification clicks. It reports the click back to the push
 * SDK, takes a target URL from the JSON in the data URI's "payload" query parameter, routes it
 * through openPushTarget, and then finishes itself. Routing depends on whether another started
 * activity is tracked and MainActivity resolves. If so, the link opens now or after component
 * init, or the app is brought forward. Otherwise the link is stored as a pending deep-link entry
 * and the package's launch intent is started.
 */
package com.bellenor.coudui.push;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import app.base.sheet.ToolbarActivity;
import app.util.ViewUtils;
import app.core.ActivityTracker;
import app.core.ComponentManager;
import app.deeplink.DeepLinkEntry;
import app.deeplink.DeepLinkLauncher;
import app.deeplink.DeepLinkManager;
import app.permission.dialog.CollectionUtils;
import push.event.PushEventReceiver;

import in.srain.cube.request.JsonData;

import visibility.ActivityVisibilityTracker;

import androidx.fragment.app.FragmentActivity;

public class PushReceiverActivity extends ToolbarActivity {

    /**
     * Asks for a portrait lock on every API level except 26.
     */
    public boolean isSetRequestedOrientationPortrait() {
        return (Build.VERSION.SDK_INT != 26);
    }

    @Override
    public void onCreateSafelyAfterAppFinishInit(Bundle savedInstanceState) {
        // The intent that launched this activity goes through the same handler as later intents
        // delivered to onNewIntent.
        handlePushIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The stored intent must be replaced first, because handlePushIntent reads its feedback
        // extras from getIntent() and not from its argument.
        setIntent(intent);
        handlePushIntent(intent);
    }

    public final void handlePushIntent(Intent intent)
    {
        intent.toUri(Intent.URI_INTENT_SCHEME);

        // Feedback is best effort. A missing action extra skips it, and a non-numeric one makes
        // parseInt throw; that exception is caught, so the routing below still runs.
        try
        {
            String taskId = getIntent().getStringExtra("gttask");
            String messageId = getIntent().getStringExtra("gtaction");

            String UUID = PushManager.getInstance().getClientid(this);
            String did = CollectionUtils.hash(taskId + UUID); // 根据 clientid 转换

            if (messageId != null) {
                PushManager.getInstance().sendFeedbackMessage(this, taskId, did, Integer.parseInt(messageId));
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        // With no data URI, or with an empty payload parameter, an empty target is routed. An
        // empty target means the app is brought forward or launched, and no link is opened.
        if(null != intent.getData())
        {
            Uri uri = intent.getData();
            String payload = uri.getQueryParameter("payload");
            if(!TextUtils.isEmpty(payload))
            {
                JsonData jsonData = JsonData.create(payload);
                String url = jsonData.optString("url");
                openPushTarget(url);
            }
            else
            {
                openPushTarget("");
            }
        }
        else
        {
            openPushTarget("");
        }

        // Finishing once routing returns keeps this activity off the back stack.
        finish();
    }

    public final void openPushTarget(String deepLink)
    {
        Uri.decode(deepLink);
        // Set to true only when a started activity other than this one is tracked and the package
        // manager resolves MainActivity in this package; resolveActivity returns null when no such
        // component exists.
        boolean mainActivityAlive = false;
        FragmentActivity activity = ActivityTracker.getInstance().getStartedActivity();
        if(null != activity && !(activity instanceof PushReceiverActivity))
        {
            String mainActivityName = MainActivity.class.getCanonicalName();
            boolean isExist = false;
            PackageManager pm = this.getPackageManager();
            if (mainActivityName != null) {
                Intent i = new Intent();
                i.setClassName(this.getPackageName(), mainActivityName);
                ResolveInfo resolveInfo = pm.resolveActivity(i, PackageManager.MATCH_DEFAULT_ONLY);
                isExist = resolveInfo != null;
            }

            if (isExist) {
                mainActivityAlive = true;
            }
        }

        if(mainActivityAlive)
        {
            if(!TextUtils.isEmpty(deepLink))
            {
                PushEventReceiver.getInstance();
                String decodedLink = Uri.decode(deepLink);
                // Before components are initialized the decoded link is handed to PushEventReceiver to
                // open once init has run.
                if (ComponentManager.getInstance().isInitialized()) {
                    Context context = this == null ? ViewUtils.getAppContext() : this;
                    DeepLinkManager.instance.openUrl(context, decodedLink);
                } else {
                    ComponentManager.getInstance().runWhenInitialized(() -> PushEventReceiver.openUrl(decodedLink));
                }
            }
            else
            {
                // With no link, the started activity is brought back to the front unless the app is
                // visible already.
                if (!ActivityVisibilityTracker.getInstance().isVisible()) {
                    // The tracked activity is read again and its class is started, so the user
                    // returns to the screen they last had open.
                    FragmentActivity fa = ActivityTracker.getInstance().getStartedActivity();
                    if (fa != null) {
                        try {
                            Intent intent = new Intent(this, fa.getClass());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            startActivity(intent);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        else
        {
            // When the main screen is not alive, the link cannot be opened yet. A registry entry
            // that matches the decoded URI is stored as the launcher's pending request; a link
            // with no match is dropped and only the launch happens.
            if(!TextUtils.isEmpty(deepLink))
            {
                // 预先解析深度链接，并保存为待处理项
                DeepLinkManager manager = DeepLinkManager.instance;
                ViewUtils.getAppContext();
                Uri uri = Uri.parse(Uri.decode(deepLink));
                DeepLinkLauncher launcher = manager.launcher;
                DeepLinkEntry entry = launcher.registry.findEntry(uri);
                if (entry != null) {
                    launcher.pendingRequest.set(entry);
                }
            }

            // getLaunchIntentForPackage returns null when the package has no launcher activity,
            // and then nothing starts. Any failure is logged and swallowed, so the caller still
            // reaches finish().
            try {
                Application application = ActivityTracker.getInstance().application;
                PackageManager pm = application.getPackageManager();
                Intent intent = pm.getLaunchIntentForPackage(application.getPackageName());
                if (null != intent) {
                    startActivity(intent);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
