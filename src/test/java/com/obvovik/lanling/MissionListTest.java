package com.obvovik.lanling;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.mission.activity.MissionListActivity;
import com.obvovik.lanling.feature.profile.activity.UserProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/** The task list from the Mine tab: newbie and daily tasks as the backend works them out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MissionListTest extends SocialCase {

    @Test
    public void theTaskListFromTheMineTabShowsTheUsersTasks() {
        MainActivity main = mainAs("13900000310", "Lan");

        StartTest.click(R.id.bottom_button_mine);
        StartTest.aMomentLater();
        StartTest.click(R.id.mission_layout);
        MissionListActivity missions = open(main, MissionListActivity.class);

        View list = missions.findViewById(R.id.recyclerview);
        waitFor(() -> texts(list).contains("每日签到"), list);
        String shown = texts(list);
        assertTrue(shown, shown.contains(missions.getString(com.bellenor.coudui.R.string.task_newbie_task_title)));
        assertTrue(shown, shown.contains(missions.getString(com.bellenor.coudui.R.string.task_daily_task_title)));
        assertTrue(shown, shown.contains("邀请好友"));
        assertTrue(((RecyclerView) list).getAdapter().getItemCount() == 6);
        // each task row shows its icon
        assertTrue(((com.facebook.drawee.view.SimpleDraweeView) MomentsTest.rowShowing("每日签到")
                .findViewById(com.bellenor.coudui.R.id.icon)).hasController());

        ScreenText.tapView(MomentsTest.rowShowing("完善资料")); // no avatar yet: the task opens the profile editor
        open(missions, UserProfileActivity.class);
    }
}
