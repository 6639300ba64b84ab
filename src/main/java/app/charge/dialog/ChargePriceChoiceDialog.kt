/*
 * Fragment that lists the price choices for one charge type and lets the user pick one. The
 * companion show() packs the type and a copy of the items into the arguments. Once the view
 * exists, the fragment sets the title from the type, wires the close button and registers the
 * choice holder. It then binds a ChargePriceClickHandler to AppEventBus for this fragment and
 * loads the items. The handler reads the adapter's items, the arguments and requestTag, and
 * dismisses the fragment when its set-level reply arrives.
 */
package app.charge.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.sheet.BaseFragment
import app.charge.priceitem.ChargePriceChoiceHolder
import app.util.ViewUtils
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.feature.charge.data.ChargeTypeEnum
import com.obvovik.lanling.feature.charge.fragment.ChargePriceCloseClickListener
import com.obvovik.lanling.feature.charge.model.ChargePriceChoiceItem
import com.obvovik.lanling.R
import com.bellenor.coudui.R as CouduiR
import app.list.ListAdapter2
import androidx.fragment.app.FragmentManager

class ChargePriceChoiceDialog : BaseFragment() {
    /**
     * This is a fresh object for each dialog instance, so only this dialog's set-level request and
     * reply share it; the click handler tags with it and filters by it.
     */
    @JvmField
    val requestTag = Any()

    /**
     * Holds the choice items; ChargePriceClickHandler reads them and rewrites their checkable
     * flags through items.
     */
    @JvmField
    val adapter: ListAdapter2<ChargePriceChoiceItem> = ListAdapter2()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(CouduiR.layout.charge_price_choice_dialog_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Clear the container's background behind the sheet.
        (view?.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        val arguments = arguments
        if (arguments != null) {
            // If the "type" argument is missing or not a ChargeTypeEnum, as? yields null and the
            // layout's own title stays.
            val chargeTypeEnum = arguments.getSerializable("type") as? ChargeTypeEnum
            if (chargeTypeEnum != null) {
                val titleView = view.findViewById<TextView>(R.id.title)
                val title: String = when (chargeTypeEnum) {
                    ChargeTypeEnum.CHAT -> getString(CouduiR.string.charge_price_choice_fragment_chat_title)
                    ChargeTypeEnum.VOICE_CALL -> getString(CouduiR.string.charge_price_choice_fragment_voice_call_title)
                    ChargeTypeEnum.VIDEO_CALL -> getString(CouduiR.string.charge_price_choice_fragment_video_call_title)
                }
                titleView.text = title
            }
        }

        val closeBtn = view.findViewById<ImageButton>(R.id.close)
        ViewUtils.setOnClick(closeBtn, View.OnClickListener(ChargePriceCloseClickListener(this)))
        adapter.registerViewHolder(0, null, ChargePriceChoiceHolder::class.java, 9)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerview)
        recyclerView.setAdapter(adapter)
        // Registers ChargePriceClickHandler with AppEventBus, using this fragment as the
        // container.
        AppEventBus.bindContainerAndHandler(this, ChargePriceClickHandler(this))

        @Suppress("UNCHECKED_CAST")
        val chargePriceChoiceItems = arguments?.getSerializable("key_charge_choice_list") as? List<ChargePriceChoiceItem>
        if (chargePriceChoiceItems != null) {
            adapter.setItems(chargePriceChoiceItems)
            adapter.notifyDataSetChanged()
        }
    }

    companion object {
        val TAG: String = ChargePriceChoiceDialog::class.java.simpleName

        /**
         * The type and items travel in the arguments bundle, where the dialog and its click
         * handler read them back by the same keys.
         */
        fun show(fragmentManager: FragmentManager, chargeTypeEnum: ChargeTypeEnum, items: List<ChargePriceChoiceItem>) {
            val bundle = Bundle()
            bundle.putSerializable("type", chargeTypeEnum)
            // Copying into an ArrayList gives the bundle a Serializable list, whatever List type
            // the caller passes.
            bundle.putSerializable("key_charge_choice_list", ArrayList(items))
            ChargePriceChoiceDialog().apply {
                arguments = bundle
                show(fragmentManager, TAG)
            }
        }
    }
}
