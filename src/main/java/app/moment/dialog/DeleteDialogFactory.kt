/*
 * Shows a full-screen dimmed action sheet whose main button deletes one moment and whose cancel
 * button only closes it. newInstance stores the user id and feed id in the fragment arguments, and
 * the delete click reads them back, passes them with an error callback to a new
 * DeleteMomentPresenter and closes the sheet without waiting for the result. A DeleteMomentHandler
 * is bound to this fragment on AppEventBus to react to DeleteMomentEvent.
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

class DeleteDialogFactory : BaseDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DialogFragment requires setStyle before its dialog is created, which is why it runs in
        // onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // The layout is shared with the report sheet, so the button label is set here.
        requireView().findViewById<TextView>(R.id.moment_action_button).text = ViewUtils.getStringById(R.string.action_delete)
        requireView().findViewById<TextView>(R.id.moment_action_button).setOnClickListener {
            synchronized(lock) {
                // If either argument is missing, the click does nothing and the sheet stays open.
                val uid = arguments?.getString("key_user_id") ?: return@synchronized
                val fid = arguments?.getString("key_feed_id") ?: return@synchronized
                val data = DeleteMomentData(uid, fid, { _, message ->
                    val s = message ?: ViewUtils.getStringById(R.string.error_failed_please_retry_later)
                    ToastHelper.getInstance().showToast(s, true)
                })
                val presenter = DeleteMomentPresenter()
                presenter.setData(data)
                presenter.load()
                // Closes right after starting the request, so the outcome is only ever seen as a
                // toast.
                dismissAllowingStateLoss()
            }
        }
        requireView().findViewById<TextView>(R.id.cancel).setOnClickListener {
            synchronized(lock) {
                dismissAllowingStateLoss()
            }
        }
        AppEventBus.bindContainerAndHandler(this, DeleteMomentHandler())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.moment_action_dialog, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(uid: String, fid: String): DeleteDialogFactory {
            val bundle = Bundle().apply {
                putString("key_user_id", uid)
                putString("key_feed_id", fid)
            }
            val fragment = DeleteDialogFactory()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Both click handlers take this lock, so the delete and cancel bodies never run at the same
     * time.
     */
    private val lock = Any()
}
