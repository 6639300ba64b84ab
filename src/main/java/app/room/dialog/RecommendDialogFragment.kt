/*
 * Shows a full-screen dialog that recommends a room. When the view is ready, it registers a
 * RecommendEventHandler, wires both buttons, requests a recommendation and logs the popover. When
 * the RecommendRoomEvent arrives, bindRecommend fills in the views, starts a one-second countdown
 * that dismisses the dialog on expiry, and stores the room owner's uid on the main button. Tapping
 * that button looks up the room by owner under requestTag, and the handler takes over from there.
 */
package app.room.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.utils.time.CountDown
import app.util.ViewUtils
import com.obvovik.lanling.event.room.RecommendRoomEvent
import com.obvovik.lanling.feature.room.data.RoomData
import com.bellenor.coudui.R
import app.analytics.Analytics
import app.analytics.EventLogger
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import app.base.sheet.BaseDialogFragment
import app.databinding.LantaRenRecommendDialogBinding
import app.font.ApiUrls
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class RecommendDialogFragment : BaseDialogFragment() {
    /**
     * Holds the running countdown subscription. It is disposed before a new one starts and again
     * when the view is destroyed.
     */
    private var countDownDisposable: Disposable? = null
    /**
     * This identity object tags the room-by-owner and in-room requests, so the handler can ignore
     * events that belong to other requests.
     */
    val requestTag: Any = Any()
    /**
     * Set by showRecommendDialog before show() and logged with the analytics event in onViewReady.
     */
    private var source: String = ""
    /**
     * Assigned in onCreateView. bindRecommend and the countdown consumer both use it, so they can
     * only run after the view has been created.
     */
    lateinit var viewBinding: LantaRenRecommendDialogBinding

    companion object {
        val TAG: String = RecommendDialogFragment::class.java.simpleName

        /** Shows a new recommendation dialog; [source] names the screen it pops over, for the statistics. */
        @JvmStatic
        fun showRecommendDialog(fragmentManager: FragmentManager, source: String) {
            val fragment = RecommendDialogFragment()
            fragment.source = source
            fragment.show(fragmentManager, TAG)
        }

        @JvmStatic
        fun bindRecommend(recommendDialogFragment: RecommendDialogFragment, recommendRoomEvent: RecommendRoomEvent) {
            AvatarBinder.bindAvatar(
                recommendDialogFragment.viewBinding.avatar,
                DraweeImageRequest.Builder().setSource(recommendRoomEvent.user.avatar)
                    .setCircle(true).setBorderWidth(4).setBorderColor(
                    ViewUtils.getColor(R.color.user_info_avatar_border)
                ).setWidth(120)
                    .setHeight(120).build()
            )
            recommendDialogFragment.viewBinding.name.text = recommendRoomEvent.user.name
            recommendDialogFragment.viewBinding.userDesc.text = recommendRoomEvent.userDesc
            recommendDialogFragment.viewBinding.desc.text = recommendRoomEvent.desc
            // Seconds are converted to milliseconds; for example, maxCountDownSeconds of 10 gives
            // a CountDown ending 10000 ms from now.
            val fromNow: CountDown =
                CountDown.fromNow(recommendRoomEvent.maxCountDownSeconds * 1000.toLong())
            // Any earlier countdown is disposed first, so a second recommendation event does not
            // leave two timers writing to the button.
            val arrayOf: Array<Disposable?> = arrayOfNulls<Disposable>(1)
            arrayOf[0] = recommendDialogFragment.countDownDisposable
            ViewUtils.disposeAll(arrayOf)
            // The interval emits immediately (0 ms delay) and then every 1000 ms, so the button
            // shows the remaining time without waiting a second.
            recommendDialogFragment.countDownDisposable = Observable.interval(
                0,
                1000,
                TimeUnit.MILLISECONDS
            ).compose(
                ViewUtils::applySchedulers
            ).subscribe(RecommendCountDownConsumer<Long>(recommendDialogFragment, fromNow))
            // the owner's uid is kept on the button for the click handler
            ViewUtils.setUidTag(
                recommendDialogFragment.viewBinding.button,
                recommendRoomEvent.user.uid
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = LantaRenRecommendDialogBinding.inflate(layoutInflater, container, false)
        return viewBinding.root
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        AppEventBus.bindContainerAndHandler(
            this,
            RecommendEventHandler(this)
        )
        // The uid comes from the button's tag; if the tag is not a String, the click does nothing.
        ViewUtils.setOnClickDebounceListener(viewBinding.button) {
            (it.tag as? String)?.let { uid -> RoomData.getRoomByOwner(requestTag, uid) }
        }
        ViewUtils.setOnClickDebounceListener(viewBinding.cancel) { dismiss() }
        // This request uses a fresh tag object rather than requestTag, and its response is parsed
        // as a RecommendRoomEvent.
        JsonEventRequest<RecommendRoomEvent?>(
            Any(),
            RecommendRoomEvent::class.java
        ).apply { this.requestData.requestUrl = ApiUrls.RECOMMEND_ROOM }.enqueue()
        val bundle = Bundle().apply { putString("from ", source) }
        // The event is logged only when a tracker exists, while flush is called either way.
        Analytics.getInstance().tracker?.let {
            (it as EventLogger).logEvent("invite_popover_received", bundle)
        }
        Analytics.getInstance().flush()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing here stops the consumer from touching the view binding after the view is gone.
        countDownDisposable?.dispose()
    }


}
