/*
 * Describes one dress category as a type key and a display name, both read from JSON. The
 * companion lists the four known type keys.
 */
package com.obvovik.lanling.feature.prirolio.bean

import `in`.srain.cube.request.JsonData

import java.io.Serializable

class DressTypeBean(jsonData: JsonData) : Serializable {

    var type: String = jsonData.optString("type") // 类型
    var name: String = jsonData.optString("name") // 名称  坐骑 头像框 进场特效 求婚戒指
    
    /**
     * The type field is compared against these keys to find out which category it names.
     */
    companion object {
        const val ENTRY_SPECIAL_EFFECT: String = "entry_special_effect"//进场特效
        const val PROPOSE_RING: String = "propose_ring"//求婚戒指
        const val HEAD_FRAME: String = "head_frame"//头像框
        const val MOUNT: String = "mount"//坐骑
    }

}
