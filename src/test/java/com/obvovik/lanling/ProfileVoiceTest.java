package com.obvovik.lanling;

import android.Manifest;
import android.widget.TextView;

import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.profile.activity.UserVoiceRecordActivity;
import com.obvovik.lanling.feature.profile.activity.UserProfileActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recording a voice introduction from the profile edit screen (the microphone is the device stand-in Robolectric gives). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ProfileVoiceTest {
    private static LocalBackend backend;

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

    @Test
    public void aVoiceRecordedForSixSecondsIsUploadedAndStored() {
        String phone = "13900005203";
        UserProfileActivity edit = ProfileEditTest.editScreen(backend, phone, "Lan");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        StartTest.microphoneInRealTime();
        StartTest.waitFor(() -> edit.findViewById(R.id.voice).isShown());
        UserVoiceRecordActivity record = MomentsTest.tapToOpen(edit, R.id.voice, UserVoiceRecordActivity.class);
        StartTest.waitFor(() -> ((TextView) record.findViewById(R.id.card_desc)).getText().toString().contains("Lan"));

        StartTest.aMomentLater();
        StartTest.click(R.id.audio_record_button);
        TextView time = record.findViewById(R.id.audio_record_time);
        StartTest.waitFor(() -> "6 s".contentEquals(time.getText()));
        StartTest.click(R.id.audio_record_button);
        StartTest.waitFor(() -> record.findViewById(R.id.audio_record_commit).isShown());
        StartTest.click(R.id.audio_record_commit);

        Store.User me = backend.store().userByPhone(phone);
        StartTest.waitFor(record::isFinishing);
        assertEquals("6", me.extra.get("voiceDuration"));
        assertTrue(me.extra.get("voice"), me.extra.get("voice").contains("voice"));
    }

    @Test
    public void aVoiceWhoseUploadFailsClosesTheWaitAndKeepsTheRecordScreen() throws Exception {
        UserProfileActivity edit = ProfileEditTest.editScreen(backend, "13900005204", "Lan");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        StartTest.microphoneInRealTime();
        StartTest.waitFor(() -> edit.findViewById(R.id.voice).isShown());
        UserVoiceRecordActivity record = MomentsTest.tapToOpen(edit, R.id.voice, UserVoiceRecordActivity.class);
        StartTest.aMomentLater();
        StartTest.click(R.id.audio_record_button);
        TextView time = record.findViewById(R.id.audio_record_time);
        StartTest.waitFor(() -> "6 s".contentEquals(time.getText()));
        StartTest.click(R.id.audio_record_button);
        StartTest.waitFor(() -> record.findViewById(R.id.audio_record_commit).isShown());
        java.io.File notAFolder = java.io.File.createTempFile("oss-root", ".file"); // the file store can't be written: the upload fails
        String root = System.getProperty("oss.local.root");
        System.setProperty("oss.local.root", notAFolder.getPath());
        try {
            StartTest.click(R.id.audio_record_commit);
            StartTest.waitFor(() -> record.getProgressDialog() != null && !record.getProgressDialog().isShowing());
        } finally {
            if (root == null) System.clearProperty("oss.local.root"); else System.setProperty("oss.local.root", root);
        }
        assertFalse(record.isFinishing());
    }
}
