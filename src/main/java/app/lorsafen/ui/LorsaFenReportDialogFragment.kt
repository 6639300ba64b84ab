package app.lorsafen.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.sheet.BaseFragment
import app.list.ListAdapter2
import app.lorsafen.report.ReportReasonViewHolder
import app.user.profile.action.ReportAction
import com.bellenor.coudui.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.lorsafen.LorsaFenReportReasonSelectChangedEvent
import com.obvovik.lanling.feature.lorsafen.ReportCloseClickListener
import com.obvovik.lanling.feature.lorsafen.ReportSubmitClickListener
import com.obvovik.lanling.feature.lorsafen.datamodel.LorsaFenReportReasonItem
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Reports the user of a voice match call: the user ticks reasons (the same list as the profile
 * report) and may add a text; the call recording goes with the report. The reported uid comes in
 * the "uid" argument.
 */
class LorsaFenReportDialogFragment : BaseFragment() {

    companion object {
        @JvmField
        val TAG: String = LorsaFenReportDialogFragment::class.java.simpleName

        fun show(fm: FragmentManager, uid: String, from: String) {
            val fragment = LorsaFenReportDialogFragment()
            val arguments = Bundle()
            arguments.putString("uid", uid)
            arguments.putString("from", from)
            fragment.arguments = arguments
            fragment.show(fm, TAG)
        }
    }

    /** Tag of this dialog's report request. */
    val lock = Any()

    val adapter = ListAdapter2<LorsaFenReportReasonItem>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.voice_match_report_dialog, container, false)

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        adapter.registerViewHolder(0, null, ReportReasonViewHolder::class.java, 20)
        adapter.items = ReportAction.REASONS.entries.mapIndexed { index, entry ->
            LorsaFenReportReasonItem(entry.value, entry.key, index)
        }
        view.findViewById<RecyclerView>(R.id.reason_list)?.let {
            it.layoutManager = LinearLayoutManager(view.context)
            it.adapter = adapter
        }
        val close = ReportCloseClickListener(this)
        view.findViewById<View>(R.id.close)?.setOnClickListener { close(it) }
        val submit = ReportSubmitClickListener(this)
        view.findViewById<View>(R.id.submit_button)?.setOnClickListener { submit(it) }
        // The submit listener sends the ticked reason: submit waits until one is ticked.
        view.findViewById<View>(R.id.submit_button)?.isEnabled = false
        // A ticked or unticked reason is redrawn, and submit is possible while any is ticked.
        AppEventBus.bindContainerAndHandler(this, object : SimpleEventHandler() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: LorsaFenReportReasonSelectChangedEvent) {
                adapter.notifyItemChanged(event.position + adapter.headerCount)
                view.findViewById<View>(R.id.submit_button)?.isEnabled = adapter.items.any { it.selected }
            }
        })
    }

    /** Closes the dialog. */
    fun closeDialog() {
        dismissAllowingStateLoss()
    }
}
