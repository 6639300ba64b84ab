/*
 * Reacts to bus events for the main moment screen, all on the main thread. It routes picked images
 * to the publish screen, opens a tapped video's moment, moves the pager after a publish result,
 * and keeps the notice badge, the notice button's counts and the uploading-video banner in step
 * with posted numbers and progress. It keeps only the fragment and looks views up again on each
 * event, so every handler works against the fragment's current view.
 */
package app.moment.fragment

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import app.util.ViewUtils
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.media.mediaselector.MediaSelectorResultEvent
import com.obvovik.lanling.event.moment.FeedVideoClickEvent
import com.obvovik.lanling.event.moment.publish.PublishVideoProgressEvent
import com.obvovik.lanling.event.moment.publish.ResultEvent
import com.obvovik.lanling.event.newtip.MomentCommentNoticeEvent
import com.obvovik.lanling.event.newtip.MomentLikeNoticeEvent
import com.obvovik.lanling.event.newtip.MomentNoticeEvent
import com.obvovik.lanling.feature.moment.fragment.MainMomentFragment
import com.obvovik.lanling.router.Router
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.VideoDecoder
import com.bumptech.glide.request.RequestOptions
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainMomentEventHandler(private val fragment: MainMomentFragment) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MediaSelectorResultEvent) {
        // Empty selections and selections with a fromType other than 7 are ignored.
        if (event.mediaPathList.isEmpty()) return
        if (event.fromType != 7) return
        // Only "image" is handled; any other type ends here with no action.
        when (event.type) {
            "image" -> {
                Router.getInstance().openPublish(fragment.activity, null, event.type, event.mediaPathList, event.original)
            }
        }
    }

    /** A tap on a feed video opens its moment (the tab's own feed: a detail screen's video posts it too). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FeedVideoClickEvent) {
        // Checking isResumed stops a post made while another screen, such as a detail screen, is
        // in front from opening a second detail.
        if (fragment.isResumed) Router.getInstance().openMomentDetail(fragment.activity, event.fid)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ResultEvent) {
        // Moves the pager to index 2, the third page; nothing happens when the view is gone.
        fragment.view?.findViewById<ViewPager>(R.id.moment_view_pager)?.currentItem = 2
    }

    /**
     * Sticky, so the last posted count is delivered as soon as the handler registers and the badge
     * is right even if the notice came earlier.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: MomentNoticeEvent) {
        val item = fragment.view?.findViewById<TextView>(R.id.bottom_moment_new_notice_count)
        if (event.num > 0) {
            item?.visibility = View.VISIBLE
            // For example num 150 shows "99+", num 5 shows "5", and 0 or below hides the badge.
            item?.text = if (event.num > 99) {
                "99+"
            } else {
                "${event.num}"
            }
        } else {
            item?.visibility = View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MomentCommentNoticeEvent) {
        // The button's tag holds Pair(like count, comment count), with (0, 0) when no tag is set;
        // this event replaces only the second value, so tag (3, 4) and num 7 give (3, 7).
        val numPair = fragment.view?.findViewById<ImageButton>(R.id.moment_notice)?.let { ViewUtils.getViewTagValue(it) } as Pair<Int, Int>? ?: Pair(0, 0)
        fragment.view?.findViewById<ImageButton>(R.id.moment_notice)?.let { ViewUtils.setViewTag(it, Pair(numPair.first, event.num)) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MomentLikeNoticeEvent) {
        val numPair = fragment.view?.findViewById<ImageButton>(R.id.moment_notice)?.let { ViewUtils.getViewTagValue(it) } as Pair<Int, Int>? ?: Pair(0, 0)
        // Like counts replace only the first value, keeping the stored comment count.
        fragment.view?.findViewById<ImageButton>(R.id.moment_notice)?.let { ViewUtils.setViewTag(it, Pair(event.num, numPair.second)) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PublishVideoProgressEvent) {
        val url = event.videoPath
        val percent = event.percent
        fragment.context?.let {
            // Trace: 0 loads the thumbnail and shows the banner, 40 keeps it shown, 100 or more
            // hides it.
            if (event.percent < 100) {
                if (event.percent == 0) {
                    val loader = Glide.with(it).load(event.videoPath)
                    val options = RequestOptions()
                        .set(VideoDecoder.TARGET_FRAME, 1000000L)
                        .centerCrop()
                    loader.apply(options)
                        .into(fragment.requireView().findViewById<ImageView>(R.id.iv_uploading_video))
                }
                val ll = fragment.requireView().findViewById<ConstraintLayout>(R.id.ll_main_moment_uploading_video)
                // Visibility is only switched when the banner is GONE.
                if (ll.visibility == View.GONE) {
                    fragment.requireView().findViewById<ConstraintLayout>(R.id.ll_main_moment_uploading_video).visibility = View.VISIBLE
                }
            } else {
                fragment.requireView().findViewById<ConstraintLayout>(R.id.ll_main_moment_uploading_video).visibility = View.GONE
            }
        }
        // The percent text is written on every event, including 100 and when the fragment has no
        // context.
        fragment.requireView().findViewById<TextView>(R.id.tv_uploading_percent).text = ViewUtils.getStringFormatted(R.string.moment_uploading_percent, "${event.percent}%")
    }
}
