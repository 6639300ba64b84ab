/*
 * Loads and shows the family chest widget. loadChestHome sends a request for the family's chest
 * data under the shared requestTag. ChestHomeRequestHandler routes the result to a
 * ChestHomeCallback, which hides the view on error. On success it shows the view, picks the
 * received or unclaimed coin layout and installs the click listener. updateChestCoin later
 * refreshes the coin text from an update event.
 */
package f.a.a.a.b.familychest

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import app.font.ApiUrls
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.family.FamilyChestHomeEvent
import com.obvovik.lanling.event.family.FamilyChestUpdateEvent
import lib.base.core.service.callback.ResultCallback

object FamilyChest {
    /**
     * 宝箱事件
     */
    @JvmField
    val requestTag = Any()

    fun loadChestHome(view: View, familyId: String, fragmentManager: FragmentManager) {
        //加载宝箱金币数量
        val callback = ChestHomeCallback(view, familyId, fragmentManager)

        val request = JsonEventRequest(requestTag, FamilyChestHomeEvent::class.java)
        val data = request.getRequestData()
        // Asks the request to post its event on failure as well.
        request.setPostEventWhenFail(true)
        data.setRequestUrl(ApiUrls.FAMILY_CHEST_HOME)
        data.addQueryData("familyId", familyId)
        request.setRequestFinishHandler(ChestHomeRequestHandler(callback))
        request.enqueue()
    }

    fun updateChestCoin(familyChest: View, event: FamilyChestUpdateEvent) {
        // onError leaves the widget GONE, and updates are ignored then; an INVISIBLE widget is
        // still updated.
        if (familyChest.visibility == View.GONE) {
            return
        }

        val tvChestCoin = familyChest.findViewById<TextView>(R.id.tvChestCoin)
        // With a coin value of 120 the label reads "120 金币".
        tvChestCoin.text = StringBuilder()
                .append(event.coin).append(" 金币").toString()
    }

    class ChestHomeCallback(@JvmField val view: View, @JvmField val familyId: String, @JvmField val fragmentManager: FragmentManager) : ResultCallback {

        override fun onError(e: Throwable?) {
            view.visibility = View.GONE
        }

        override fun onSuccess(data: Any) {
            val event = data as FamilyChestHomeEvent

            view.visibility = View.VISIBLE
            // When true, the received layout shows the coin count; when false, only the unclaimed
            // layout shows and the count text is left as it was.
            if (event.showCoinStatus) {
                view.findViewById<ConstraintLayout>(R.id.receivedGoldCoins).visibility = View.VISIBLE
                view.findViewById<ConstraintLayout>(R.id.unclaimedGoldCoins).visibility = View.GONE

                val tvChestCoin = view.findViewById<TextView>(R.id.tvChestCoin)
                tvChestCoin.text = StringBuilder()
                        .append(event.coin).append(" 金币").toString()
            } else {
                view.findViewById<ConstraintLayout>(R.id.unclaimedGoldCoins).visibility = View.VISIBLE
                view.findViewById<ConstraintLayout>(R.id.receivedGoldCoins).visibility = View.GONE
            }

            // The listener is set only on success, and each success replaces the previous one.
            view.setOnClickListener(ChestClickListener(this))
        }
    }
}
