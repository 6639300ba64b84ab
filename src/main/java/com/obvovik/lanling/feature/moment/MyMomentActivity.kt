/*
 * Shows the moment feed of one user, with a title that depends on whether that user is the
 * signed-in one. The user comes from saved state or the intent, and its uid scopes a
 * MyMomentListData. That data, a one-type adapter and the list views are shared by a
 * MomentListController, which loads and refreshes, and by a MomentEventHandler on the event bus,
 * so both act on the same list. The first refresh starts once everything is wired.
 */
package com.obvovik.lanling.feature.moment

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.sheet.ToolbarActivity
import app.moment.card.UserCardItem
import app.moment.feed.MomentFeedHolder
import app.moment.feed.event.MomentEventHandler
import app.moment.feed.event.MomentListController
import app.ui.common.UserSession
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.moment.data.detail.MyMomentListData
import com.bellenor.coudui.R
import app.util.android.BackPressHelper
import app.util.ViewUtils
import app.list.ListAdapter2

class MyMomentActivity : ToolbarActivity() {

    public override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        setLightStatusBar()
        setContentView(R.layout.activity_my_moment)
        initToolbar()
        // Saved state is read first; the intent is the fallback and its cast is not nullable, so a
        // missing or wrong "key_user" extra throws here.
        user = savedInstanceState?.getSerializable("key_user") as? User
                ?: intent.getSerializableExtra("key_user") as User
        // The title says "my moments" only when the uid matches the current session user.
        setTitle(ViewUtils.getString(if (UserSession.instance.isCurrentUser(user.uid)) R.string.moment_my_moment else R.string.moment_his_moment))
        // With no item animator, item updates redraw in place without change animations.
        findViewById<RecyclerView>(R.id.recyclerview).itemAnimator = null
        findViewById<ImageView>(R.id.empty_image).setImageResource(R.drawable.moment_list_empty_icon)
        findViewById<TextView>(R.id.empty_tip).setText(R.string.moment_my_moment_empty_tip)
        val listData = MyMomentListData(user.uid)
        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerview)
        val emptyLayout = findViewById<ConstraintLayout>(R.id.empty_layout)
        // Each feed row uses view type 0, drawn by MomentFeedHolder.
        val adapter = ListAdapter2<UserCardItem>()
        adapter.registerViewHolder(0, null, MomentFeedHolder::class.java, 20)
        presenter = MomentListController(this,
                listData,
                adapter,
                swipeRefreshLayout,
                recyclerView,
                emptyLayout)
        // The handler receives the same listData, adapter and recyclerView as the controller, so
        // event-driven changes land in the list the controller shows.
        AppEventBus.bindContainerAndHandler(this, MomentEventHandler(presenter,
                listData,
                adapter,
                recyclerView))

        // The first load runs after the event handler is bound, so events raised while it loads
        // are already handled.
        presenter.refresh()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The user stored is the one from the intent, which is what the restore path at creation
        // reads back under the same key.
        outState.putSerializable("key_user", intent.getSerializableExtra("key_user") as? User)
    }

    public override fun onBackPressed() {
        // When the helper reports that it handled the press, the activity stays open.
        if (BackPressHelper.handle(this)) {
            return
        }
        super.onBackPressed()
    }

    // -----------------------------Data Part------------------------
    private lateinit var presenter: MomentListController
    /**
     * Set during creation; any read before that throws UninitializedPropertyAccessException.
     */
    private lateinit var user: User
}
