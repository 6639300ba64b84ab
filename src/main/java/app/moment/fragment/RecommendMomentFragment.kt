/*
 * Hosts the recommended moments list. When its view is ready it builds the data model, adapter and
 * RecommendListPresenter, binds a list handler and an accost handler on AppEventBus, and loads the
 * first page. The handlers are bound again for each new view and unregistered in onDestroyView,
 * while the gift-animation Disposable lasts until onDetach; refresh forwards to the presenter.
 */
package app.moment.fragment

import app.moment.card.UserCardItem
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.util.ViewUtils
import app.base.sheet.BaseFragment
import app.moment.feed.MomentViewHolder
import app.moment.media.list.RecommendListEventHandler
import app.moment.media.list.RecommendListPresenter
import com.opensource.svgaplayer.SVGAImageView
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.moment.data.MomentRecommendListData
import io.reactivex.disposables.Disposable

class RecommendMomentFragment : BaseFragment() {

    /**
     * Current gift-animation load. MainSollatixEventHandler replaces it, and onDetach disposes it.
     */
    var animDisposable: Disposable? = null
    /**
     * Set only when the fragment has an activity during view setup; refresh relies on it being
     * set.
     */
    private lateinit var momentController: RecommendListPresenter
    /**
     * The list and accost handlers of the current view, unregistered when that view is destroyed.
     */
    private var listHandler: SimpleEventHandler? = null
    private var sollatixHandler: SimpleEventHandler? = null

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        // A null item animator turns off RecyclerView's default change animations.
        requireView().findViewById<RecyclerView>(R.id.recyclerview)?.itemAnimator = null
        val model = MomentRecommendListData()
        // Without an activity, no presenter, adapter or list handler is built.
        activity?.let {
            val swiper = requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerview)
            val adapter = app.list.ListAdapter2<UserCardItem>().apply {
                this.registerViewHolder(0, null, MomentViewHolder::class.java, 20)
            }
            val p = RecommendListPresenter(it, model, adapter, swiper, recyclerView, requireView().findViewById(R.id.empty_layout))
            momentController = p
            val handler = RecommendListEventHandler(p, model, recyclerView, adapter)
            // The list handler is bound to the activity, not this fragment, and is unregistered
            // with this view.
            listHandler = AppEventBus.bindContainerAndHandler(it, handler)
            // Loads the first page as soon as the presenter exists.
            p.refresh()
        }

        // The callback hides the SVGA view once playback finishes.
        requireView().findViewById<SVGAImageView>(R.id.sollatix_svga)?.callback = SollatixSvgaCallback(this)
        // Bound to this fragment, and the handler reads and replaces animDisposable.
        sollatixHandler = AppEventBus.bindContainerAndHandler(this, MainSollatixEventHandler(this))
    }

    override fun refresh() {
        // Needs momentController, which view setup assigns only when an activity was present.
        momentController.refresh()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return layoutInflater.inflate(R.layout.fragment_reccomend_moment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Handlers are unregistered with the view they were bound for, so a recreated view does
        // not receive each event twice.
        listHandler?.unregister()
        sollatixHandler?.unregister()
    }

    override fun onDetach() {
        super.onDetach()
        // The animation load is disposed at detach, not when the view is destroyed.
        ViewUtils.disposeAll(animDisposable)
    }
}
