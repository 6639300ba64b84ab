/*
 * Shows the user's like notices as a refreshable list with two view-holder types, 0 and 1. Setup
 * runs once the app has finished initialising and an activity is attached. It builds
 * LikeNoticeListData, the adapter and LikeNoticeListController, binds a LikeNoticeEventHandler to
 * the activity, and keeps the returned handle. It then sets the empty and loading callbacks and
 * calls refresh. The handle is unregistered in onDestroyView, so each view's handler lives only as
 * long as that view.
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
import app.moment.notice.LikeNoticeEventHandler
import app.moment.notice.LikeNoticeListController
import app.notice.item.LikeImageViewHolder
import app.notice.item.LikeNoticeViewHolder
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.bellenor.coudui.R
import com.obvovik.lanling.feature.moment.data.notice.LikeNoticeListData
import app.list.ListAdapter2
import app.moment.card.feed.LikeFeedItem
import unnamed.LikeNoticeEmptyLayoutRunnable

class LikeNoticeFragment : BaseFragment() {
	/**
	 * Assigned only when an activity is attached during setup. Any earlier read throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var listController: LikeNoticeListController
	/**
	 * The list handler of the current view, unregistered when that view is destroyed.
	 */
	private var listHandler: SimpleEventHandler? = null

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(R.layout.fragment_like_remind, container, false)
	}

	override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
		requireView().findViewById<ImageView>(R.id.empty_image)
			.setImageResource(R.drawable.moment_notice_like_empty_icon)
		requireView().findViewById<TextView>(R.id.empty_tip)
			.setText(R.string.moment_notice_like_empty)
		activity?.let { activity ->
			val data = LikeNoticeListData()
			val swipeRefreshLayout =
				requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
			val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerview)
			val listAdapter = ListAdapter2<LikeFeedItem>()
			// Type 0 maps to LikeImageViewHolder and type 1 to LikeNoticeViewHolder. The
			// controller and data decide which type each item gets.
			listAdapter.registerViewHolder(
				0, null, LikeImageViewHolder::class.java, 20
			)
			listAdapter.registerViewHolder(
				1, null, LikeNoticeViewHolder::class.java, 20
			)

			val listController = LikeNoticeListController(
				activity,
				data, listAdapter, swipeRefreshLayout, recyclerView
			)
			val eh = LikeNoticeEventHandler(listController)
			// Keeping the handle lets onDestroyView unregister just this view's handler, even
			// though it is bound to the longer-lived activity.
			listHandler = AppEventBus.bindContainerAndHandler(activity, eh)
			// Both callbacks take this fragment and differ only in their first argument. They are
			// installed before refresh so the first load's empty and loading state uses them.
			listController.apply {
				onEmptyChanged = LikeNoticeEmptyLayoutRunnable(0, this@LikeNoticeFragment)
				loadingVisibilityCallback = LikeNoticeEmptyLayoutRunnable(1, this@LikeNoticeFragment)
			}
			this@LikeNoticeFragment.listController = listController
			listController.refresh()
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// This is a no-op when setup never ran, because the handle is then still null.
		listHandler?.unregister()
	}
}
