package f.a.a.a.b.s.wish

import `in`.srain.cube.request.JsonData
import m1.a.a.k.d.d

class SkyLightItem(jsonData: JsonData) : d {
    val wishId = jsonData.optString("id")
    val wishName = jsonData.optString("name")
    val iconUrl = jsonData.optString("icon")
    /**
     * The fields are strings from optString; needCoin is not parsed as a number.
     */
    val needCoin = jsonData.optString("needCoin")

    override fun getViewType(): Int {
        return 0
    }
}
