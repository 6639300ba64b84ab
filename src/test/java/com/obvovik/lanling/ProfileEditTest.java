package com.obvovik.lanling;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.profile.activity.UserProfileActivity;
import com.obvovik.lanling.feature.user.UserActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing one's own profile (album, basics) from Mine -> own page -> edit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ProfileEditTest {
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
    public void grantPhoneState() throws Exception {
        StartTest.grantPhoneStateOnDevice();
        WalletTest.freshEventBus(); // the test before's edit screen would upload its own album for this user
    }

    /** Logs in from the start and opens the own-profile edit screen: Mine -> avatar -> edit. */
    static UserProfileActivity editScreen(LocalBackend backend, String phone, String name) {
        MainActivity main = StartTest.mainAs(backend, phone, name);
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_mine);
        MomentsTest.waitToSee(name);
        StartTest.aMomentLater();
        StartTest.click(R.id.avatar);
        Intent intent = MomentsTest.nextStartedOf(UserActivity.class, main);
        UserActivity profile = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the edit button is shown from the start; it opens the edit screen only once the profile arrived
        StartTest.waitFor(() -> profile.findViewById(R.id.toolbar_edit).isShown()
                && name.contentEquals(((TextView) profile.findViewById(R.id.name)).getText()));
        StartTest.aMomentLater();
        StartTest.click(R.id.toolbar_edit);
        intent = MomentsTest.nextStartedOf(UserProfileActivity.class, profile);
        UserProfileActivity edit = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // its rows act on the profile and the voice (none yet) that arrive after it opens, e.g. the album's add
        String album = edit.getString(com.bellenor.coudui.R.string.user_info_edit_photo_desc, "");
        String noVoice = edit.getString(com.bellenor.coudui.R.string.user_profile_voice_unverified);
        StartTest.waitFor(() -> ((TextView) edit.findViewById(R.id.album_title)).getText().toString().startsWith(album)
                && noVoice.contentEquals(((TextView) edit.findViewById(R.id.voice)).getText()));
        return edit;
    }

    @Test
    public void aPhotoAddedToTheAlbumAndAHeightPickedAreStored() throws Exception {
        String phone = "13900005201";
        UserProfileActivity edit = editScreen(backend, phone, "Lan");
        Store.User me = backend.store().userByPhone(phone);

        StartTest.aMomentLater();
        StartTest.click(R.id.album_add);
        SocialCase.pickScreenshot(edit);
        StartTest.waitFor(() -> me.photos.size() == 1);
        assertTrue(me.photos.get(0), me.photos.get(0).contains("/album/"));
        StartTest.waitFor(() -> ((TextView) edit.findViewById(R.id.album_title)).getText().toString().contains("1"));

        StartTest.aMomentLater();
        StartTest.click(R.id.height_layout);
        StartTest.click(R.id.ok);
        StartTest.waitFor(() -> me.extra.containsKey("height"));
        assertEquals("167", me.extra.get("height"));
    }

    @Test
    public void tappingAnAlbumPhotoOffersToDeleteIt() throws Exception {
        String phone = "13900005202";
        backend.addUser(phone, "Yun").photos.add(backend.baseUrl() + "static/album/yun.png"); // her album holds one photo
        UserProfileActivity edit = editScreen(backend, phone, "Yun");
        RecyclerView album = edit.findViewById(R.id.album_recyclerview);
        StartTest.waitFor(() -> album.getChildCount() == 1);

        StartTest.aMomentLater();
        ScreenText.tapView(album.getChildAt(0)); // the photo: its menu offers the delete action
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest instanceof AlertDialog && latest.isShowing());
        AlertDialog menu = (AlertDialog) latest;
        assertEquals(edit.getString(com.bellenor.coudui.R.string.action_delete),
                menu.getListView().getAdapter().getItem(0).toString());
        ScreenText.tapView(menu.getListView().getChildAt(0)); // delete: her album goes up without it
        shadowOf(Looper.getMainLooper()).idle();
        StartTest.waitFor(() -> backend.store().userByPhone(phone).photos.isEmpty());
    }
}
