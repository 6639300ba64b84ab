package com.obvovik.lanling.feature.gift.model

import `in`.srain.cube.request.JsonData
import v1.b.e0.i

object BannerParser : i<JsonData, Gift.Banners.Banner> {
    /**
     * Wraps each raw banner element in a Banner.
     */
    override fun apply(itemData: JsonData): Gift.Banners.Banner {
        return Gift.Banners.Banner(itemData)
    }
}
