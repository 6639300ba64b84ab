/*
 * Full-screen transparent dialog that shows the amount and task name of a received new-user
 * reward. The reward travels through the fragment arguments as a JSON string: the setter
 * serialises it, and each read of the getter parses a fresh ReceiveNewUserReward from it, so it
 * must be assigned before the dialog is shown. The close icon dismisses the dialog through
 * RewardCloseListener.
 */
package app.fate.dialog.reward

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import app.base.sheet.BaseDialogFragment
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.user.ReceiveNewUserReward
import com.bellenor.coudui.R
import `in`.srain.cube.request.JsonData

class ReceiveNewUserRewardDialog: BaseDialogFragment() {

    // Kept in the arguments as JSON, so a dialog the system recreates reads it again.
    internal var receiverNewUserReward: ReceiveNewUserReward
        get() = ReceiveNewUserReward(Any(), JsonData.create(requireArguments().getString("reward")))
        set(value) {
            // This replaces the whole arguments bundle, so any arguments set earlier are dropped.
            arguments = bundleOf("reward" to value.jsonData.toString())
        }

    /**
     * Reading receiverNewUserReward before it has been assigned throws, since the arguments are
     * then unset.
     */
    override fun onViewReady(root: View, savedInstanceState: Bundle?) {
        root.run {
            val tvAmount = findViewById<TextView>(R.id.tvAmount)
            // Each access reparses the JSON, so the two reads here build two separate objects.
            tvAmount.text = receiverNewUserReward.amount

            val tvTitle = findViewById<TextView>(R.id.tvTitle)
            tvTitle.text = receiverNewUserReward.taskName

            val close = findViewById<ImageView>(R.id.close)
            close.setOnClickListener(
                RewardCloseListener(
                    this@ReceiveNewUserRewardDialog
                )
            )
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenTransparentStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates with the fragment's own layoutInflater rather than the parameter, and does not
        // attach the view to container.
        return layoutInflater.inflate(R.layout.dialog_receive_new_user_reward, container, false)
    }
}
