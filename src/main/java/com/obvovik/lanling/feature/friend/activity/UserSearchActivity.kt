package com.obvovik.lanling.feature.friend.activity

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.base.sheet.ToolbarActivity
import app.font.ApiUrls
import app.friend.search.UserSearchResultHandler
import app.friend.search.UserSearchTextWatcher
import app.image.AvatarBinder
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.model.User
import com.obvovik.lanling.event.friend.UserSearchResultEvent
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.bellenor.coudui.R
import app.context.CommonHelper.newJsonEventRequestWithPair
import common.request.setRequestUrlAndQuery
import common.utils.bindUser
import common.utils.dpToPixel
import app.util.formatResString
import common.utils.getGlobalTag
import app.util.getResColor
import app.util.safeSetOnClickListener

class UserSearchActivity : ToolbarActivity() {
    private val requestTag = Any()

    companion object {
        @JvmStatic
        fun setSearching(activity: UserSearchActivity, searching: Boolean) {
            // Hides and clears the previous result, so a click on the result layout during a
            // search finds no user.
            activity.findViewById<View>(R.id.search_result_layout).visibility = View.GONE
            // Disabled while searching to block a second request; the clear button is hidden for
            // the same span.
            activity.findViewById<Button>(R.id.search_button).isEnabled = !searching
            activity.findViewById<Button>(R.id.search_button).visibility = View.VISIBLE
            activity.findViewById<View>(R.id.clear).visibility = if (searching) View.GONE else View.VISIBLE

            activity.findViewById<View>(R.id.search_no_result_message).visibility = View.GONE
            activity.findViewById<View>(R.id.search_result_layout).bindUser(null)
        }

        @JvmStatic
        fun updateSearchResult(activity: UserSearchActivity, user: User) {
            // An empty or null uid in the response means no match.
            val foundUser = !user.uid.isNullOrEmpty()
            if (foundUser) {
                AvatarBinder.bindWithDefaults(activity.findViewById<UserAvatarDraweeView>(R.id.avatar),
                    user, 48,
                    cornerRadius = 8.dpToPixel())
                activity.findViewById<UserNameTextView>(R.id.name).setUser(user)
                activity.findViewById<TextView>(R.id.uid).text = formatResString(R.string.user_search_uid_result_prefix, user.uid)
                activity.findViewById<View>(R.id.search_result_layout).bindUser(user)
            } else {
                val keyUID = activity.findViewById<EditText>(R.id.search_edit_text).text.toString().trim()
                val errorMessage = SpannableString(formatResString(R.string.user_search_not_found_prefix, keyUID))
                // colour the searched uid after the message prefix
                errorMessage.setSpan(ForegroundColorSpan(getResColor(R.color.user_search_not_found_uid_text_color)),
                    8,
                    errorMessage.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                activity.findViewById<TextView>(R.id.search_no_result_message).text = errorMessage
            }
            // Exactly one of the result layout and the no-result message is visible; the search
            // button is hidden either way.
            activity.findViewById<View>(R.id.search_result_layout).visibility = if (foundUser) View.VISIBLE else View.GONE
            activity.findViewById<View>(R.id.search_button).visibility = View.GONE
            activity.findViewById<View>(R.id.search_no_result_message).visibility = if (foundUser) View.GONE else View.VISIBLE
        }
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        setLightStatusBar()
        setContentView(R.layout.user_search_activity)
        initBind()

        // Search responses tagged with requestTag are delivered to this activity's handler.
        AppEventBus.bindContainerAndHandler(this, UserSearchResultHandler(this))
    }

    private fun initBind() {
        findViewById<EditText>(R.id.search_edit_text)
            .addTextChangedListener(UserSearchTextWatcher(this))
        findViewById<View>(R.id.clear).safeSetOnClickListener {
            findViewById<EditText>(R.id.search_edit_text).text.clear()
        }
        findViewById<TextView>(R.id.cancel_button).safeSetOnClickListener {
            finish()
        }
        findViewById<View>(R.id.search_button).safeSetOnClickListener {
            // Trimmed text is sent as the uid query parameter, tagged with requestTag so only this
            // activity's handler matches it.
            val UIDText = findViewById<EditText>(R.id.search_edit_text).text.toString().trim()
            newJsonEventRequestWithPair(requestTag, "requestTag", UIDText, "uid", requestTag, UserSearchResultEvent::class.java).apply {
                this.requestData.setRequestUrlAndQuery(ApiUrls.SEARCH_USER, "uid", UIDText, this)
            }
        }
        findViewById<View>(R.id.search_result_layout).safeSetOnClickListener {
            // The tag holds the user bound by the last successful search; null after a reset, so
            // the click is ignored.
            val user = it.getGlobalTag() as User? ?: return@safeSetOnClickListener
            Router.getInstance().openUserProfile(this, user)
        }
    }
}
