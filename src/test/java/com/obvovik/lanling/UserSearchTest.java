package com.obvovik.lanling;

import android.widget.EditText;
import android.widget.TextView;

import backend.Store;

import com.obvovik.lanling.feature.friend.activity.UserSearchActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Search users (UserSearchActivity), reached from the relation lists of the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class UserSearchTest extends SocialCase {

    @Test
    public void searchingByIdShowsTheUserFromTheBackendAndAnUnknownIdShowsNotFound() {
        Store.User mei = backend.addUser("13900000101", "Mei");
        MainActivity main = mainAs("13900000100", "Lan");

        UserSearchActivity search = search(main, "99999999");
        assertFalse(search.findViewById(R.id.search_result_layout).isShown());
        TextView notFound = search.findViewById(R.id.search_no_result_message);
        assertTrue(notFound.isShown());
        assertTrue(notFound.getText().toString().contains("99999999"));
        StartTest.aMomentLater();
        StartTest.click(R.id.clear); // 清除 empties the search field
        assertEquals("", ((EditText) search.findViewById(R.id.search_edit_text)).getText().toString());

        ((EditText) search.findViewById(R.id.search_edit_text)).setText(mei.id);
        StartTest.aMomentLater();
        StartTest.click(R.id.search_button);
        StartTest.waitFor(() -> search.findViewById(R.id.search_result_layout).isShown());
        assertFalse(notFound.isShown());
        assertTrue(texts(search.findViewById(R.id.search_result_layout)).contains("Mei"));
    }
}
