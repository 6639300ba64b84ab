package com.obvovik.lanling;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.obvovik.lanling.feature.family.activity.FamilyActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.Test;

import backend.FamilyApi;

/** A member who wears a mount and an entry effect (an operator's grants) opens the family chat: his mount plays and his entry banner shows; taken off, the mount no longer plays. */
public class FamilyMountEntryTest extends FamilyTestBase {

    @Test
    public void aMembersMountAndEntryEffectPlayWhenHeOpensTheChat() throws Exception {
        MainActivity main = mainWithAvatar("13900000491", "Lan");
        FamilyApi.Family family = FamilyApi.addFamily(backend, "13900000491", "长风");
        // he puts both on (his dress-up page)
        String mount = backend.adminGrantDress("13900000491", "mount", "白马", 7);
        backend.requestAs("13900000491", app.font.ApiUrls.URL_MY_DRESS_MOUNT_WEAR, "uniqueKey=" + mount + "&wearType=put_on");
        String effect = backend.adminGrantDress("13900000491", "entry_special_effect", "星光", 7);
        backend.requestAs("13900000491", app.font.ApiUrls.MY_DRESS_WEAR, "uniqueKey=" + effect + "&wearType=put_on");

        // both play as the chat opens, briefly here (a placeholder animation's time; Robolectric plays a view's
        // animation to its end at once): the chat's screen is watched from its start, as each frame is drawn
        boolean[] seen = new boolean[2];
        String[] placed = new String[2];
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Callbacks() {
            @Override
            public void onActivityPostCreated(Activity chat, Bundle state) {
                if (!(chat instanceof FamilyActivity)) return;
                View mount = chat.findViewById(R.id.svga_animation_mount);
                TextView tips = chat.findViewById(R.id.tips_text);
                ViewGroup entries = chat.findViewById(R.id.av_room_barrage_level_layout);
                mount.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                    seen[0] |= mount.isShown() && tips.isShown() && tips.getText().toString().equals("Lan骑着白马进入了家族");
                    // where the ride's tip and the entry banners lie the first time each is laid out shown
                    if (placed[0] == null && tips.isShown()) placed[0] = where(chat.findViewById(R.id.tips_layout)) + where(tips);
                    if (placed[1] == null && entries.getChildCount() > 0) placed[1] = where(entries);
                });
                entries.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                    @Override
                    public void onChildViewAdded(View parent, View child) {
                        seen[1] |= entries.isShown() && VoiceRoomTest.findText(child, "Lan进入了家族") != null;
                    }

                    @Override
                    public void onChildViewRemoved(View parent, View child) {
                    }
                });
            }
        });
        FamilyActivity chat = myFamilyChat(main, "长风");
        waitFor(() -> seen[0] && seen[1]);
        // they show in the chat's window, not below it at the foot of the chat's scrolling column
        waitFor(() -> placed[0] != null && placed[1] != null);
        org.junit.Assert.assertEquals("", placed[0] + placed[1]);

        // he takes the mount off and enters again: his entry banner shows, no ride
        backend.requestAs("13900000491", app.font.ApiUrls.URL_MY_DRESS_MOUNT_WEAR, "uniqueKey=" + mount + "&wearType=take_off");
        TextView tips = chat.findViewById(R.id.tips_text);
        tips.setText("");
        seen[1] = false;
        backend.requestAs("13900000491", app.font.ApiUrls.FAMILY_BOARD_TOP1, "id=" + family.id);
        waitFor(() -> seen[1]);
        StartTest.aMomentLater();
        org.junit.Assert.assertEquals("", tips.getText().toString());
    }

    /** Nothing if the view is shown inside its window and at least 10 dp high, else where it lies. */
    private static String where(View view) {
        android.graphics.Rect at = new android.graphics.Rect();
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        return view.isShown() && view.getGlobalVisibleRect(at) && at.top >= 0 && at.bottom <= view.getRootView().getHeight()
                && at.height() >= 10 * view.getResources().getDisplayMetrics().density ? ""
                : view.getResources().getResourceEntryName(view.getId()) + " at " + java.util.Arrays.toString(xy) + ", "
                + view.getWidth() + "x" + view.getHeight() + " px; ";
    }

    private abstract static class Callbacks implements Application.ActivityLifecycleCallbacks {
        public void onActivityCreated(Activity a, Bundle b) {}
        public void onActivityStarted(Activity a) {}
        public void onActivityResumed(Activity a) {}
        public void onActivityPaused(Activity a) {}
        public void onActivityStopped(Activity a) {}
        public void onActivitySaveInstanceState(Activity a, Bundle b) {}
        public void onActivityDestroyed(Activity a) {}
    }
}
