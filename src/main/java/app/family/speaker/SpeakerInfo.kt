/*
 * Holds the price, original price and duration strings for the world and family speakers. Each set
 * is read from its own JSON object by the inner PriceInfo class.
 */
package app.family.speaker

import `in`.srain.cube.request.JsonData

class SpeakerInfo(jsonData: JsonData) {
    val worldSpeaker: PriceInfo
    val familySpeaker: PriceInfo

    /**
     * Because the class is inner, creating one needs a SpeakerInfo instance; only init does so.
     */
    inner class PriceInfo(jsonData: JsonData) {
        val originPrice = jsonData.optString("originPrice")
        val price = jsonData.optString("price")
        val duration = jsonData.optString("duration")
    }

    init {
        var data = jsonData.optJson("worldSpeaker")
        worldSpeaker = PriceInfo(data)
        data = jsonData.optJson("familySpeaker")
        familySpeaker = PriceInfo(data)
    }
}
