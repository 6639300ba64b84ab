package app.main.client.profile.tag

import android.icu.text.Transliterator

/**
 * Search tags of a name: one tag per character, a Chinese character given as its pinyin (ICU's
 * Han-Latin transliteration, tone marks removed), any other character as itself. Member search
 * matches the tags' initials, so "张三" gives ["zhang", "san"] and is found by "zs".
 */
class PlaceholderData private constructor() {

    private val toPinyin: Transliterator? by lazy {
        try {
            Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower")
        } catch (e: Throwable) {
            null
        }
    }

    fun buildList(name: String): List<String> {
        val tags = ArrayList<String>(name.length)
        var i = 0
        while (i < name.length) {
            val codePoint = name.codePointAt(i)
            val character = String(Character.toChars(codePoint))
            val isHan = Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN
            val tag = if (isHan) toPinyin?.transliterate(character)?.trim() ?: character else character
            if (tag.isNotBlank()) {
                tags.add(tag)
            }
            i += Character.charCount(codePoint)
        }
        return tags
    }

    companion object {
        @JvmStatic
        val instance: PlaceholderData by lazy { PlaceholderData() }
    }
}
