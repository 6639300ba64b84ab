/*
 * Shows a ten-row ranking board with two toggle images that switch between a girl board and a rich
 * board. On view creation it picks the starting mode from the current user's gender, sets the gift
 * images, and registers the row holder on the adapter. It then wires the toggles, binds
 * BlessedBoardEventHandler and sends the board request. Rows arrive later through that handler,
 * which writes into `adapter`.
 */
package app.activity.blessedboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.util.ViewUtils
import app.ui.common.UserData
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.temp.ActivityBlessedBoardEvent
import com.obvovik.lanling.feature.temp.GirlModeClickListener
import com.obvovik.lanling.feature.temp.RichModeClickListener
import com.bellenor.coudui.R
import app.list.ListAdapter2

class BlessedBoardFragment : Fragment() {
    /**
     * True selects the girl board. The line in onViewCreated overwrites it from the user's gender,
     * and refreshGiftImages and the request both read it.
     */
    var girlMode: Boolean = true
    /**
     * Left public because BlessedBoardEventHandler fills this adapter from outside the fragment.
     */
    public val adapter: ListAdapter2<ActivityBlessedBoardEvent.Blessed> = ListAdapter2()

    /**
     * Needs a created view, because requireView throws otherwise. Exactly one of the two toggle
     * images ends up selected, and the three gift images switch between the two reward sets.
     */
    fun refreshGiftImages() {
        requireView().findViewById<ImageView>(R.id.nv).isSelected = girlMode
        requireView().findViewById<ImageView>(R.id.nan).isSelected = !girlMode
        if (girlMode) {
            requireView().findViewById<SimpleDraweeView>(R.id.gift1)
                .setActualImageResource(R.drawable.reward1)
            requireView().findViewById<SimpleDraweeView>(R.id.gift2)
                .setActualImageResource(R.drawable.reward2)
            requireView().findViewById<SimpleDraweeView>(R.id.gift3)
                .setActualImageResource(R.drawable.reward3)
        } else {
            requireView().findViewById<SimpleDraweeView>(R.id.gift1)
                .setActualImageResource(R.drawable.reward11)
            requireView().findViewById<SimpleDraweeView>(R.id.gift2)
                .setActualImageResource(R.drawable.reward22)
            requireView().findViewById<SimpleDraweeView>(R.id.gift3)
                .setActualImageResource(R.drawable.reward33)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.temp_fragment_jingli, container, false)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val user = UserData.getInstance().user
        girlMode = !user.isMale

        refreshGiftImages()

        // Registers BlessedItemViewHolder for view type 0 before the adapter is attached to the
        // list.
        adapter.registerViewHolder(
            0, null, BlessedItemViewHolder::class.java, 10
        )

        val listView: RecyclerView = requireView().findViewById<RecyclerView>(R.id.list)
        listView.setAdapter(adapter)
        ViewUtils.setOnClickCallback(
            requireView().findViewById<ImageView>(R.id.nv),
            GirlModeClickListener(this)
        )
        ViewUtils.setOnClickCallback(
            requireView().findViewById<ImageView>(R.id.nan),
            RichModeClickListener(this)
        )
        // The handler is bound before the request is sent, so the response event has a subscriber
        // when it arrives.
        AppEventBus.bindContainerAndHandler(activity, BlessedBoardEventHandler(this))
        // A fresh object serves as the request tag and is not kept anywhere.
        val requestTag = Any()
        // The board type follows the mode: "girl" when girlMode is true and "rich" otherwise.
        BlessedBoardRequest.sendBlessedBoardRequest(requestTag, if (girlMode) "girl" else "rich")
    }


}
