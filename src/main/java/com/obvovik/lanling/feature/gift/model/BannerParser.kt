/*
 * A function that builds one Gift.Banners.Banner from a JSON item; Gift.Banners passes it to
 * ViewUtils.parseList to build its banner list.
 */
package com.obvovik.lanling.feature.gift.model

import `in`.srain.cube.request.JsonData
import io.reactivex.functions.Function

object BannerParser : Function<JsonData, Gift.Banners.Banner> {
    override fun apply(itemData: JsonData): Gift.Banners.Banner {
        return Gift.Banners.Banner(itemData)
    }
}
