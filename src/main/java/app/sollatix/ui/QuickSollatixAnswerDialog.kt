package app.sollatix.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import app.base.sheet.BaseDialogFragment
import app.util.ViewUtils
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.feature.sollatix.fragment.QuickSollatixAnswerClickListener
import com.bellenor.coudui.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import app.threading.AppExecutors
import java.util.concurrent.TimeUnit
import com.obvovik.lanling.R as LanlingR

class QuickSollatixAnswerDialog : BaseDialogFragment() {

    companion object {
        val TAG = QuickSollatixAnswerDialog::class.java.simpleName
    }

    override fun onViewDestroyed() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.dialog_quick_sollatix_answer, container, false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * view事件处理
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 缓存当前用户对象 + 加载头像
        // The user is fetched off the main thread, then the avatar is bound on it.
        val avatarLoad = AvatarLoadTask(this)
        AppExecutors.executeIo {
            ClearCacheTask.run()
            AppExecutors.executeOnMainThread(avatarLoad)
        }
        // 拒绝按钮
        requireView().findViewById<ImageButton>(LanlingR.id.close).setOnClickListener(RefuseClickListener(this))

        // Emits 1 to 20 with no initial delay, one per second, and completes after the twentieth
        // value. Values are handled on the main thread because the consumers update views.
        Observable.intervalRange(1, 20, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CountDownConsumer(this), ErrorLogConsumer, TimeoutAction(this))

        //查看规则
        requireView().findViewById<Button>(LanlingR.id.checkRule).also {
            ViewUtils.setOnClickAction(it, View.OnClickListener(QuickSollatixAnswerClickListener(this)))
        }

        // Ties the dismiss handler to this dialog's lifetime, so the dismiss event closes it.
        AppEventBus.bindContainerAndHandler(this, QuickSollatixDismissHandler(this))

        // The show event is tracked only after all listeners are in place.
        ViewUtils.trackEvent(ViewUtils.buildTrackEvent("video_greeting_pop_up_show"))
    }

}
