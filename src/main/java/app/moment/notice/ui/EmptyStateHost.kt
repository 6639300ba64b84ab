/*
 * Shows the user's comment notices as a refreshable list with two view-holder types, 0 and 1.
 * Setup runs once the app has finished initialising and an activity is attached. It builds the
 * data, adapter and CommentNoticeListController, and binds a CommentNoticeEventHandler to the
 * activity. It then keeps the handle returned by the bus, installs the empty and loading
 * callbacks, and triggers the first load. The stored handle is unregistered when the view is
 * destroyed.
 */
package app.moment.notice.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.sheet.BaseFragment
import app.moment.notice.CommentNoticeEventHandler
import app.moment.notice.CommentNoticeListController
import app.notice.item.CommentImageViewHolder
import app.notice.item.CommentTextViewHolder
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.bellenor.coudui.R
import com.obvovik.lanling.feature.moment.data.notice.CommentNoticeListData
import app.list.ListAdapter2
import app.moment.card.feed.CommentFeedItem
import unnamed.EmptyLayoutVisibilityRunnable

class EmptyStateHost : BaseFragment() {
	/**
	 * Set only in the activity branch of the setup. Reading it before that, or when no activity
	 * was attached, throws UninitializedPropertyAccessException.
	 */
	lateinit var listController: CommentNoticeListController
	/**
	 * The list handler of the current view, unregistered when that view is destroyed.
	 */
	private var listHandler: SimpleEventHandler? = null

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(R.layout.fragment_comment_notice, container, false)
	}

	override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
		requireView().findViewById<ImageView>(R.id.empty_image)
			.setImageResource(R.drawable.moment_notice_comment_empty_icon)
		requireView().findViewById<TextView>(R.id.empty_tip)
			.setText(R.string.moment_notice_comment_empty)
		activity?.let { activity ->
			val data = CommentNoticeListData()
			val swipeRefreshLayout =
				requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
			val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerview)
			val listAdapter = ListAdapter2<CommentFeedItem>()
			// The adapter gets two holder types. Type 0 uses the image holder and type 1 the text
			// holder.
			listAdapter.registerViewHolder(
				0, null, CommentImageViewHolder::class.java, 20
			)
			listAdapter.registerViewHolder(
				1, null, CommentTextViewHolder::class.java, 20
			)

			val listController = CommentNoticeListController(
				activity,
				data, listAdapter, swipeRefreshLayout, recyclerView
			)
			val eh = CommentNoticeEventHandler(listController)
			// The handle is kept so that onDestroyView can unregister exactly the handler bound
			// for this view.
			listHandler = AppEventBus.bindContainerAndHandler(activity, eh)
			// Both callbacks get the fragment and are set before refresh, so the first load's
			// empty and loading changes already go through them. They differ only in the first
			// argument, 0 or 1.
			listController.apply {
				onEmptyChanged = EmptyLayoutVisibilityRunnable(0, this@EmptyStateHost)
				loadingVisibilityCallback = EmptyLayoutVisibilityRunnable(1, this@EmptyStateHost)
			}
			this@EmptyStateHost.listController = listController
			listController.refresh()
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// The handle stays null if setup was skipped for lack of an activity, and then the safe
		// call does nothing.
		listHandler?.unregister()
	}
}
