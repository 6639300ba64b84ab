/*
 * Lets the user add a new common phrase or edit one passed in the intent under COMMON_WORD, with a
 * "/30" counter under the text field. The mode is fixed at creation: a CommonWord extra means
 * edit, and its absence means add. Saving from the toolbar menu sends either an update request
 * carrying the phrase id or an add request. Each request is tagged with this activity's requestTag
 * and answered through event classes, with a WordEventHandler bound to the app event bus for this
 * activity. Leaving while the field holds text asks for confirmation first.
 */
package com.obvovik.lanling.feature.words

import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView

import androidx.emoji.widget.EmojiEditText

import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.words.CommonWord
import com.obvovik.lanling.event.words.CommonWordAddEvent
import com.obvovik.lanling.event.words.CommonWordUpdateEvent
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.bellenor.coudui.R

import app.base.sheet.ToolbarActivity
import app.context.CommonHelper
import app.core.ToastHelper
import app.font.ApiUrls
import app.words.WordCountWatcher
import app.words.WordEventHandler

class AddCommonWordsActivity : ToolbarActivity() {
    /**
     * This stays null in add mode and is set at most once, from the intent.
     */
    private var commonWord: CommonWord? = null

    private var editMode: Boolean = false
    /**
     * One tag object per activity instance is shared by every request this screen sends.
     */
    private val requestTag = Any()

    fun updateLengthDesc(length: Int) {
        val txt = findViewById<TextView>(R.id.length_desc)
        // For a length of 12 this shows "12/30"; the 30 is fixed text here and does not limit
        // input.
        txt.text = length.toString() + "/" + 30
    }

    override fun onBackPressed() {
        val et = findViewById<EmojiEditText>(R.id.edit_text)
        val content = et.text
        // Only an empty field backs out directly; any text, even unchanged text in edit mode,
        // opens the dialog.
        if (TextUtils.isEmpty(content)) {
            super.onBackPressed()
        } else {
            LanLingNormalDialog.show(supportFragmentManager, "", "编辑内容未保存，确定要返回吗？？", "返回", "继续编辑", object : LanLingNormalDialog.SimpleActionListener() {
                        // Only the secondary action is overridden, and it finishes the activity
                        // without saving.
                        override fun onSecondaryClick() {
                            finish()
                        }
                    })
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_user_edit, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.activity_add_common_words)
        initToolbar()
        if (intent.hasExtra(COMMON_WORD)) {
            commonWord = intent.getSerializableExtra(COMMON_WORD) as CommonWord?
        }

        // The mode depends only on whether a CommonWord arrived in the intent.
        editMode = commonWord != null
        setTitle(if (editMode) "编辑常用语" else "添加常用语")
        val et = findViewById<EmojiEditText>(R.id.edit_text)
        et.addTextChangedListener(WordCountWatcher(this))

        AppEventBus.bindContainerAndHandler(this, WordEventHandler(this))
        // In edit mode the field and counter start from the existing phrase.
        if (commonWord != null) {
            et.setText(commonWord!!.content)
            updateLengthDesc(commonWord!!.content.length)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.save -> {
                val et = findViewById<EmojiEditText>(R.id.edit_text)
                val content = CommonHelper.getEmojiText(et, "edit_text")
                // Empty content is rejected with a toast, and returning true consumes the click so
                // nothing is sent.
                if (TextUtils.isEmpty(content)) {
                    ToastHelper.getInstance().showToast("内容不能为空且最多30个字符～", true)
                    return true
                }
                if (editMode) {
                    if (commonWord != null) {
                        val id = commonWord!!.id
                        val req = JsonEventRequest(requestTag, CommonWordUpdateEvent::class.java)
                        val requestData = req.getRequestData()
                        requestData.setRequestUrl(ApiUrls.UPDATE_COMMON_WORD)
                        requestData.addPostData("id", id)
                        requestData.addPostData("content", content)
                        req.enqueue()
                    }
                } else {
                    // The add branch builds and sends its request through CommonHelper, with
                    // CommonWordAddEvent as the result type and ADD_COMMON_WORD as the URL.
                    val req = CommonHelper.newJsonEventRequestWithPair(requestTag, "requestTag", content, "word", requestTag, CommonWordAddEvent::class.java)
                    val requestData = req.getRequestData()
                    CommonHelper.setRequestUrlAndPost(requestData, ApiUrls.ADD_COMMON_WORD, "content", content, req)
                }
                // The click counts as handled on every save path, including edit mode with no
                // CommonWord, where nothing is sent.
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }

    }

    companion object {
        /**
         * This is the intent extra key; its value must be a Serializable CommonWord.
         */
        const val COMMON_WORD = "commonWord"
    }
}
