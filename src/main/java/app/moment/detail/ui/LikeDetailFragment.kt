/*
 * Shows who liked one feed as a refreshable list, with an empty-state image and tip. It follows
 * the same setup order as the comment list. The feed id comes from the arguments, then the data,
 * adapter, views and LikeListController are built, a LikeEventHandler is bound to the activity,
 * and refresh is called. No delete handler is bound here.
 */
package app.moment.detail.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.sheet.BaseFragment
import app.moment.detail.event.LikeEventHandler
import app.moment.detail.event.LikeListController
import app.moment.detail.item.LikeItemHolder
import com.obvovik.base.event.AppEventBus
import com.bellenor.coudui.R
import com.obvovik.lanling.feature.moment.data.detail.LikeDetailListData
import app.list.ListAdapter2
import app.moment.card.item.ActiveTimeItem

class LikeDetailFragment : BaseFragment() {
	private var likeListController: LikeListController? = null

	companion object {
		/**
		 * Argument key for the feed id. The fragment reads nothing else from its arguments, so a
		 * caller must put the id under this key.
		 */
		fun getFeedIdKey() = "key_feed_id"
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(R.layout.fragment_like_list, container, false)
	}

	override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
		requireView().findViewById<ImageView>(R.id.empty_image).setImageResource(R.drawable.moment_detail_like_list_empty_icon)
		requireView().findViewById<TextView>(R.id.empty_tip).setText(R.string.moment_detail_like_list_empty)
		// Nothing is built without an attached activity and a feed id argument. In that case only
		// the empty-state image and text remain.
		activity?.let { activity ->
			arguments?.getString(getFeedIdKey())?.let { feedId ->
				val data = LikeDetailListData(feedId)
				val swipeRefreshLayout =
					requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
				val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerview)
				val listAdapter = ListAdapter2<ActiveTimeItem>()
				listAdapter.registerViewHolder(
					0, null, LikeItemHolder::class.java, 20
				)
				val empty = requireView().findViewById<ConstraintLayout>(R.id.empty_layout)
				// The controller owns the refresh, recycler and empty views and fills listAdapter
				// from data.
				val listController = LikeListController(
					activity,
					data,
					listAdapter,
					swipeRefreshLayout,
					recyclerView,
					empty
				)
				likeListController = listController

				// Unlike the comment handler, this one gets only the controller and adapter, not
				// the data object.
				val eh = LikeEventHandler(listController, listAdapter)
				AppEventBus.bindContainerAndHandler(activity, eh)
				// Called after the handler is bound, so the handler is already registered when the
				// first load begins.
				listController.refresh()
			}
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}
}
