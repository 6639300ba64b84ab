/*
 * Hosts the home video-chat list. onCreateView returns only an empty StatusLayout, and the first
 * onResume with an activity inflates the real content into it. That resume also pads the content
 * below the status bar, starts the list presenter, wires the recharge button, shows the activity
 * banner and binds GoddessVideoClickHandler. The handler routes item clicks to startVideoCall and
 * remote-config updates back to showActivities. The initialized flag keeps this setup to once per
 * created view.
 */
package app.video.goddess

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.activity.banner.BannerController
import app.av.call.agora.AgoraSession
import app.av.call.agora.QueryResultCallback
import app.base.sheet.BaseFragment
import app.core.ToastHelper
import app.goddess.videolist.GoddessVideoListPresenter
import app.goddess.verify.GoddessVerifier
import app.ui.common.UserData
import app.util.KvStore
import app.videocall.request.CallParamsRequest
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.remoteconfig.RemoteConfigClient
import com.obvovik.base.view.list.SafeGridLayoutManager
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.event.goddess.GoddessVideoClickEvent
import com.obvovik.lanling.feature.goddess.data.GoddessVideoListViewData
import com.obvovik.lanling.feature.view.StatusLayout
import com.obvovik.lib_av.AudioStateManager
import com.bellenor.coudui.R
import app.support.common.util.AppContext
import app.util.newEvent
import app.util.parseList
import app.util.sendEvent
import app.util.setClickListener
import app.ext.common.utils.parseList
import `in`.srain.cube.request.JsonData

class MainVideoChatListFragment : BaseFragment() {
    private lateinit var mRootView: StatusLayout
    private var fragmentView: View? = null
    private var initialized = false
    private var activityBanner: BannerController? = null
    private val tag = "==>MainVideoChatListFragment"
    private val lock = Any()

    companion object {
        // Returns silently when the fragment has no activity. Otherwise it either toasts or sends
        // a status event and queries the callee's online status, passing a CallParamsRequest that
        // wraps CallParamsCallback.
        fun startVideoCall(fragment: MainVideoChatListFragment, event: GoddessVideoClickEvent) {
            val activity = fragment.activity ?: return
            val uid = event.user.uid

            val callback = CallParamsCallback(activity)
            // An active voice session or call (one ringing or just ended too) blocks a new call;
            // the user gets a toast instead.
            if (AudioStateManager.isVoiceAvailable() || AudioStateManager.isCalling()) {
                ToastHelper.getInstance().showToast(R.string.call_is_calling_toast);
            } else {
                sendEvent(newEvent("video_call_query_online_status"))
                val request = CallParamsRequest(uid, callback, "goddess")
                // If getRtmClient() returns null the query is skipped with no toast, even though
                // the status event above has already been sent.
                AgoraSession.getInstance().getRtmClient()?.queryPeersOnlineStatus(setOf(uid), QueryResultCallback(request, uid))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = StatusLayout(AppContext.getContext())
        // A new root needs its content rebuilt, so these fields are reset; otherwise onResume
        // would skip setup and leave the fresh StatusLayout empty.
        fragmentView = null
        initialized = false
        activityBanner = null
        mRootView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return mRootView
    }

    override fun onResume() {
        super.onResume()
        if (!initialized) {
            val activity = activity;
            if (activity == null) {
                // initialized stays false here, so the next resume tries again.
                ToastHelper.getInstance().showToast(R.string.main_root_fragment_error)
                return
            }
            if (fragmentView == null) {
                val inflater = LayoutInflater.from(this.activity)
                fragmentView = mRootView.showContent(inflater, R.layout.fragment_video_chat_list)
                fragmentView?.run {
                    val mmkv = KvStore.MmkvFactory.getDefaultKv()
                    // Top padding adds the stored notch height, falling back to the system status
                    // bar height, or 0 if that resource is missing. For example, an existing
                    // padding of 8 with 96 stored gives 104. Because this runs once per view, the
                    // padding is never added twice.
                    Resources.getSystem().let {
                        val resourceId: Int = it.getIdentifier("status_bar_height", "dimen", "android")
                        val statusBarHeight: Int = if (resourceId > 0) it.getDimensionPixelSize(resourceId) else 0
                        val measuredHeight = mmkv.getInt("key_notch_height", statusBarHeight);
                        setPaddingRelative(0, paddingTop + measuredHeight, 0, 0)
                    }
                    this@MainVideoChatListFragment.activity?.apply {
                        val listViewData = GoddessVideoListViewData()
                        val refreshLayout = this@run.findViewById<SwipeRefreshLayout>(LanlingR.id.swipe_refresh_layout)
                        val recyclerView = this@run.findViewById<RecyclerView>(LanlingR.id.recyclerview);
                        GoddessVideoListPresenter.create(this, listViewData, refreshLayout, recyclerView).start()
                        // Looks up the same RecyclerView again and gives it a two-column grid
                        // after the presenter has started.
                        val recyclerView1 = this@run.findViewById<RecyclerView>(LanlingR.id.recyclerview)
                        recyclerView1.layoutManager = SafeGridLayoutManager(this, 2);

                        // Verification is requested only for users who are not male.
                        if (!UserData.getInstance().user.isMale) {
                            GoddessVerifier.requestVerify(lock);
                        }

                        this@run.findViewById<AppCompatImageView>(LanlingR.id.iv_recharge_coin)
                                .setClickListener(RechargeCoinClickListener(this@MainVideoChatListFragment, this@run))
                    }

                    // The banner is built before the click handler is bound, so any later config
                    // update reaches an existing banner and filters it instead of creating a new
                    // one.
                    showActivities()
                    AppEventBus.bindContainerAndHandler(this@MainVideoChatListFragment, GoddessVideoClickHandler(this@MainVideoChatListFragment));
                }
            }
            // This is set even when fragmentView already existed, so the block above is skipped
            // from then on.
            initialized = true;
        }
    }

    /** Also called when the remote config arrives (GoddessVideoClickHandler), e.g. after this page's first resume at a login. */
    fun showActivities() {
        // Reads the home-page activity list from the current remote config on every call, so each
        // call reflects the latest config.
        val data = RemoteConfigClient.getInstance().config.json.optString("features.activities.homePage", "")
        val activityList = JsonData.create(data).parseList(HomeActivityMapper.instance)
        activityList.toString()
        // The first call creates the banner with the list; later calls keep that controller and
        // pass it the new list through filterByPermission.
        if (activityBanner == null) {
            // requireView throws if this runs while the fragment has no view, which applies to
            // calls from the event handler too.
            activityBanner = BannerController(layoutInflater.context, requireView().findViewById(LanlingR.id.activities_view), activityList, "", null)
        } else {
            activityBanner?.filterByPermission(activityList)
        }
        // refresh hides an empty banner but never shows it again
        requireView().findViewById<View>(LanlingR.id.activities_view).visibility = View.VISIBLE
        activityBanner?.refresh()
    }
}
