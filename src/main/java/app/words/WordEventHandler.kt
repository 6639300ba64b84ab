/*
 * Closes the add or edit common-word screen once the request succeeds: both handlers run on the
 * main thread, show the event's toast and finish the activity.
 */
package app.words

import app.core.ToastHelper
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.words.CommonWordAddEvent
import com.obvovik.lanling.event.words.CommonWordUpdateEvent
import com.obvovik.lanling.feature.words.AddCommonWordsActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 常用语相关事件处理
 */
class WordEventHandler internal constructor(val activity:AddCommonWordsActivity) : SimpleEventHandler(){
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommonWordAddEvent) {
        // A failed event shows no toast and keeps the screen open with the user's input.
        if (event.isFailed)
            return

        ToastHelper.getInstance().showToast(event.toast, true)
        activity.finish()
    }

    /**
     * Same flow as the add handler, applied to edits of an existing word.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommonWordUpdateEvent){
        if (event.isFailed)
            return

        ToastHelper.getInstance().showToast(event.toast, true)
        activity.finish()
    }
}
