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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The rules of recording a voice introduction: under a second is no take; under five seconds is not uploaded. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class VoiceRulesTest {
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
    public void aTakeUnderASecondIsDroppedAndOneUnderFiveSecondsIsNotUploaded() {
        String phone = "13900005204";
        UserProfileActivity edit = ProfileEditTest.editScreen(backend, phone, "Lan");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        StartTest.waitFor(() -> edit.findViewById(R.id.voice).isShown());
        UserVoiceRecordActivity record = MomentsTest.tapToOpen(edit, R.id.voice, UserVoiceRecordActivity.class);
        TextView time = record.findViewById(R.id.audio_record_time);

        StartTest.aMomentLater();
        StartTest.click(R.id.audio_record_button);
        StartTest.click(R.id.audio_record_button); // stopped at once
        assertEquals(record.getString(R.string.audio_record_top_short_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(record.findViewById(R.id.audio_record_commit).isShown());

        StartTest.aMomentLater();
        StartTest.click(R.id.audio_record_button);
        StartTest.waitFor(() -> "2 s".contentEquals(time.getText()));
        StartTest.click(R.id.audio_record_button);
        StartTest.waitFor(() -> record.findViewById(R.id.audio_record_commit).isShown());
        StartTest.click(R.id.audio_record_commit);
        assertEquals(record.getString(R.string.user_voice_record_too_short_toast), ShadowToast.getTextOfLatestToast());
        StartTest.aMomentLater();
        assertFalse(record.isFinishing());
        assertFalse(backend.calls().stream().anyMatch(c -> c.contains("upload")));
        assertFalse(backend.store().userByPhone(phone).extra.containsKey("voice"));
    }
}
