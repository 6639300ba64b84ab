/*
 * Turns a VipProduct into a new VipProductFragment whose arguments carry the product serialized
 * under "key_vip_product". One shared instance serves as the mapper when the product list builds
 * its pages.
 */
package app.vip.handler

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.obvovik.lanling.feature.vip.model.VipProduct
import app.vip.fragment.VipProductFragment
import io.reactivex.functions.Function

class VipProductToFragmentMapper private constructor() : Function<VipProduct, Fragment> {
    override fun apply(vipProduct: VipProduct): Fragment {
        val data = Bundle()
        data.putSerializable("key_vip_product", vipProduct)
        val fragment: Fragment = VipProductFragment()
        fragment.setArguments(data)
        return fragment
    }

    companion object {
        val INSTANCE = VipProductToFragmentMapper()
    }
}
