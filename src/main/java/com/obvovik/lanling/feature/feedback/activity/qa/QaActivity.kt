/*
 * Shows a help screen with an FAQ list loaded from a bundled JSON asset, a request-help button and
 * a menu entry for past feedback. Tapping the button fetches a helper chat id inside a coroutine,
 * bridged to the callback-based request through RequestCallback, and then opens that chat. The
 * second block passed to launchScope shows a poor-network toast. The adapter is created once on
 * first use and exposed through the companion.
 */
package com.obvovik.lanling.feature.feedback.activity.qa

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import app.base.sheet.ToolbarActivity
import app.feedback.qa.QaListAdapter as QaAdapter
import app.feedback.qa.QaFooterInserter
import app.font.ApiUrls
import app.helper.launchScope
import app.helper.setDebounceClickListenerLambda
import app.net2.RequestBuilder
import app.permission.dialog.CollectionUtils
import app.privacy.Preconditions
import com.alibaba.fastjson.JSON
import com.obvovik.lanling.feature.feedback.activity.history.FeedbackHistoryActivity
import com.obvovik.lanling.feature.feedback.datamodels.HelperEntity
import com.obvovik.lanling.feature.feedback.datamodels.QaEntity
import com.obvovik.lanling.router.Router
import com.bellenor.coudui.R
import kotlinx.android.synthetic.main.activity_qa.*
import kotlin.coroutines.suspendCoroutine

class QaActivity : ToolbarActivity() {
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_qa_activity, menu)
        return super.onCreateOptionsMenu(menu)
    }

    private val adapter by lazy {
        QaAdapter()
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        // This must come first, because qaList and requestHelp are synthetic views from this
        // layout.
        setContentView(R.layout.activity_qa)
        setLightStatusBar()
        initToolbar()
        setTitle(getString(R.string.setting_feedback_title))
        qaList.adapter = adapter
        // Reads and parses init/qa.json on the calling thread; the list is filled only here and
        // never reloaded.
        val qaEntity = JSON.parseObject(
            CollectionUtils.readAsset(
                this,
                "init/qa.json"
            ), QaEntity::class.java
        )
        adapter.setList(qaEntity.data)
        // Queued on requestHelp's message queue, so it runs after this method returns rather than
        // immediately.
        requestHelp.post(QaFooterInserter(this))
        requestHelp.setDebounceClickListenerLambda {
            launchScope({
                // HelperEntity becomes the builder's responseClass, which RequestCallback parses
                // the payload into.
                val builder = RequestBuilder.create(HelperEntity::class.java)
                builder.requestData.setRequestUrl(ApiUrls.HELPER_CHAT_ID)
                // Suspends until the request handler reports a result or a failure
                val response = suspendCoroutine<Any?> {
                    val callback = RequestCallback(
                        it,
                        builder
                    )
                    // The handler is set before enqueue so that a result always has a callback to
                    // resume the coroutine.
                    builder.setRequestHandler(
                        callback
                    )
                    builder.request.enqueue()
                } as HelperEntity
                Router.getInstance()
                    .openChat("", response.chatId, "helper")
            }) {
                // A request failure reaches here as the exception passed to resumeWithException.
                Preconditions.showToast(this@QaActivity, getString(R.string.call_network_poor))
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.mine -> Router.getInstance().openActivityOf(this, FeedbackHistoryActivity::class.java)
        }
        // The call always defers to super, even after opening the history screen for mine.
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /** The FAQ list adapter of [activity]; QaFooterInserter adds its spacer footer to it. */
        fun getAdapter(activity: QaActivity) = activity.adapter
    }
}
