package com.obvovik.lanling.feature.fate.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.event.live.SystemBlindDateInfo
import com.bellenor.coudui.R
import app.base.sheet.BaseDialogFragment
import app.databinding.DialogOuterBlindDateSystemInviteHostBinding
import app.context.CommonHelper
import app.fate.dialog.reward.OuterBlindDateHostTimerHandler
import app.font.ApiUrls
import app.util.createLazy
import app.util.onClick
import com.bumptech.glide.Glide as ImageLoader
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class OuterBlindDateSystemInviteHostDialog : BaseDialogFragment() {
    interface IClickListener {
        fun onJoinOnLooker()
        fun onRefuse()
    }
    private val lock = Object()
    private val viewBinding: DialogOuterBlindDateSystemInviteHostBinding by createLazy {
        DialogOuterBlindDateSystemInviteHostBinding.inflate(layoutInflater, null, false)
    }

    private val inviteInfo: SystemBlindDateInfo by createLazy {
        // The arguments must hold a SystemBlindDateInfo under "system_invite_info"; otherwise
        // requireArguments or the cast throws on first use.
        requireArguments().getSerializable("system_invite_info") as SystemBlindDateInfo
    }

    private var countdownDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let {
            val info = inviteInfo

            // Any sex value other than "MAN", including null, gets the woman texts.
            if (info.inviteUserInfo.sex == "MAN") {
                viewBinding.tvInviteType.text = getString(R.string.matchmaker_man)
                viewBinding.tvInviteTip.text = getString(R.string.matchmaker_man_invite_video_blind_date)
            }else {
                viewBinding.tvInviteType.text = getString(R.string.matchmaker_woman)
                viewBinding.tvInviteTip.text = getString(R.string.matchmaker_woman_invite_video_blind_date)
            }

            // A "ROOM_TAG_PRIVACY" room shows the exclusive tag and hides the guest views; any
            // other tag does the opposite.
            viewBinding.clExclusiveTag.isVisible = info.liveInviteInfo.tag == "ROOM_TAG_PRIVACY"
            viewBinding.linGuest.isVisible = info.liveInviteInfo.tag != "ROOM_TAG_PRIVACY"
            viewBinding.imgGuest.isVisible = info.liveInviteInfo.tag != "ROOM_TAG_PRIVACY"

            ImageLoader.with(it).load(info.inviteUserInfo.avatar).into(viewBinding.imgAvatar)

            viewBinding.tvNickname.text = info.inviteUserInfo.name
            viewBinding.tvAgeProvince.text = CommonHelper.newStringBuilder(viewBinding.tvAgeProvince, "it.tvAgeProvince")
                    .append(info.inviteUserInfo.age)
                    .append("岁 | ")
                    .append(info.inviteUserInfo.province)
                    .toString()
        }

        viewBinding.refuseButton.onClick {
            clickListener.onRefuse()
            notifyDismiss()
        }

        viewBinding.flFreeJoinOnLooker.onClick {
            clickListener.onJoinOnLooker()
            notifyDismiss()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The fragment's view is hosted in a parent container; making it transparent and
        // dismissing on a tap lets a tap outside the content close the dialog. The cast throws if
        // the view or its parent is null.
        val parent = view?.parent as View
        parent.apply {
            setBackgroundColor(Color.TRANSPARENT)
            onClick {
                notifyDismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart can run again after onStop, so any earlier countdown is disposed first and only
        // one timer stays live.
        countdownDisposable?.dispose()
        // Ticks once per second on the main thread
        countdownDisposable = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(OuterBlindDateHostTimerHandler(this))
    }

    override fun onViewDestroyed() {
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The countdown stops when the dialog is dismissed, whatever the path, and the server is
        // told with type "other".
        countdownDisposable?.dispose()
        CommonHelper.newJsonEventRequestWithPair(lock, "requestTag", "other", "type", lock, BaseJsonEvent::class.java).apply {
            requestData.addQueryData("type", "other")
            requestData.requestUrl = ApiUrls.systemInviteDismissUrl
        }.enqueue()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Must be set before either button is tapped; reading it unset throws
         * UninitializedPropertyAccessException. Being in the companion, it is shared by every
         * instance.
         */
        lateinit var clickListener: IClickListener
        val TAG: String = OuterBlindDateSystemInviteHostDialog::class.java.simpleName
    }
}
