/*
 * Shows the feedback history as a list, with an empty-state view. After the layout is set,
 * initView fills the toolbar title and the empty-state image and text. initData then wires a
 * FeedbackHistoryListData source, a ListAdapter2 and a HistoryListController, and binds a
 * HistoryEventHandler to the app event bus for this activity. It starts the controller last.
 */
package com.obvovik.lanling.feature.feedback.activity.history

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.base.sheet.ToolbarActivity
import app.feedback.history.FeedbackHistoryViewHolder
import app.feedback.history2.HistoryEventHandler
import app.feedback.history2.HistoryListController
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R
import app.feedback.item.FeedbackPostItem
import com.obvovik.lanling.feature.feedback.data.history.FeedbackHistoryListData
import app.list.ListAdapter2

class FeedbackHistoryActivity : ToolbarActivity(){
    var listController: HistoryListController? = null
    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        setLightStatusBar()
        setContentView(com.bellenor.coudui.R.layout.feedback_history_activity)

        initView()
        initData()
    }

    private fun initView() {
        initToolbar()
        setTitle(getString(com.bellenor.coudui.R.string.feedback_history_title))

        findViewById<ImageView>(R.id.empty_image).setImageResource(com.bellenor.coudui.R.drawable.feedback_list_empty_icon)
        findViewById<TextView>(R.id.empty_tip).setText(com.bellenor.coudui.R.string.feedback_history_empty_tip)
    }

    private fun initData() {
        val listData = FeedbackHistoryListData()

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerview)
        // The cast requires empty_layout to be a ConstraintLayout in the layout, otherwise it
        // throws ClassCastException.
        val emptyView = findViewById<View>(R.id.empty_layout) as ConstraintLayout

        val listAdapter = ListAdapter2<FeedbackPostItem>()
        // Only view type 0 is registered, so the adapter has one holder class for every history
        // row.
        listAdapter.registerViewHolder(
            0,
            null,
            FeedbackHistoryViewHolder::class.java,
            9
        )

        val listController = HistoryListController(
            this,
            listData,
            listAdapter,
            null,
            recyclerView,
            emptyView
        )

        // Binding happens before start(), so the handler is registered before the controller
        // begins loading.
        AppEventBus.bindContainerAndHandler(
            this,
            HistoryEventHandler(
                listController,
                listAdapter
            )
        )

        // Kept in the field so the controller stays reachable from the activity after initData
        // returns.
        this.listController = listController
        listController.start()
    }
}
