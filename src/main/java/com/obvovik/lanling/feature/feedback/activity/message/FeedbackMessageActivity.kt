/*
 * Runs a chat-style conversation for one feedback thread, identified by the "fid" intent extra.
 * onCreate sets the layout and then runs initView, initBind, initEvent and initData in that order.
 * initData closes the activity when fid is missing; otherwise it builds FeedbackMessageData, a
 * ListAdapter2 with five message view holders and a MessageListController, binds a
 * MessageEventHandler and starts loading. Typed text and album images are both sent as submit
 * requests to ApiUrls.FEEDBACK_SUBMIT. Images are first compressed and uploaded, with an
 * ImageUploadCallback bound to this activity.
 */
package com.obvovik.lanling.feature.feedback.activity.message

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.annotation.Keep
import androidx.emoji.widget.EmojiEditText
import androidx.recyclerview.widget.RecyclerView
import app.base.sheet.ToolbarActivity
import app.base.ui.SimpleTextWatcher
import app.feedback.imageupload.ImageUploadCallback
import app.feedback.message.ReceiveImageViewHolder
import app.feedback.message.ReceiveTextViewHolder
import app.feedback.message.SendImageViewHolder
import app.feedback.message.SendTextViewHolder
import app.feedback.message.UnknownMessageViewHolder
import app.feedback.message2.MessageEventHandler
import app.feedback.message2.MessageListController
import app.feedback.message3.ChatMessage
import app.font.ApiUrls
import app.permission.dialog.CollectionUtils
import app.upload.MediaUploadParam
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.feedback.message.FeedbackMessageSubmitEvent
import com.obvovik.lanling.event.media.mediaselector.MediaSelectorResultEvent
import com.obvovik.lanling.feature.feedback.data.message.FeedbackMessageData
import com.obvovik.lanling.media.selector.MediaSelector
import com.obvovik.lanling.util.upload.UploadCategory
import app.util.ViewUtils
import app.list.ListAdapter2
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Keep
class FeedbackMessageActivity : ToolbarActivity() {
    private var listViewController: MessageListController? = null
    /**
     * One watcher instance is kept so onDestroy can remove the same object that initBind added.
     */
    private val editTexWatcher = SendButtonWatcher()

    /**
     * Assigned only in initData. sendMessageText and sendMessageImage read its requestTag, so they
     * fail with UninitializedPropertyAccessException if called before that assignment.
     */
    private lateinit var listData: FeedbackMessageData

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(com.bellenor.coudui.R.layout.feedback_message_activity)

        initView()
        initBind()
        initEvent()
        initData()
    }


    private fun initView() {
        initToolbar()
        setTitle(getString(com.bellenor.coudui.R.string.feedback_message_title))
    }

    private fun initBind() {
        ViewUtils.setClickListener(findViewById(R.id.send)) {
            val editText = findViewById<EmojiEditText>(R.id.edit_text)
            // Empty input is ignored. After sending, the field is cleared, which makes
            // SendButtonWatcher hide the send button and show the album button again.
            if (editText.length() > 0) {
                sendMessageText(findViewById<EditText>(R.id.edit_text).text.toString())
                findViewById<EmojiEditText>(R.id.edit_text).setText("")
            }
        }

        findViewById<EmojiEditText>(R.id.edit_text).addTextChangedListener(editTexWatcher)

        ViewUtils.setClickListener(findViewById(R.id.album_button)) {
            // Opens the media selector. The third argument is the same value the result handler in
            // initEvent checks against fromType.
            MediaSelector.getInstance().configure(
                9,
                true,
                6
            )
        }
    }

    private fun initData() {
        val fid = intent.getStringExtra("fid")
        // Finishing and returning stops setup here, so no list or request is built without a
        // thread id.
        if (fid == null) {
            finish()
            return
        }

        val listData = FeedbackMessageData(fid!!)
        this.listData = listData
        val recyclerView = findViewById<RecyclerView>(R.id.message_recyclerview)

        val listAdapter = ListAdapter2<ChatMessage>()
        // View types map as follows: -1 unknown, 1 received text, 3 received image, 2 sent text, 4
        // sent image. Of types 1 to 4, the odd ones are received and the even ones are sent.
        listAdapter.registerViewHolder(
            -1,
            null,
            UnknownMessageViewHolder::class.java,
            9
        )
        listAdapter.registerViewHolder(
            1,
            null,
            ReceiveTextViewHolder::class.java,
            9
        )
        listAdapter.registerViewHolder(
            3,
            null,
            ReceiveImageViewHolder::class.java,
            9
        )
        listAdapter.registerViewHolder(
            2,
            null,
            SendTextViewHolder::class.java,
            9
        )
        listAdapter.registerViewHolder(
            4,
            null,
            SendImageViewHolder::class.java,
            9
        )

        val listController = MessageListController(
            this,
            listData,
            listAdapter,
            null,
            recyclerView
        )

        // Unlike the history screen, the handler also gets listData, as well as the controller and
        // adapter.
        AppEventBus.bindContainerAndHandler(
            this,
            MessageEventHandler(listController, listData, listAdapter)
        )

        this.listViewController = listController
        listController.start()
    }

    private fun initEvent() {
        AppEventBus.bindContainerAndHandler(this, object : SimpleEventHandler() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: MediaSelectorResultEvent) {
                // Results are used only when fromType is 6 and the media list is not empty; other
                // selector results posted on the bus are ignored here.
                if (event.fromType == 6 && !event.mediaPathList.isEmpty()) {
                    this@FeedbackMessageActivity.compressAndUploadImages(event.imagePathList)
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the watcher added in initBind.
        findViewById<EmojiEditText>(R.id.edit_text).removeTextChangedListener(editTexWatcher)
    }

    inner class SendButtonWatcher : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val sendButton = findViewById<TextView>(R.id.send)
            // Empty text gives send GONE and album VISIBLE; any text gives the reverse. This way,
            // after each change exactly one of the two buttons is visible.
            sendButton.setVisibility(if (TextUtils.isEmpty(s)) View.GONE else View.VISIBLE)

            val albumButton = findViewById<ImageButton>(R.id.album_button)
            albumButton.setVisibility(if (TextUtils.isEmpty(s)) View.VISIBLE else View.GONE)
        }
    }


    private fun sendMessageText(text: String) {
        val fid = intent.getStringExtra("fid")
        // Uses listData's request tag, so this submit request carries the same tag as the list's
        // data.
        val requestTag = listData.requestTag
        val request = JsonEventRequest<Any>(
            requestTag,
            FeedbackMessageSubmitEvent::class.java
        )

        val requestData = request.requestData
        requestData.setRequestUrl(ApiUrls.FEEDBACK_SUBMIT)
        requestData.addQueryData("fid", fid) // 反馈的id

        requestData.addQueryData("text", text)

        request.enqueue()
    }

    fun sendMessageImage(images: List<String>) {
        val fid = intent.getStringExtra("fid")
        val requestTag = listData.requestTag
        val request = JsonEventRequest<Any>(
            requestTag,
            FeedbackMessageSubmitEvent::class.java
        )

        val requestData = request.requestData
        requestData.setRequestUrl(ApiUrls.FEEDBACK_SUBMIT)
        requestData.addQueryData("fid", fid) // 反馈的id

        // Image references are sent as one comma-joined string; for example, ["a", "b"] becomes
        // "a,b".
        requestData.addQueryData("images", images.joinToString(","))          // 内容

        request.enqueue()
    }

    /**
     * 图片来自相册选择, 压缩后上传
     */
    private fun compressAndUploadImages(imagePathList: MutableList<String>) {
        // Compresses the selected paths through flatMap into an Array<String>. It passes each
        // result array to MediaUploadParam.uploadAll with the FEEDBACK category and "IMAGE" type.
        // bindLifecycle ties the subscription to this activity.
        ViewUtils.bindLifecycle(ViewUtils.fromList(imagePathList)
            .compose { next -> next.flatMap { ViewUtils.compressImages(it) } }
            .subscribe(object : Consumer<Array<String>> {
                override fun accept(compressResultList: Array<String>) {
                    MediaUploadParam.uploadAll(
                        CollectionUtils.toList(compressResultList),
                        UploadCategory.FEEDBACK,
                        "IMAGE",
                        "", 1, ImageUploadCallback(this@FeedbackMessageActivity)
                    )
                }
            }), this@FeedbackMessageActivity)
    }
}
