/*
 * Shows backpack gifts as a pager of BackpackGiftListFragment pages, each holding one slice of the
 * list. Once the view is ready it binds BackpackFragmentEventHandler. That handler feeds gift
 * lists through buildPages and setupPages and writes the chosen gift back into selectedGift.
 */
package app.gift.fragment

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import app.base.sheet.BaseFragment
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.feature.gift.model.BackpackGift
import com.bellenor.coudui.R

class BackpackGiftFragment : GiftPagerFragment<BackpackGift>() {

    /**
     * Last BackpackGift seen in a GiftSelectEvent, set by BackpackFragmentEventHandler; null until
     * one arrives.
     */
    var selectedGift: BackpackGift? = null


    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedSafelyAfterAppFinishInit(view, savedInstanceState)
        AppEventBus.bindContainerAndHandler(this, BackpackFragmentEventHandler(this))
    }


    override fun createPage(index: Int, giftList: List<BackpackGift>): BaseFragment {
        val bundle = Bundle()
        // Copied into an ArrayList so the page's slice can be stored as a Serializable argument,
        // which BaseGiftListFragment reads back under the same keys.
        val list = ArrayList<BackpackGift>(giftList)

        bundle.putSerializable("key_gift_list", list)
        bundle.putInt("index", index)
        val fragment = BackpackGiftListFragment()
        fragment.arguments = bundle
        return fragment
    }

    @LayoutRes
    override fun getLayoutId(): Int {
        return R.layout.gift_back_packet_fragment
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
