/*
 * Hosts the main message tab: an activity banner built from remote config, and a conversation list
 * filled by MessageListEventHandler through the app event bus. On view creation it shows a
 * blocking progress dialog and a refresh spinner and starts a 10-second timeout. The handler
 * restarts that timeout on every update and clears the loading state once a single chat appears,
 * setting messageReceived so the timeout does nothing. scrollToPosition and findJumpPosition serve
 * jump requests, and MessageListScrollListener finishes scrolls to rows below the visible range.
 */
package app.conversation.main

import android.app.ProgressDialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.activity.banner.BannerController
import app.base.sheet.BaseFragment
import app.context.CommonHelper
import app.conversation.main.diff.ConversationDiffFactory
import app.chatroom.message.MainViewHolderRegistry
import app.chat.conversation.item.ConversationItem
import app.core.ToastHelper
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.remoteconfig.RemoteConfigClient
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.conversation.data.ConversationListData
import app.util.ViewUtils.dispose
import app.support.kotlin.ext.mapItems
import `in`.srain.cube.request.JsonData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import io.reactivex.Single
import java.util.concurrent.TimeUnit

class MainConversationMessageFragment : BaseFragment() {

    val shortDelayMs = 500 * 1

    val longDelayMs = 3000

    private var activityBanner: BannerController? = null

    var progressDialog: ProgressDialog? = null

    private var loadDisposable: Disposable? = null

    /**
     * Set by the update handler once a single chat is in the list. While it is true, the timeout
     * consumer is filtered out.
     */
    @Volatile
    var messageReceived = false

    var lastLoadTime: Long = 0L

    var lastCheckTime: Long = 0L

    var lastScrollTime: Long = 0L

    /**
     * The update handler submits here; it is also read when jumping to a chat.
     */
    val adapter = ConversationDiffFactory<ConversationItem>()

    /**
     * pendingPosition is the scroll target saved when the row lies below the visible range.
     * pendingScroll tells MessageListScrollListener to repeat the scroll once scrolling goes idle.
     */
    var pendingPosition: Int = 0

    var pendingScroll = false

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        // Each entry of the remote config value becomes an activity item through
        // ActivityListParser.
        val list = JsonData.create(RemoteConfigClient.getInstance().config.data.optString("features.activities.im", ""))
            .mapItems(ActivityListParser)

        // The banner controller is created for each view and released with it. If one already
        // exists, it is only re-filtered.
        if (activityBanner == null) {
            activityBanner = BannerController(layoutInflater.context, requireView().findViewById(R.id.activities_view), list, "", null)
        } else {
            activityBanner?.filterByPermission(list)
        }
        // Refreshes in both cases, whether the controller was just built or only re-filtered.
        activityBanner?.refresh()

        progressDialog = ProgressDialog(activity)
        progressDialog?.setMessage("会话载入中...")
        progressDialog?.setCancelable(false)
        // The dialog cannot be cancelled, so it stays up until the handler sees a single chat, the
        // timeout fires or the view is destroyed.
        progressDialog?.show()
        startTimeoutCheck()

        // The listener completes the two-step scroll started by scrollToPosition.
        requireView().findViewById<RecyclerView>(R.id.recyclerview).addOnScrollListener(MessageListScrollListener(this))
        MainViewHolderRegistry.registerViewHolders(adapter)
        // With no item animator, diff updates change rows without animation.
        requireView().findViewById<RecyclerView>(R.id.recyclerview).itemAnimator = null
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
        // A pull triggers a reload of the shared data, which arrives back here as a
        // ConversationListUpdateEvent.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setOnRefreshListener(ConversationRefreshListener2)
        AppEventBus.bindContainerAndHandler(this, MessageListEventHandler(this))
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = true

    }

    // Ends the loading state and hints the user when no conversation arrives within 10 seconds.
    fun startTimeoutCheck() {
        // Cancels any running timer first, so each call restarts the full 10 seconds. The handler
        // calls this on every list update.
        dispose(loadDisposable)
        // filter turns the Single into a Maybe that completes without emitting when
        // messageReceived is true. The consumer therefore runs only if no single chat has arrived,
        // on the main thread.
        loadDisposable = Single.timer(10L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).filter(Predicate<Long> { !messageReceived }).subscribe(Consumer<Long> {
            view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isRefreshing = false
            progressDialog?.dismiss()
            ToastHelper.getInstance().showToast("您还没有和任何人说过话，手动刷新试试呢！", true)
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            layoutInflater.inflate(com.bellenor.coudui.R.layout.main_conversation_message_fragment, container, false)

    override fun onDestroy() {
        super.onDestroy()
        // The banner is normally released in onDestroyView; this covers a banner still held here.
        activityBanner?.release()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing the timer keeps its consumer from touching a view or dialog that is gone.
        dispose(loadDisposable)
        progressDialog?.dismiss()
        activityBanner?.release()
        // Cleared after release, so a recreated view builds a new controller instead of
        // re-filtering the released one.
        activityBanner = null
        // Taking the adapter away detaches the rows, so their tickers stop with the view.
        view?.findViewById<RecyclerView>(R.id.recyclerview)?.adapter = null
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            CommonHelper.applyPrefsEntryChecked("message",
                    "type",
                    "main_conversation_page_enter",
                    "type",
                    "message")
        }
    }

    /**
     * Brings adapter position r to the top of the list. A row above the visible range is jumped to
     * directly. A visible row is smooth-scrolled by its top offset. A row further down takes two
     * steps.
     */
    fun scrollToPosition(r: Int) {
        if (view?.findViewById<RecyclerView>(R.id.recyclerview) == null) {
            return
        }

        val first = requireView().findViewById<RecyclerView>(R.id.recyclerview).getChildAdapterPosition(requireView().findViewById<RecyclerView>(R.id.recyclerview).getChildAt(0))
        val last = requireView().findViewById<RecyclerView>(R.id.recyclerview).getChildAdapterPosition(requireView().findViewById<RecyclerView>(R.id.recyclerview).getChildAt(requireView().findViewById<RecyclerView>(R.id.recyclerview).childCount - 1))
        // first and last are the adapter positions of the first and last attached children.
        if (r < first) {
            requireView().findViewById<RecyclerView>(R.id.recyclerview).scrollToPosition(r)
        } else if (r <= last) {
            // Example: first = 3, last = 9, r = 6 gives child index 3, and the list scrolls by
            // that child's top so the row reaches the top.
            val movePosition = r - first
            if (movePosition in 0..(requireView().findViewById<RecyclerView>(R.id.recyclerview).childCount - 1)) {
                val top = requireView().findViewById<RecyclerView>(R.id.recyclerview).getChildAt(movePosition).top
                requireView().findViewById<RecyclerView>(R.id.recyclerview).smoothScrollBy(0, top)
            }
        } else {
            // Target is below the visible range: scroll there and finish once scrolling stops.
            requireView().findViewById<RecyclerView>(R.id.recyclerview).scrollToPosition(r)
            pendingPosition = r
            // The listener calls this method again on idle; the row is then visible and takes the
            // middle branch.
            pendingScroll = true
        }
    }

    fun showReplyMessageGuide() {
        // Deferred until the activity is resumed. It is tied to the activity's lifecycle, not the
        // fragment's.
        activity?.lifecycleScope?.launchWhenResumed {
            ReplyMessageGuide.show(this@MainConversationMessageFragment)
        }
    }

    /**
     * Picks the row a double tap should jump to among conversations with priority above 0. A
     * single tap takes the first such row. Repeated taps take the first such row past the first
     * visible row, wrapping to 0 at the bottom. Otherwise the result is 0.
     */
    fun findJumpPosition(isSingleTap: Boolean): Int {

        if (isSingleTap) {
            ConversationListData.instance.mList.forEachIndexed { index, conversationItem ->
                if (conversationItem.priority > 0) {
                    CommonHelper.logDebugValue("单次双击 跳转到:", index, "cmh")
                    return index
                }
            }
        }
        else {
            ConversationListData.instance.mList.forEachIndexed { index, conversationItem ->
                if (conversationItem.priority > 0) {
                    // With no list view, the current position counts as 0.
                    val currentPosition = if (view?.findViewById<RecyclerView>(R.id.recyclerview) == null)
                        0
                    else
                        (requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    // Example: prioritized rows at 2 and 7 with row 4 first visible return 7. Only
                    // the first row past the current one is considered, because both branches
                    // return.
                    if (index > currentPosition) {
                        Log.d("cmh", "连续双击 当前 Item:$currentPosition 跳转到:$index")
                        val isAtBottom =    if (view?.findViewById<RecyclerView>(R.id.recyclerview) == null)
                                                false
                                            else {
                                                val layoutManager = requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager as LinearLayoutManager
                                                val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                                                val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                                                val itemCount = layoutManager.itemCount
                                                val scrollState = requireView().findViewById<RecyclerView>(R.id.recyclerview).scrollState
                                                // Counts as the bottom only when the list is
                                                // scrolled away from the top, shows its last row and
                                                // is not moving. The jump then wraps to 0.
                                                firstVisibleItem > 0 && lastVisibleItem == itemCount - 1 && scrollState == RecyclerView.SCROLL_STATE_IDLE
                                            }

                        return if (isAtBottom) {
                            Log.d("cmh", "连续双击 当前 Item:$currentPosition 跳转到:${0}")
                            0
                        }
                        else {
                            index
                        }

                    }
                }
            }
        }

        // Reached when no row matches, including on an empty list.
        Log.d("cmh", if (isSingleTap) "单次双击" else "连续双击 跳转到:0")
        return 0

    }

}
