package com.obvovik.lanling;

import backend.Store;
import com.obvovik.lanling.feature.friend.activity.UserSearchActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** Search users (UserSearchActivity), reached from the relation lists of the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class UserSearchTest extends SocialCase {

    @Test
    public void searchingAUserByIdShowsThemFromTheBackend() {
        Store.User mei = backend.addUser("13900000101", "Mei");
        MainActivity main = mainAs("13900000100", "Lan");

        UserSearchActivity search = search(main, mei.id);
        assertTrue(search.findViewById(R.id.search_result_layout).isShown());
        assertTrue(texts(search.findViewById(R.id.search_result_layout)).contains("Mei"));
    }
}
