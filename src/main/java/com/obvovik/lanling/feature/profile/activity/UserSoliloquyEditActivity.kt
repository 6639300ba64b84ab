/*
 * Screen for editing the user's soliloquy text. On creation it binds SoliloquyEditHandler to
 * AppEventBus, fills the edit field from the intent extra and shows a length counter. Choosing the
 * save menu item posts the field's current text under "soliloquy" to USER_SET_PROFILE, with
 * requestTag as the tag and failure events enabled. The counter is refreshed through
 * onLengthChanged, which other classes can call.
 */
package com.obvovik.lanling.feature.profile.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.event.user.UserSetProfileEvent
import com.bellenor.coudui.R
import app.net2.RequestBuilder
import app.base.sheet.ToolbarActivity
import app.profile.event.SoliloquyEditHandler
import app.profile.event.SoliloquyTextWatcher
import app.font.ApiUrls
import app.util.ViewUtils
import kotlinx.android.synthetic.main.activity_user_profile_edit_soliloquy.*

class UserSoliloquyEditActivity : ToolbarActivity() {

    // A fresh object for each activity instance, used as the tag of every save request from this
    // screen.
    val requestTag: Any = Any()

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_user_edit, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_user_profile_edit_soliloquy)
        initToolbar()
        title = ViewUtils.getString(R.string.user_profile_edit_soliloquy_title)
        edit_text.addTextChangedListener(SoliloquyTextWatcher(this))
        AppEventBus.bindContainerAndHandler(this, SoliloquyEditHandler(this))
        // A missing extra falls back to an empty string, so the field starts empty and the counter
        // reads "0/36".
        val soliloquy = intent.getStringExtra("key_user_profile_soliloquy") ?: ""
        edit_text.setText(soliloquy)
        // Sets the counter for the initial text only; for example, a 12-character soliloquy shows
        // "12/36".
        updateLengthDesc(soliloquy.length)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.save -> {
                // The text is read at save time, so edits made after creation are what gets
                // posted.
                val s = edit_text.text.toString()
                RequestBuilder<UserSetProfileEvent>(requestTag, UserSetProfileEvent::class.java)
                        .setRequestUrl(ApiUrls.USER_SET_PROFILE)
                        .setPostEventWhenFail(true)
                        .addPostData("soliloquy", s)
                        .enqueue()
                // Marks the save item as handled; nothing here closes the screen.
                return true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    private fun updateLengthDesc(len: Int) {
        // 36 is a fixed number in the displayed text; for example, len 5 gives "5/36".
        length_desc.text = "$len/36"
    }

    // Public hook that refreshes the counter from a new length.
    fun onLengthChanged(len: Int) {
        updateLengthDesc(len)
    }

}
