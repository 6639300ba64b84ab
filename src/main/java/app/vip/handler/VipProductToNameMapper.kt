/*
 * Maps a VipProduct to its vipInfo name, and the list screen uses its single shared instance to
 * build tab titles.
 */
package app.vip.handler

import com.obvovik.lanling.feature.vip.model.VipProduct
import io.reactivex.functions.Function

class VipProductToNameMapper private constructor() : Function<VipProduct, String?> {
    override fun apply(vipProduct: VipProduct): String {
        return vipProduct.vipInfo.name
    }

    companion object {
        val INSTANCE = VipProductToNameMapper()
    }
}
