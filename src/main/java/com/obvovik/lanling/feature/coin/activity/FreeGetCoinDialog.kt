/*
 * Dialog that tells the user how many free coins are left and points them to the mission list. The
 * companion show gates the display: it checks the user's sex and a per-day marker in the key-value
 * store, requires that AudioStateManager reports voice as unavailable, and then asynchronously
 * fetches the left-coin total. It builds the dialog only when that total is positive. The instance
 * show override then writes today's marker and logs an impression, so the companion check skips
 * the dialog for the rest of that day. The coin count reaches the view through the
 * PARAM_COIN_COUNT argument.
 */
package com.obvovik.lanling.feature.coin.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.font.ApiUrls
import app.base.common.net.RequestCreator
import app.net.await
import app.ui.common.UserData
import app.util.KvStore
import app.util.launchSafely
import app.util.setOnClickDebounceListener
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.coin.model.LeftCoinEntity
import com.obvovik.lanling.router.Router
import com.obvovik.lib_av.AudioStateManager
import app.analytics.Analytics
import java.util.Calendar

class FreeGetCoinDialog : DialogFragment() {
    companion object {
        const val PARAM_COIN_COUNT = "param_coin_count"
        private const val KEY_LAST_SHOW_FREE_DAY = "key_last_show_free_day"

        // Shown at most once a day, to male users only, and only when not in a call
        fun show(fragmentManager: FragmentManager) {
            val user = UserData.getInstance().user
            // The default of -1 never equals a DAY_OF_YEAR value, which runs from 1 to 366, so a
            // user with no stored marker passes this check.
            if (user.isMale && KvStore.MmkvFactory.getDefaultKv()
                    .getInt(KEY_LAST_SHOW_FREE_DAY, -1) != Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
            ) {
                if (!AudioStateManager.isVoiceAvailable()) {
                    launchSafely({
                        val requestCreator = RequestCreator.create(LeftCoinEntity::class.java)
                            .setRequestUrl(ApiUrls.getLeftTotalCoin)
                        val leftCoinResult = requestCreator.await()
                        // A zero or negative total ends the coroutine without showing anything or
                        // touching the daily marker.
                        if (leftCoinResult.result <= 0) {
                            return@launchSafely
                        }
                        val freeGetCoinDialog = FreeGetCoinDialog()
                        val arguments = Bundle()
                        arguments.putInt(PARAM_COIN_COUNT, leftCoinResult.result)
                        freeGetCoinDialog.arguments = arguments
                        freeGetCoinDialog.show(fragmentManager, null)
                    })
                }
            }
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        // The marker is the day of the year at show time; for example, a dialog shown on 3
        // February stores 34.
        val today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
        KvStore.MmkvFactory.getDefaultKv().putInt(KEY_LAST_SHOW_FREE_DAY, today)
        Analytics.getInstance().logEvent("taskpage_guide")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, com.bellenor.coudui.R.style.DialogFullScreenDimStyle)
        // Because the dialog is not cancelable, the user can leave it only through the two buttons
        // below.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.bellenor.coudui.R.layout.dialog_free_get_coin, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val iDontWantView: TextView = requireView().findViewById(R.id.iDontWant)
        iDontWantView.setOnClickDebounceListener {
            dismiss()
        }

        // The companion only creates dialogs with a positive count here; requireArguments throws
        // if no arguments were set.
        val coinCount = requireArguments().getInt(PARAM_COIN_COUNT)
        val coinDesView: TextView = requireView().findViewById(R.id.coinDes)
        coinDesView.text = String.format(getString(com.bellenor.coudui.R.string.qa_come_on_get_coin, coinCount.toString()))

        val getView: ImageView = requireView().findViewById(R.id.get)
        getView.setOnClickDebounceListener {
            // Without an attached activity the click does nothing, not even a dismiss.
            val activity = activity ?: return@setOnClickDebounceListener
            Router.getInstance().openMissionList(activity)
            dismiss()
            Analytics.getInstance().logEvent("taskpage_guide_success")
        }
    }
}
