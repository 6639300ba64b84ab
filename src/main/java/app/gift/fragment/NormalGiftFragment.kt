/*
 * Shows normal gifts as a pager of NormalGiftListFragment pages. Each page is built with its slice
 * of the list and its 1-based page number as arguments. After the base view setup it binds
 * NormalGiftEventHandler, which drives paging and tracks the chosen gift in selectedGift.
 */
package app.gift.fragment

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import app.base.sheet.BaseFragment
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.feature.gift.model.NormalGift
import com.bellenor.coudui.R

class NormalGiftFragment : GiftPagerFragment<NormalGift>() {

    var selectedGift: NormalGift? = null

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedSafelyAfterAppFinishInit(view, savedInstanceState)
        AppEventBus.bindContainerAndHandler(this, NormalGiftEventHandler(this))
    }

    override fun createPage(index: Int, normalGiftList: List<NormalGift>): BaseFragment {
        val bundle = Bundle()
        // Copied into an ArrayList so the slice can be stored as a Serializable argument.
        val giftList = ArrayList<NormalGift>(normalGiftList)

        bundle.putSerializable("key_gift_list", giftList)
        bundle.putInt("index", index)
        val fragment = NormalGiftListFragment()
        fragment.arguments = bundle
        return fragment
    }

    @LayoutRes
    override fun getLayoutId(): Int {
        return R.layout.gift_normal_fragment
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Creates the fragment with an empty arguments bundle.
         */
        fun newInstance(): BaseFragment {
            val fragment = NormalGiftFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }
}
