/*
 * Serializable product entry parsed from the products list. Price and monthNum are nullable ints.
 */
package com.obvovik.lanling.event.myprivilege.data.bean

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

class ProductBean :Serializable{
    /**
     * serialize = false affects only fastjson output, so this flag is never written when a
     * ProductBean is serialized to JSON.
     */
    @JSONField(serialize = false)
    var isSelect = false //自定义选中属性
    var duration: String? = null
    var monthNum: Int? = null
    var price: Int? = null
    var productCode: String? = null
    var productData: String? = null
    var productId: String? = null
    var subject :String  ?=null
    var tagText :String  ?=null
    var dataTestGroup :String  ?=null
}
