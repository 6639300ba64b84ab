/*
 * Wraps the integer from the JSON "result" field; @Keep keeps the class through code shrinking.
 */
package com.obvovik.lanling.feature.coin.model

import androidx.annotation.Keep

import com.alibaba.fastjson.annotation.JSONField

@Keep
data class LeftCoinEntity(
    @JSONField(name = "result")
    val result: Int
) {
    override fun toString(): String {
        return "LeftCoinEntity(result=" + result + ""
    }
}
