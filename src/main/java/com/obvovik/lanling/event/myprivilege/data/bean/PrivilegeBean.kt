/*
 * Plain serializable target for the fastjson entries of PrivilegeProductData's privileges list.
 */
package com.obvovik.lanling.event.myprivilege.data.bean

import java.io.Serializable

class PrivilegeBean :Serializable{

    var desc: String? = null
    var icon: String? = null
    var key: String? = null
    var title: String? = null

}
