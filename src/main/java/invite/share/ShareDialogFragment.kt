/*
 * Presents a sheet of share targets for the invitation. On view creation it hides and reorders the
 * buttons of three apps that are not installed. It then gives each of six buttons a
 * ShareClickListener with its own index, binds ShareInfoEventHandler, and requests share info. The
 * resulting InviteShareInfoEvent comes back through that handler into setShareContent, which binds
 * the text to all six buttons. Helpers for clipboard copy and analytics logging round out the
 * class.
 */
package invite.share

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.analytics.EventLogger
import app.core.ToastHelper
import app.base.sheet.BaseFragment as BaseSheetDialogFragment
import app.font.ApiUrls
import app.util.ViewUtils
import com.google.android.flexbox.FlexboxLayout
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.inviteback.InviteShareInfoEvent
import com.bellenor.coudui.R
import app.analytics.Analytics
import unnamed.ShareClickListener

class ShareDialogFragment : BaseSheetDialogFragment() {
    companion object {
        /**
         * Reuses any fragment already tagged InviteShareDialog and returns if it is added, so a
         * second tap while the sheet is showing does nothing.
         */
        fun showDialog(fm: FragmentManager) {
            val oldDialog = fm.findFragmentByTag("InviteShareDialog") as? BaseSheetDialogFragment
            val dialog = oldDialog ?: ShareDialogFragment()
            if (dialog.isAdded) return
            dialog.show(fm, "InviteShareDialog")
        }
    }

    /**
     * Private object used only as the tag of the share-info request.
     */
    private val lock = Any()

    override fun onResumeSafelyAfterAppFinishInit(start: Boolean) {
        // 使背景设为透明
        val parent = view?.parent as? ViewGroup
        // Clears the container's background on each resume; the parent is null-checked because the
        // view may be absent.
        parent?.setBackgroundResource(R.color.colorTransparent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.invite_share_dialog, container, false)
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(v: View, savedInstanceState: Bundle?) {
        // The last argument is the flexbox order given to the button if its app is missing.
        hideIfNotInstalled("com.immomo.momo", v.findViewById(R.id.share_momo), 6)
        hideIfNotInstalled("com.smile.gifmaker", v.findViewById(R.id.share_kuaishou), 7)
        hideIfNotInstalled("com.ss.android.ugc.aweme", v.findViewById(R.id.share_tiktok), 8)

        // Each listener gets a distinct index from 0 to 5 plus this fragment; findViewById may
        // return null, so buttons absent from the layout are skipped.
        v.findViewById<TextView>(R.id.share_wechat_friend)?.setOnClickListener(ShareClickListener(0, this))
        v.findViewById<TextView>(R.id.share_wechat_timeline)?.setOnClickListener(ShareClickListener(1, this))
        v.findViewById<TextView>(R.id.share_qq)?.setOnClickListener(ShareClickListener(2, this))
        v.findViewById<TextView>(R.id.share_momo)?.setOnClickListener(ShareClickListener(3, this))
        v.findViewById<TextView>(R.id.share_kuaishou)?.setOnClickListener(ShareClickListener(4, this))
        v.findViewById<TextView>(R.id.share_tiktok)?.setOnClickListener(ShareClickListener(5, this))

        // The handler is bound before the request is enqueued, so the reply event has a
        // subscriber.
        AppEventBus.bindContainerAndHandler(this, ShareInfoEventHandler(this))

        JsonEventRequest(lock, InviteShareInfoEvent::class.java).apply {
            requestData.requestUrl = ApiUrls.INVITE_SHARE_INFO_URL
            enqueue()
        }
    }

    // 将分享内容绑定到各个分享按钮
    fun setShareContent(content: String) {
        // Every lookup is null-safe, so a call that arrives after the view is gone changes
        // nothing.
        view?.findViewById<TextView>(R.id.share_wechat_friend)?.let { ViewUtils.bindText(it, content) }
        view?.findViewById<TextView>(R.id.share_wechat_timeline)?.let { ViewUtils.bindText(it, content) }
        view?.findViewById<TextView>(R.id.share_qq)?.let { ViewUtils.bindText(it, content) }
        view?.findViewById<TextView>(R.id.share_momo)?.let { ViewUtils.bindText(it, content) }
        view?.findViewById<TextView>(R.id.share_kuaishou)?.let { ViewUtils.bindText(it, content) }
        view?.findViewById<TextView>(R.id.share_tiktok)?.let { ViewUtils.bindText(it, content) }
    }

    fun copyToClipboard(text: String?) {
        // Only non-null text is placed on the clipboard, as a plain-text clip; the toast below
        // runs in either case.
        if (text != null) {
            val manager = ViewUtils.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            manager?.setPrimaryClip(ClipData.newPlainText("label", text))
        }
        ToastHelper.getInstance().showToast(R.string.invite_share_copy_success_toast)
    }

    fun logShare(from: String) {
        val bundle = Bundle().apply { putString("from", from) }
        (Analytics.getInstance().mAnalytics as EventLogger?)?.logEvent("share_invitation_code", bundle)
        Analytics.getInstance().flush()
    }

    // 判断是否安装相应的app，若未安装则移出布局
    private fun hideIfNotInstalled(pkgName: String, view: View?, order: Int) {
        val pm = ViewUtils.getAppContext().packageManager
        // The lookup is by package name; NameNotFoundException is turned into null, which marks
        // the app as absent.
        val packageInfo = try {
            pm.getPackageInfo(pkgName, PackageManager.GET_META_DATA)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
        if (packageInfo != null) return

        // The button of an absent app becomes invisible but keeps its space, and it stops taking
        // clicks. Its flexbox order of 6, 7 or 8 then places it after buttons left at the default
        // order.
        view?.visibility = View.INVISIBLE
        view?.isEnabled = false
        view?.isClickable = false
        val params = view?.layoutParams as? FlexboxLayout.LayoutParams
        params?.order = order
        // The params are reassigned so that the layout picks up the changed order.
        view?.layoutParams = params
    }

}
