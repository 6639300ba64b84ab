/*
 * Screen for recording a voice clip. On creation it binds UserVoiceRecordHandler to AppEventBus,
 * requests a template text from USER_VOICE_TEMPLATE_TEXT and adds an AudioRecordFragment into
 * voice_record_layout. Tapping change_desc sends another template request. The same requestTag
 * tags every template request and is set as the fragment's sender.
 */
package com.obvovik.lanling.feature.profile.activity

import android.app.ProgressDialog
import android.os.Bundle
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.user.UserVoiceTemplateTextEvent
import com.bellenor.coudui.R
import app.base.sheet.ToolbarActivity
import app.profile.event.UserVoiceRecordHandler
import app.chat.audio.AudioRecordFragment
import app.font.ApiUrls
import app.util.ViewUtils
import kotlinx.android.synthetic.main.activity_voice_record.*

class UserVoiceRecordActivity : ToolbarActivity() {

    private lateinit var audioRecordFragment: AudioRecordFragment
    val requestTag: Any = Any()
    // Starts as null and is never assigned in this class.
    var progressDialog: ProgressDialog? = null

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_voice_record)
        initToolbar()
        title = getString(R.string.voice_record_title)
        ViewUtils.setOnClick(change_desc) { requestTemplateText() }
        // The binding is made before requestTemplateText, so the handler is registered before the
        // first request is enqueued.
        AppEventBus.bindContainerAndHandler(this, UserVoiceRecordHandler(this))
        requestTemplateText()
        // The fragment is created only if the activity is not yet destroyed; otherwise
        // audioRecordFragment stays uninitialized, and reading it would throw
        // UninitializedPropertyAccessException.
        if (!isDestroyed) {
            audioRecordFragment = AudioRecordFragment.newInstance()
            audioRecordFragment.sender = requestTag
            supportFragmentManager.beginTransaction()
                    .add(R.id.voice_record_layout, audioRecordFragment)
                    .commit()
        }

    }

    // Each call enqueues a new request with the same tag, so repeated taps can leave several
    // requests in flight.
    private fun requestTemplateText() {
        val request = JsonEventRequest(requestTag, UserVoiceTemplateTextEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.USER_VOICE_TEMPLATE_TEXT)
        request.enqueue()
    }
}
