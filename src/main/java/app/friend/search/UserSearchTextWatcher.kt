/*
 * Watches the search field and, after each change, calls UserSearchActivity.setSearching with true
 * when the text is empty and false otherwise; the other two callbacks do nothing.
 */
package app.friend.search

import android.text.Editable
import android.text.TextWatcher
import com.obvovik.lanling.feature.friend.activity.UserSearchActivity

internal class UserSearchTextWatcher(private val activity: UserSearchActivity) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable) {
        // trim() makes text of only spaces count as empty.
        if (s.toString().trim().isEmpty()) {
            UserSearchActivity.setSearching(activity, true)
        } else {
            UserSearchActivity.setSearching(activity, false)
        }
    }

}
