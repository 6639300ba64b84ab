package com.obvovik.lanling;

import android.widget.TextView;

import app.font.ApiUrls;
import backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Someone visiting and following a user: her Mine tab counts him at once as a new visitor and a new fan. */
@RunWith(RobolectricTestRunner.class)
public class MineTabCountTest extends SocialCase {

    @Test
    public void aVisitAndAFollowShowAsNewOnTheMineTab() throws Exception {
        backend.addUser("13900000141", "Lan");
        com.obvovik.lanling.feature.main.activity.MainActivity main = mainAs("13900000140", "Mei");
        Store.User mei = backend.store().userByPhone("13900000140");
        StartTest.click(R.id.bottom_button_mine);
        TextView fans = main.findViewById(R.id.tvFansNum);
        StartTest.waitFor(() -> "0".contentEquals(fans.getText()));
        TextView newFans = main.findViewById(R.id.tvNewFansNum);
        TextView newVisitors = main.findViewById(R.id.visitor_count);
        StartTest.aMomentLater();

        // Lan, in his own app, opens her page and follows her
        backend.requestAs("13900000141", ApiUrls.USER_HOME_PAGE, "uid=" + mei.id);
        backend.requestAs("13900000141", ApiUrls.SUBSCRIBE_USER_URL, "uid=" + mei.id + "&subscribe=true");
        waitFor(() -> "1".contentEquals(fans.getText()) && newFans.isShown() && "1".contentEquals(newFans.getText())
                && newVisitors.isShown() && "1".contentEquals(newVisitors.getText()), fans.getRootView());
    }
}
