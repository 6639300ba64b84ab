package com.obvovik.lanling;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvovik.lanling.feature.family.activity.FamilyActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.Test;

import java.time.Duration;

import backend.FamilyApi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A member who owns a mount and an entry effect (an operator's grants) opens the family chat: his mount plays and his entry banner shows. */
public class FamilyMountEntryTest extends FamilyTestBase {

    @Test
    public void aMembersMountAndEntryEffectPlayWhenHeOpensTheChat() throws Exception {
        MainActivity main = mainWithAvatar("13900000491", "Lan");
        FamilyApi.addFamily(backend, "13900000491", "长风");
        backend.adminGrantDress("13900000491", "mount", "白马", 7);
        backend.adminGrantDress("13900000491", "entry_special_effect", "星光", 7);
        FamilyActivity chat = myFamilyChat(main, "长风");

        // the mount plays its animation's time (a placeholder's is short): looked at in small steps
        View mount = chat.findViewById(R.id.svga_animation_mount);
        TextView tips = chat.findViewById(R.id.tips_text);
        ViewGroup entries = chat.findViewById(R.id.av_room_barrage_level_layout);
        boolean mountSeen = false;
        boolean entrySeen = false;
        long end = System.currentTimeMillis() + 30_000;
        while (!mountSeen || !entrySeen) {
            assertTrue("timed out; screen:\n" + ScreenText.describe(), System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            Thread.sleep(5);
            mountSeen |= mount.isShown() && chat.findViewById(R.id.tips_layout).isShown()
                    && tips.getText().toString().equals("Lan骑着白马进入了家族");
            entrySeen |= entries.isShown() && entries.getChildCount() > 0
                    && ScreenText.describe().contains("Lan进入了家族");
        }
    }
}
