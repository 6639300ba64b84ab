/*
 * Shows a topic's moment feed in a swipe-refreshable list and plays sollatix gift animations over
 * it. newInstance stores topicId and type in the arguments. When the view is created, those
 * arguments become a TopicDetailData that drives a FeedListController, kept in presenter. The
 * fragment also installs SollatixSvgaCallback and SollatixEventHandler; the handler and onDetach
 * share the sollatixDisposable field.
 */
package app.topic.detail2

import app.moment.card.UserCardItem
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.feature.topic.data.TopicDetailData
import com.bellenor.coudui.R
import app.base.sheet.BaseFragment
import app.topic.search.FeedListController
import app.topic.search.SearchMomentEventHandler
import app.moment.feed.MomentViewHolder
import app.util.ViewUtils
import kotlinx.android.synthetic.main.topic_feed_fragment.*
import app.list.ListAdapter2
import io.reactivex.disposables.Disposable

class TopicDetailFragment : BaseFragment() {
    @JvmField
    var presenter: FeedListController? = null

    /**
     * Holds the current gift animation load; SollatixEventHandler replaces it on each event.
     */
    @JvmField
    var sollatixDisposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        return layoutInflater.inflate(R.layout.topic_feed_fragment, viewGroup, false)
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, bundle: Bundle?) {
        // Turns off item animations, so feed refreshes update rows without the default change
        // animation.
        recyclerview.itemAnimator = null
        // The feed is only set up when both topicId and type arguments are present; otherwise the
        // screen stays empty apart from the sollatix handling below.
        arguments?.getString("topicId")?.let { topicId ->
            arguments?.getString("type")?.let { type ->
                val data = TopicDetailData(topicId, type)
                // Needs an attached activity, which serves as the controller's context and as the
                // event container; if detached, no feed is built.
                activity?.let {
                    val listAdapter = ListAdapter2<UserCardItem>()
                    listAdapter.registerViewHolder(0, null, MomentViewHolder::class.java, 20)
                    val controller = FeedListController(it, data, listAdapter, swipe_refresh_layout, recyclerview)
                    // This handler is bound to the activity, whereas the sollatix handler below is
                    // bound to this fragment.
                    AppEventBus.bindContainerAndHandler(it, SearchMomentEventHandler(controller, data, listAdapter))
                    presenter = controller
                    controller.start()
                }
            }
        }
        sollatix_svga?.callback = SollatixSvgaCallback(this@TopicDetailFragment)
        // Sollatix events are bound to the fragment even when the feed was not set up.
        AppEventBus.bindContainerAndHandler(this@TopicDetailFragment, SollatixEventHandler(this@TopicDetailFragment))
    }

    override fun onDetach() {
        super.onDetach()
        // Disposing here stops a load that finishes after detach from writing into this fragment's
        // view. Nulling the field keeps a later event from disposing the same value again.
        ViewUtils.dispose(sollatixDisposable)
        sollatixDisposable = null
    }

    companion object {
        /**
         * Builds the fragment with both arguments that the feed setup in
         * onViewCreatedSafelyAfterAppFinishInit requires.
         */
        fun newInstance(topicId: String, type: String): TopicDetailFragment {
            val bundle = Bundle()
            bundle.putString("topicId", topicId)
            bundle.putString("type", type)
            return TopicDetailFragment().apply { arguments = bundle }
        }
    }
}
