/*
 * Shows the same action sheet as the delete dialog, labelled for reporting a moment, with the feed
 * id, reason text and image list supplied through newInstance arguments. A report click toasts at
 * once and starts a MomentReportPresenter but leaves the sheet open. The sheet is closed by
 * ReportSuccessHandler, bound here on AppEventBus, when a MomentReportEvent arrives, or by the
 * cancel button.
 */
package app.moment.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.base.sheet.BaseDialogFragment
import app.core.ToastHelper
import app.util.ViewUtils
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R

class ReportDialogFactory : BaseDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.moment_action_button).text = ViewUtils.getStringById(R.string.action_report)
        requireView().findViewById<TextView>(R.id.moment_action_button).setOnClickListener {
            synchronized(lock) {
                // A missing feed id or reason makes the click a no-op.
                val fid = arguments?.getString("key_feed_id") ?: return@synchronized
                val reason = arguments?.getString("key_report_reason") ?: return@synchronized
                // Images are optional and passed on as they are, possibly null.
                val images = arguments?.getStringArrayList("key_report_images")
                // The toast comes before the load starts, so it shows whatever the request's
                // result.
                ToastHelper.getInstance().showToast(ViewUtils.getStringById(R.string.moment_report_toast), true)
                val data = MomentReportData(fid, reason, images)
                val presenter = MomentReportPresenter()
                presenter.setData(data)
                // No dismiss here; the sheet waits for the success event.
                presenter.load()
            }
        }
        requireView().findViewById<TextView>(R.id.cancel).setOnClickListener {
            synchronized(lock) {
                dismissAllowingStateLoss()
            }
        }
        AppEventBus.bindContainerAndHandler(this, ReportSuccessHandler(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.moment_action_dialog, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(fid: String, text: String, images: ArrayList<String>): ReportDialogFactory {
            val bundle = Bundle().apply {
                putString("key_feed_id", fid)
                putString("key_report_reason", text)
                // Bundle holds string lists only as ArrayList, which fixes the parameter type of
                // newInstance.
                putStringArrayList("key_report_images", images)
            }
            val fragment = ReportDialogFactory()
            fragment.arguments = bundle
            return fragment
        }
    }

    private val lock = Any()
}
