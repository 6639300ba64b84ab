/*
 * Starts the voice call once permission is granted. It ends the call when the network is
 * unavailable or no peer id is set. Otherwise it clears the peer's user cache on an IO thread,
 * binds peer info on the main thread, and shows the status text and call layout. It then either
 * joins the call as caller or accepts it as callee.
 */
package com.obvovik.lanling.feature.lorsafen.controller

import app.lorsafen.call.LorsaFenCallController
import app.lorsafen.call.CallUserInfoBinder
import app.lorsafen.call.CallResultCallback
import app.lorsafen.call.UserCacheRemover
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.ViewUtils
import com.obvovik.lanling.R
import app.permission.dialog.CollectionUtils
import app.av.call.agora.CallManager
import app.analytics.Analytics
import io.reactivex.Completable
import io.reactivex.CompletableTransformer

class PermissionGrantedAction(private val owner: LorsaFenCallController) : () -> Unit {
    override fun invoke() {
        // The call ends at once if the network check on the app context fails, before any peer
        // lookup.
        if (!CollectionUtils.isNetworkAvailable(ViewUtils.getAppContext())) {
            owner.finishCall()
            return
        }
        if (TextUtils.isEmpty(owner.peerFuid)) {
            owner.finishCall()
            return
        }

        // orEmpty only satisfies the nullable type, because the check above already ensured the id
        // is non-empty.
        val peerFuid = owner.peerFuid.orEmpty()
        // The resulting Disposable is kept in the owner's pendingDisposable, replacing any
        // reference held there before.
        owner.pendingDisposable = Completable.fromAction(UserCacheRemover(peerFuid))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(CallUserInfoBinder(owner, peerFuid))

        owner.activity.findViewById<TextView>(R.id.voice_status)?.run {
            visibility = View.VISIBLE
        }
        owner.activity.findViewById<RelativeLayout>(R.id.voice_call_layout)?.run {
            visibility = View.VISIBLE
        }
        if (owner.isCaller) {
            owner.activity.findViewById<TextView>(R.id.voice_status)?.text =
                owner.activity.getString(com.bellenor.coudui.R.string.voice_match_call_waiting_receipt)
            // Without callParams the caller only sees the waiting text, and neither the analytics
            // event nor joinCall runs.
            val callParams = owner.callParams
            if (callParams != null) {
                Analytics.getInstance().track("voice_match_call_start")
                CallManager.joinCall(callParams, CallResultCallback(owner))
            }
        } else {
            owner.activity.findViewById<TextView>(R.id.voice_status)?.text =
                owner.activity.getString(com.bellenor.coudui.R.string.voice_match_call_connecting)
            // The callee accepts directly, passing the peer id and the literal "accept".
            CallManager.respondToCall(owner.peerFuid, "accept")
        }
    }
}
