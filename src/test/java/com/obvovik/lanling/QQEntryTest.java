package com.obvovik.lanling;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.obvovik.base.event.AppEventBus;
import com.obvovik.lanling.event.share.ShareEvent;
import com.obvovik.lanling.qqapi.QQEntryActivity;
import com.tencent.open.TDialog;

import backend.LocalBackend;

import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The QQ share screen, a manifest entry that shares a link through the QQ SDK (nothing in the app
 * opens it yet; the invite dialog shares to QQ by intent): without mobile QQ on the phone it offers
 * QQ's download page, and a tap on the screen reports the share as failed and closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class QQEntryTest {
    private static LocalBackend backend;
    private final List<ShareEvent> shares = new ArrayList<>();

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new LocalBackend().start(0).pointAppHere();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void grantPhoneState() {
        StartTest.grantPhoneStateOnDevice();
    }

    @Subscribe
    public void onShare(ShareEvent event) {
        shares.add(event);
    }

    /** Opens the share screen for a link, as the QQ SDK's share entry is started. */
    private QQEntryActivity shareLink() {
        StartTest.launch();
        AppEventBus.getInstance().register(this);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QQEntryActivity.class)
                .putExtra("share_qq_url", "https://example.com/invite")
                .putExtra("share_qq_title", "Join me")
                .putExtra("share_qq_text", "A voice room is waiting");
        QQEntryActivity activity = Robolectric.buildActivity(QQEntryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void linkShareWithoutQQOffersDownloadAndTapReportsFailure() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        QQEntryActivity activity = shareLink();

        Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(download instanceof TDialog && download.isShowing());
        assertTrue(shares.isEmpty());
        assertFalse(activity.isFinishing());

        ScreenText.tapView(activity.findViewById(R.id.layout));
        assertTrue(activity.isFinishing());
        assertEquals(1, shares.size());
        assertFalse(shares.get(0).isSuccess);
    }

    /** Without external storage (and no mobile QQ), the share fails at once: no dialog, one failed share. */
    @Test
    public void withoutStorageTheShareFailsAtOnce() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        QQEntryActivity activity = shareLink();

        assertFalse(ShadowDialog.getLatestDialog() instanceof TDialog);
        assertTrue(activity.isFinishing());
        assertEquals(1, shares.size());
        assertFalse(shares.get(0).isSuccess);
    }
}
