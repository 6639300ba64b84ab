/*
 * Plain fastjson target for a coin reward's desc object. Every field is nullable, and num is kept
 * as text.
 */
package com.obvovik.lanling.event.myprivilege.data.bean

class CoinRewardBean {

    var title: String? = null
    var buttonDesc: String? = null
    var desc: String? = null
    var item: String? = null
    var num: String? = null

}
