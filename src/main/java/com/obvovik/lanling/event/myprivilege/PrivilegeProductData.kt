/*
 * Turns a response into a serializable event that carries an agreement link, a product list and a
 * privilege list. The base event gets the tag and data first, then the init block reads each field
 * from that same JsonData.
 */
package com.obvovik.lanling.event.myprivilege

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.event.myprivilege.data.bean.PrivilegeBean
import com.obvovik.lanling.event.myprivilege.data.bean.ProductBean
import `in`.srain.cube.request.JsonData
import java.io.Serializable

class PrivilegeProductData(requestTag: Any,jsonData : JsonData) : BaseJsonEvent(requestTag, jsonData), Serializable {
    var agreeUrl: String
    var products: List<ProductBean>? = null
    var privileges: List<PrivilegeBean>? = null

    init {
        agreeUrl = jsonData.optString("agreeUrl")
        // Each list stays null when its text is empty, so readers must null-check products and
        // privileges.
        if (!TextUtils.isEmpty(jsonData.optString("products"))) {
            products = JSON.parseArray(jsonData.optString("products"), ProductBean::class.java)
        }
        if (!TextUtils.isEmpty(jsonData.optString("privileges"))) {
            privileges = JSON.parseArray(jsonData.optString("privileges"), PrivilegeBean::class.java)
        }
    }

}
