/*
 * Runs an Alipay payment as an RxJava Single source. On subscribe it makes sure the PayManager
 * holds a PayTask, building one from the app's top activity if needed, then calls payV2 with the
 * order string and emits the wrapped result. payV2 blocks, so PayManager subscribes this source on
 * the io scheduler.
 */
package app.databinding2

import android.app.Activity
import com.obvovik.base.app.App
import com.alipay.sdk.app.PayTask
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import java.lang.ref.WeakReference

class AliPaySource<T>(private val manager: PayManager, private val payInfo: String) :
    SingleOnSubscribe<AliPayResult> {
    @Throws(Exception::class)
    override fun subscribe(emitter: SingleEmitter<AliPayResult>) {
        // The PayTask is built once and kept on the manager, so later subscriptions reuse it even
        // if the top activity has changed since.
        if (manager.aliPayTask == null) {
            val topActivity = App.getInstance().topActivity
            if (topActivity != null) {
                val reference = WeakReference<Activity>(topActivity)
                if (reference.get() != null) {
                    manager.aliPayTask = PayTask(reference.get())
                }
            }
        }
        // Without a top activity no PayTask exists, so the Single fails here and payV2 is never
        // called.
        if (manager.aliPayTask == null) {
            emitter.onError(Throwable("top activity null"))
            return
        }
        manager.aliPayTask?.let {
            val alipayResult = it.payV2(payInfo, true)
            emitter.onSuccess(AliPayResult(alipayResult))
        }
    }
}
