package com.obvovik.lanling;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import backend.FamilyApi;

import com.obvovik.lanling.feature.family.activity.FamilyMemberListActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Managing the family's members (owner): appoint a co-owner, kick a member out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class FamilyMembersTest extends FamilyTestBase {

    /** The row of the member list (its first tab, all members) that shows this name. */
    static View rowOf(FamilyMemberListActivity list, String name) {
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView shown = rows.getChildAt(i).findViewById(R.id.name);
            if (name.contentEquals(shown.getText())) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theOwnerAppointsACoOwnerAndKicksAMemberOutFromTheMemberList() {
        backend.addUser("13900000341", "Rose").sex = "WOMAN";
        backend.addUser("13900000342", "Tom").sex = "MAN";
        MainActivity main = mainWithAvatar("13900000343", "Lan");
        FamilyApi.Family family = FamilyApi.addFamily(backend, "13900000343", "松风");
        family.members.put(idOf("13900000341"), "member");
        family.members.put(idOf("13900000342"), "member");

        com.obvovik.lanling.feature.family.activity.FamilyProfileActivity profile = profileFrom(myFamilyChat(main, "松风"));
        StartTest.aMomentLater();
        StartTest.click(R.id.family_member_online_desc);
        FamilyMemberListActivity list = follow(profile, FamilyMemberListActivity.class);
        waitFor(() -> rowOf(list, "Tom") != null && rowOf(list, "Rose") != null);
        View avatar = rowOf(list, "Tom").findViewById(R.id.avatar); // each row's avatar is a square of its own (was the row's width x 1 px)
        float tenDp = 10 * avatar.getResources().getDisplayMetrics().density;
        assertTrue(avatar.getHeight() >= tenDp && avatar.getWidth() == avatar.getHeight());
        assertNotNull(((android.widget.ImageView) list.findViewById(R.id.imgCancel)).getDrawable()); // the search's clear button shows
        assertFalse(SocialCase.page(list, family.member.list.AllMemberListFragment.class).requireView()
                .findViewById(R.id.empty_tip).isShown()); // no "empty" words beside the members
        StartTest.aMomentLater();
        ScreenText.tapMenuItem(R.id.more); // manage

        ScreenText.tapView(rowOf(list, "Rose").findViewById(R.id.action_button));
        ScreenText.tapView(((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getChildAt(0)); // make co-owner
        StartTest.aMomentLater();
        ScreenText.tapView(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> "co_owner".equals(family.members.get(idOf("13900000341"))));

        ScreenText.tapView(rowOf(list, "Tom").findViewById(R.id.kick_out_button));
        ScreenText.tapView(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> rowOf(list, "Tom") == null);
        assertFalse(family.members.containsKey(idOf("13900000342")));
        assertEquals(2, family.members.size());
    }
}
