/*
 * Parses the chat-up option config from the purpose, area and way arrays, turning each element
 * into a ChoiceItem through a shared ItemConverter.
 */
package app.sollatix.choice2

import `in`.srain.cube.request.JsonData

/**搭讪选项配置信息*/
class ChoiceConfig(json: JsonData) {

    /**目的*/
    @JvmField
    val purposeList = json.optJson("purpose").asList(ItemConverter.PURPOSE)

    /**范围*/
    @JvmField
    val areaList = json.optJson("area").asList(ItemConverter.AREA)

    /**方式*/
    @JvmField
    val wayList = json.optJson("way").asList(ItemConverter.WAY)

    /**选项解析器*/
    class ItemConverter<T>(@JvmField val kind: Int) : JsonData.Converter<ChoiceItem> {
        // The three known kinds all build the same ChoiceItem; any other kind throws
        // NullPointerException.
        override fun convert(data: JsonData): ChoiceItem = when (kind) {
            0 -> ChoiceItem(data)
            1 -> ChoiceItem(data)
            2 -> ChoiceItem(data)
            else -> throw NullPointerException()
        }

        companion object {
            @JvmField
            val AREA = ItemConverter<Any>(0)

            @JvmField
            val PURPOSE = ItemConverter<Any>(1)

            @JvmField
            val WAY = ItemConverter<Any>(2)
        }
    }
}
