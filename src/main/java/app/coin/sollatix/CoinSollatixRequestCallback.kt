package app.coin.sollatix

import com.obvovik.lanling.event.coin.CoinSollatixEvent
import com.obvovik.lanling.event.moment.MomentSollatixEvent
import `in`.srain.cube.request.FailData
import app.request.LifecycleListener

// 打招呼请求回调
class CoinSollatixRequestCallback(val context: Any?, val from: String?) : LifecycleListener<Any> {
    override fun onRequestFinish(data: Any) {
        // Unchecked cast: any data that is not a CoinSollatixEvent throws ClassCastException here.
        val coinSollatixEvent = data as CoinSollatixEvent
        // The sollatix event is posted only when no verify or voice dialog is needed.
        if (!coinSollatixEvent.showVerifyAndVoiceDialog) {         // 需要弹出认证或语音弹窗时不发送打招呼事件
            MomentSollatixEvent(context ?: this, coinSollatixEvent.uid, from.orEmpty(), null).post()
        }
    }

    /**
     * Failures are ignored, so no sollatix event is posted.
     */
    override fun onRequestFail(data: FailData?) {

    }
}
