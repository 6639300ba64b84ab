package com.obvovik.lanling;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import backend.FamilyApi;

import com.obvovik.lanling.feature.family.activity.FamilyActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.user.UserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * The family boards show their rows below the top three: on the love board a finger on the first
 * couple's avatar opens his page and on the fourth couple's row her avatar opens hers, on the girls'
 * board the fourth girl's row opens hers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class FamilyBoardRowsTest extends FamilyTestBase {

    @Test
    public void theLoveBoardsAvatarAndTheFourthGirlsRowOpenTheirPages() throws Exception {
        backend.addUser("13900000391", "Tom").sex = "MAN";
        MainActivity main = mainWithAvatar("13900000390", "Lan");
        FamilyApi.Family family = FamilyApi.addFamily(backend, "13900000390", "明溪");
        family.members.put(idOf("13900000391"), "member");
        family.prestige = 2000; // level 3: the love board is open, the first tab
        backend.adminCreditCoins("13900000391", 100);
        String[] girls = {"Ann", "Bea", "Cat", "Dee"};
        for (int i = 0; i < girls.length; i++) {
            backend.addUser("1390000039" + (2 + i), girls[i]).sex = "WOMAN";
            family.members.put(idOf("1390000039" + (2 + i)), "member");
            assertEquals(200, backend.giftFrom("13900000391", idOf("1390000039" + (2 + i)), "gift_rose", 8 - i));
        }

        FamilyActivity chat = myFamilyChat(main, "明溪");
        StartTest.aMomentLater();
        StartTest.click(R.id.family_top1_layout);
        waitFor(() -> ScreenText.describe().contains("亲密度 8"));
        StartTest.aMomentLater();
        StartTest.click(R.id.goldLeftAvatar); // the first couple's: Tom, who gave Ann 8 roses
        assertEquals(idOf("13900000391"), userOf(MomentsTest.nextStartedOf(UserActivity.class, chat)));
        View[] row = new View[1];
        waitFor(() -> (row[0] = rowOf("亲密度 5")) != null); // the fourth couple's row: Tom and Dee
        StartTest.aMomentLater();
        ScreenText.tapView(row[0].findViewById(R.id.rightAvatar));
        assertEquals(idOf("13900000395"), userOf(MomentsTest.nextStartedOf(UserActivity.class, chat)));

        RoomListTest.tapText(main.getString(com.bellenor.coudui.R.string.family_girl_board));
        waitFor(() -> {
            ScreenText.settle(); // the page has come
            return (row[0] = rowOf("5魅力值")) != null; // Dee, fourth, with 5 roses
        });
        StartTest.aMomentLater();
        ScreenText.tapView(row[0]);
        assertEquals(idOf("13900000395"), userOf(MomentsTest.nextStartedOf(UserActivity.class, chat)));
    }

    private static String userOf(android.content.Intent page) {
        return ((com.obvovik.base.model.User) page.getSerializableExtra("key_user")).getUid();
    }

    /** The row of the shown board page's list that names this user, or null. */
    private static View rowOf(String name) {
        for (View root : ScreenText.roots()) {
            for (View list : lists(root)) {
                int[] at = new int[2];
                list.getLocationOnScreen(at);
                RecyclerView rows = (RecyclerView) list;
                for (int i = 0; at[0] >= 0 && at[0] < list.getResources().getDisplayMetrics().widthPixels && i < rows.getChildCount(); i++) {
                    if (SocialCase.texts(rows.getChildAt(i)).contains(name)) {
                        return rows.getChildAt(i);
                    }
                }
            }
        }
        return null;
    }

    private static java.util.List<View> lists(View view) {
        java.util.List<View> found = new java.util.ArrayList<>();
        if (view.getId() == R.id.recyclerview && view instanceof RecyclerView && view.isShown()) {
            found.add(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                found.addAll(lists(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }
}
