package com.obvovik.lanling;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.moment.MomentDetailActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Deleting one's own comment, just posted, from a moment's detail screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MomentCommentDeleteTest {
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
    public void aCommentJustPostedInTheDetailIsDeletedFromIt() {
        Store.User author = backend.addUser("13900001021", "Mei");
        Store.Moment moment = backend.store().addMoment(author.id, "Plum rain again");
        MainActivity main = MomentsTest.momentsTabAs(backend, "13900001022", "Lan");
        MomentsTest.waitToSee("Plum rain again");
        StartTest.aMomentLater();
        ScreenText.tapView(MomentsTest.rowShowing("Plum rain again"));
        Intent intent = StartTest.nextStarted(main);
        MomentDetailActivity detail = Robolectric.buildActivity(MomentDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StartTest.waitFor(() -> "Plum rain again".contentEquals(((android.widget.TextView) detail.findViewById(R.id.content)).getText()));
        View noComment = SocialCase.page(detail, app.moment.detail.ui.CommentDetailFragment.class).requireView().findViewById(R.id.empty_tip);
        StartTest.waitFor(noComment::isShown);

        ((EditText) detail.findViewById(R.id.edit_text)).setText("Stay dry!");
        assertTrue(ScreenText.tap("Send"));
        StartTest.waitFor(() -> moment.comments.size() == 1);
        MomentsTest.waitToSee("Stay dry!");
        StartTest.aMomentLater();

        // her own comment: a long press offers to delete it, and a confirm deletes it
        MomentsTest.rowShowing("Stay dry!").performLongClick();
        android.widget.ListView menu = FamilyTestBase.shownAlert().getListView();
        StartTest.waitFor(() -> menu.getChildCount() == 1);
        ScreenText.tapView(menu.getChildAt(0));
        StartTest.aMomentLater();
        androidx.appcompat.app.AlertDialog confirm = FamilyTestBase.shownAlert();
        ScreenText.tapView(confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        StartTest.waitFor(moment.comments::isEmpty);
        // the list no longer shows it, and says it has no comment again
        StartTest.waitFor(() -> !ScreenText.describe().contains("Stay dry!"));
        StartTest.waitFor(noComment::isShown);
    }
}
