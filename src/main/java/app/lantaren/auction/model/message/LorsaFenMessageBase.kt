package app.lantaren.auction.model.message

import `in`.srain.cube.request.JsonData
import m1.a.a.k.d.d

abstract class LorsaFenMessageBase(jsonData: JsonData) : d {
    val type = jsonData.optString("type")

    /**
     * Prints only the type, for example LorsaFenMessageBase{type='x'}.
     */
    override fun toString(): String {
        return "LorsaFenMessageBase{" +
                "type='" + type +
                '\''.toString() + '}'.toString()
    }
}
