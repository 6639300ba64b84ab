/*
 * Screen for editing the user's display name. It fills the field from the locally held User and
 * keeps a length indicator current through UserNameTextWatcher, which can call back through the
 * companion's onNameLengthChanged. On save it posts the new name to the profile endpoint.
 * UserNameEditHandler, bound on the event bus, receives the resulting UserSetProfileEvent.
 */
package com.obvovik.lanling.feature.profile.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import com.obvovik.base.event.AppEventBus
import com.obvovik.base.model.User
import com.obvovik.lanling.event.user.UserSetProfileEvent
import com.bellenor.coudui.R

import app.base.common.net.RequestCreator
import app.ui.common.UserData
import app.base.sheet.ToolbarActivity
import app.profile.event.UserNameEditHandler
import app.profile.event.UserNameTextWatcher
import app.font.ApiUrls
import app.util.ViewUtils

import kotlinx.android.synthetic.main.activity_user_profile_edit_name.*

class UserNameEditActivity : ToolbarActivity() {
    val requestTag: Any = Any()

    companion object {
        // @JvmStatic exposes this as a true static method, so Java callers can reach it without
        // going through the Companion.
        @JvmStatic
        fun onNameLengthChanged(activity: UserNameEditActivity, length: Int) {
            activity.updateLengthDesc(length)
        }
    }

    // Shows the length against a fixed 10, e.g. length 4 gives 4/10.
    fun updateLengthDesc(length: Int) {
        length_desc.setText("${length}/10")
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_user_edit, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)

        setLightStatusBar()
        setContentView(R.layout.activity_user_profile_edit_name)
        initToolbar()
        title = ViewUtils.getString(R.string.user_profile_edit_name_title)

        // The watcher is attached before setText below, so setting the initial name also passes
        // through it. updateLengthDesc is then also called directly with the name's length.
        edit_text.addTextChangedListener(UserNameTextWatcher(this))
        AppEventBus.bindContainerAndHandler(this, UserNameEditHandler(this))

        val user: User = UserData.getInstance().user
        val name = user.name

        edit_text.setText(name)
        updateLengthDesc(name.length)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        if (itemId == R.id.save) {
            val nameNew = edit_text.text.toString()

            val creator = RequestCreator<UserSetProfileEvent>(requestTag, UserSetProfileEvent::class.java)
            creator.requestData.requestUrl = ApiUrls.SET_USER_PROFILE
            // With this flag set, UserSetProfileEvent is posted even when the request fails, so
            // the handler receives both outcomes.
            creator.request.setPostEventWhenFail(true)
            // The name is sent as post data, while the menu action in the WeChat screen sends its
            // values as query data.
            creator.requestData.addPostData("name", nameNew)
            creator.request.enqueue()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
