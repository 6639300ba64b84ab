/*
 * Turns EventBus events into updates of a MomentDetailActivity. Most handlers pass the work to
 * static helpers on the activity: showing or closing the detail, applying sollatix selections,
 * moving the reply hint, comment input and keyboard, toggling like, and closing when this moment
 * is deleted. The only activity state it reads and writes is requestTag and requestDisposable,
 * both in the sollatix path.
 */
package app.moment.event

import com.opensource.svgaplayer.SVGAImageView
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.coin.CoinSollatixEvent
import com.obvovik.lanling.event.moment.DeleteMomentEvent
import com.obvovik.lanling.event.moment.detail.CommentMomentEvent
import com.obvovik.lanling.event.moment.detail.DeleteCommentEvent
import com.obvovik.lanling.event.moment.detail.LikeMomentEvent
import com.obvovik.lanling.event.moment.detail.MomentDetailEvent
import com.obvovik.lanling.event.moment.detail.TryReplyCommentEvent
import com.obvovik.lanling.feature.moment.MomentDetailActivity
import com.bellenor.coudui.R as CouDuiR
import androidx.emoji.widget.EmojiEditText
import org.greenrobot.eventbus.Subscribe
import app.sollatix.dialog.SollatixDialogs
import app.config.AnimCache
import app.media.ErrorLogConsumer
import app.media.SvgaGiftConsumer
import app.util.ViewUtils
import app.core.ToastHelper
import org.greenrobot.eventbus.ThreadMode
import cn.dreamtobe.kpswitch.util.KeyboardUtil

/**
 * 动态详情页的消息处理器
 */
class MomentDetailEventHandler(val activity: MomentDetailActivity) : SimpleEventHandler() {

    /**
     * ThreadMode.MAIN makes EventBus deliver each event on the UI thread, so the view calls in
     * every handler run directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MomentDetailEvent) {
        // A failed detail load is treated as the moment being gone, so a toast is shown and the
        // page closes.
        if (event.isFailed) {
            ToastHelper.getInstance().showToast(ViewUtils.getString(CouDuiR.string.moment_deleted), false)
            activity.finish()
        } else {
            MomentDetailActivity.showMomentData(activity, event)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CoinSollatixEvent) {
        if (event.isFailed) {
            return
        }

        MomentDetailActivity.showSollatixSelected(activity, event)

        // The sollatix selection above is applied for every successful event; only the request
        // started by this activity goes on to play the animation and show the dialog.
        if (event.isNotFromThisRequestTag(activity.requestTag)) {
            return
        }

        // The previous disposable is disposed first and also handed to the new consumer, so at
        // most one sollatix animation request stays active.
        val requestDisposable = activity.requestDisposable
        requestDisposable?.dispose()
        val giftKey = event.giftKey
        // The result is null when the layout lacks sollatix_svga or giftKey is null, leaving
        // requestDisposable empty after the old one was disposed.
        activity.requestDisposable = activity.findViewById<SVGAImageView>(R.id.sollatix_svga)?.let { svgImageView ->
            giftKey?.let {
                // The gift animation is loaded through AnimCache with ViewUtils schedulers
                // applied; load errors go to ErrorLogConsumer rather than the SVGA consumer.
                AnimCache.getGift(it).compose(ViewUtils::applySchedulers).subscribe(SvgaGiftConsumer(svgImageView, requestDisposable), ErrorLogConsumer.INSTANCE)
            }
        }

        // This runs whether or not the animation request was started.
        if (event.showVerifyAndVoiceDialog)
            SollatixDialogs.showVerifyAndVoiceDialog("fate_list_sollatix", true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TryReplyCommentEvent) {
        // The reply hint is set before the keyboard opens on the same edit_text.
        MomentDetailActivity.showReplyHint(activity, event.comment)
        KeyboardUtil.showKeyboard(activity.findViewById<EmojiEditText>(R.id.edit_text))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommentMomentEvent) {
        // After a comment is sent, the input is cleared, the box is reset and the keyboard is
        // hidden.
        MomentDetailActivity.clearCommentInput(activity)
        activity.resetCommentBox()

        KeyboardUtil.hideKeyboard(activity.findViewById<EmojiEditText>(R.id.edit_text))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DeleteCommentEvent) {
        MomentDetailActivity.clearCommentInput(activity)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LikeMomentEvent) {
        MomentDetailActivity.toggleLike(activity)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DeleteMomentEvent) {
        // Only the moment whose id came in the launching intent under key_feed_id closes the page.
        // If that extra is absent, getStringExtra gives null and only an event with a null fid
        // matches.
        if (event.fid == activity.intent.getStringExtra("key_feed_id")) {
            activity.finish()
        }
    }

}
