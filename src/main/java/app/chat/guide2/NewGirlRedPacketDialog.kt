/*
 * Shows a full-screen dialog that the user cannot cancel, offering the red packet amount from a
 * NewcomerGuideRedPacketPopEvent. Both buttons go to WeChatLoginClickListener, told apart by codes
 * 0 and 1. Withdrawal results arrive through NewcomerWithdrawEventHandler on the event bus, and
 * closing the dialog runs RedPacketPopDismissListener. The event must be given through newInstance
 * before the view is built.
 */
package app.chat.guide2

import android.os.Bundle
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.bellenor.coudui.R
import com.obvovik.lanling.event.user.NewcomerGuideRedPacketPopEvent
import com.obvovik.lanling.event.user.NewcomerGuideWithdrawEvent
import app.analytics.EventLogger
import app.base.sheet.BaseDialogFragment
import app.font.ApiUrls
import app.analytics.Analytics
import unnamed.WeChatLoginClickListener

class NewGirlRedPacketDialog : BaseDialogFragment() {

	/**
	 * A fresh Object for each dialog, so the requests tagged with it belong to this instance
	 * alone.
	 */
	val requestTag: Any = Object()
	lateinit var data: NewcomerGuideRedPacketPopEvent
	/**
	 * Detached by RedPacketPopDismissListener when the dialog closes; while it is null that step
	 * is skipped.
	 */
	var wxApi: IWXAPI? = null

	// 是否拿了钱
	var rewarded: Boolean = false

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenTransparentStyle)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return layoutInflater.inflate(R.layout.dialog_new_girl_open_message_red, container, false)
	}

	override fun onViewReady(view: View, savedInstanceState: Bundle?) {
		// Outside taps, cancel and the back key are all blocked, so the user cannot leave without
		// pressing a button.
		dialog?.apply {
			setCanceledOnTouchOutside(false)
			setCancelable(false)
			setOnKeyListener(BackKeyFilter)
		}
		// A dialog that the system recreates gets no data, because newInstance sets it only on the
		// instance in memory. It goes to notifyDismiss instead of reading the lateinit field,
		// which would throw.
		if (!this::data.isInitialized) {
			notifyDismiss()
			return
		}
		requireView().findViewById<TextView>(R.id.tvAmount).text = data.amout
		// Attached only after data is known to be set, so the listener may read it safely.
		setOnDismissListener(RedPacketPopDismissListener(this))
		requireView().findViewById<TextView>(R.id.obtain).setOnClickListener(WeChatLoginClickListener(0, this))
		requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener(WeChatLoginClickListener(1, this))
		AppEventBus.bindContainerAndHandler(this, NewcomerWithdrawEventHandler(this))
		val bundle = Bundle()
		val tracker = Analytics.getInstance().tracker
		if (tracker != null) {
			(tracker as EventLogger).logEvent("new_girl_guide_reply_redpage", bundle)
		}
		Analytics.getInstance().flush()
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	companion object {
		val TAG = NewGirlRedPacketDialog::class.java.simpleName

		/** A dialog for the red packet that [event] offers. */
		fun newInstance(event: NewcomerGuideRedPacketPopEvent): NewGirlRedPacketDialog =
			NewGirlRedPacketDialog().apply { data = event }
		/**
		 * Queues the newcomer withdrawal request, whose NewcomerGuideWithdrawEvent result reaches
		 * NewcomerWithdrawEventHandler. An empty openId is sent when WeChat authorization failed.
		 */
		fun requestWithdraw(dialog: NewGirlRedPacketDialog, openId: String) {
			JsonEventRequest(dialog.requestTag, NewcomerGuideWithdrawEvent::class.java).apply {
				requestData.addQueryData("openId", openId)
				requestData.requestUrl = ApiUrls.newcomerWithdrawUrl
				enqueue()
			}
		}
	}

	/**
	 * Returns true for every back key event, both down and up, so back is consumed and never
	 * cancels the dialog; other keys pass through.
	 */
	object BackKeyFilter : DialogInterface.OnKeyListener {
		override fun onKey(dialogInterface: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
			return keyCode == KeyEvent.KEYCODE_BACK
		}
	}
}
