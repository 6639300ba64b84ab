package com.obvovik.lanling.feature.fate.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.base.sheet.BaseDialogFragment
import app.context.CommonHelper
import app.databinding.DialogOuterBlindDateSystemInviteHostBinding
import app.fate.dialog.reward.OuterBlindDateGuestTimerHandler
import app.font.ApiUrls
import app.util.createLazy
import com.bellenor.coudui.R
import com.bumptech.glide.Glide
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.event.live.SystemBlindDateInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * The system's invitation to a user to join a blind-date room as a guest (the host's invitation
 * has its own dialog, whose layout this one shares): who invites, refuse or join as onlooker.
 * A timer (OuterBlindDateGuestTimerHandler) reports and closes the dialog after 15 seconds;
 * any dismissal tells the server with type "other".
 */
class OuterBlindDateSystemInviteGuestDialog : BaseDialogFragment() {
    interface ClickListener {
        fun onRefuseClick()
        fun onJoinOnlookerClick()
    }

    private val lock = Object()
    private val viewBinding: DialogOuterBlindDateSystemInviteHostBinding by createLazy {
        DialogOuterBlindDateSystemInviteHostBinding.inflate(layoutInflater, null, false)
    }

    /** The invitation from the arguments ("system_invite_info"), read on first use. */
    val inviteInfo: Lazy<SystemBlindDateInfo> = createLazy {
        requireArguments().getSerializable("system_invite_info") as SystemBlindDateInfo
    }

    /** The 15-second timer while the dialog shows. */
    var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val info = inviteInfo.value
        if (info.inviteUserInfo.sex == "MAN") {
            viewBinding.tvInviteType.text = getString(R.string.matchmaker_man)
            viewBinding.tvInviteTip.text = getString(R.string.matchmaker_man_invite_video_blind_date)
        } else {
            viewBinding.tvInviteType.text = getString(R.string.matchmaker_woman)
            viewBinding.tvInviteTip.text = getString(R.string.matchmaker_woman_invite_video_blind_date)
        }
        viewBinding.clExclusiveTag.isVisible = info.liveInviteInfo.tag == "ROOM_TAG_PRIVACY"
        viewBinding.linGuest.isVisible = info.liveInviteInfo.tag != "ROOM_TAG_PRIVACY"
        viewBinding.imgGuest.isVisible = info.liveInviteInfo.tag != "ROOM_TAG_PRIVACY"
        Glide.with(this).load(info.inviteUserInfo.avatar).into(viewBinding.imgAvatar)
        viewBinding.tvNickname.text = info.inviteUserInfo.name
        viewBinding.tvAgeProvince.text = StringBuilder().append(info.inviteUserInfo.age).append("岁 | ")
            .append(info.inviteUserInfo.province).toString()

        viewBinding.refuseButton.setOnClickListener {
            clickListener?.onRefuseClick()
            notifyDismiss()
        }
        viewBinding.flFreeJoinOnLooker.setOnClickListener {
            clickListener?.onJoinOnlookerClick()
            notifyDismiss()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A tap outside the content (on the transparent parent) closes the dialog.
        (view?.parent as? View)?.apply {
            setBackgroundColor(Color.TRANSPARENT)
            setOnClickListener { notifyDismiss() }
        }
    }

    override fun onStart() {
        super.onStart()
        disposable?.dispose()
        disposable = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(OuterBlindDateGuestTimerHandler<Any>(this))
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        disposable?.dispose()
        CommonHelper.newJsonEventRequestWithPair(lock, "requestTag", "other", "type", lock, BaseJsonEvent::class.java).apply {
            requestData.addQueryData("type", "other")
            requestData.requestUrl = ApiUrls.systemInviteDismissUrl
        }.enqueue()
    }

    companion object {
        /** Set by whoever shows the dialog; shared by every instance. */
        var clickListener: ClickListener? = null
        val TAG: String = OuterBlindDateSystemInviteGuestDialog::class.java.simpleName
    }
}
