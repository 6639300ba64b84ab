/*
 * Builds a fixed, ordered list of emoji items once and hands it to callers through an RxJava
 * Single. loadEmojis wraps the singleton EmojiListOnSubscribe. Its subscribe fills the shared
 * emojiList only while that list is empty, then emits the same list object. Most entries go
 * through CommonHelper.addItemFromIndex with integer values above 0xFFFF. A few values below
 * 0xFFFF are appended directly as one-char strings through charToString. Every subscriber, and
 * anyone reading emojiList, shares one mutable list, so a change made by one caller is seen by all
 * later ones.
 */
package app.chat.emoji3

import app.chat.emoji.EmojiItem
import app.context.CommonHelper
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

object EmojiHelper {

    @JvmField
    val emojiList: ArrayList<EmojiItem> = ArrayList()

    /**
     * Returns a cold Single: nothing is built until subscription. Each subscription runs
     * EmojiListOnSubscribe.subscribe again on the thread the caller subscribes on, so later calls
     * only pay for the isEmpty check. Under RxJava 2's Single.create, an exception thrown while
     * filling reaches the subscriber as onError.
     */
    @JvmStatic
    fun loadEmojis(): Single<java.util.ArrayList<EmojiItem>> {
       return Single.create(EmojiListOnSubscribe)
    }

    /**
     * A stateless singleton, so one instance serves every subscription and all state lives in
     * emojiList.
     */
    private object EmojiListOnSubscribe : SingleOnSubscribe<java.util.ArrayList<EmojiItem>> {

        override fun subscribe(emitter: SingleEmitter<java.util.ArrayList<EmojiItem>>) {
            val list = EmojiHelper.emojiList
            // The isEmpty check is the whole caching rule: a second subscription finds the list
            // non-empty and skips straight to emission.
            if (list.isEmpty()) {
                // Each call passes EmojiHelper itself, one integer and the shared list to
                // CommonHelper.addItemFromIndex. Every integer here is above 0xFFFF (the first,
                // 128516, is 0x1F604), so it cannot fit in one Char and cannot go through
                // charToString.
                CommonHelper.addItemFromIndex(EmojiHelper, 128516, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128522, EmojiHelper.emojiList)
                // Values at or below 0xFFFF are added directly as a one-char string through
                // charToString. This appends at the list's end at that point in the sequence, so
                // keep these lines where they are to keep the item order.
                EmojiHelper.emojiList.add(EmojiItem.of(charToString(0x263a.toChar())))
                CommonHelper.addItemFromIndex(EmojiHelper, 128521, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128525, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128536, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128538, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128537, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128540, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128541, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128563, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128513, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128532, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128524, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128530, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128542, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128547, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128514, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128557, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128554, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128549, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128517, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128531, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128553, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128552, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128561, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128544, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128545, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128548, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128518, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128523, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128567, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128526, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128564, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128562, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128543, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128520, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128558, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128527, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128529, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128584, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128585, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128586, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128169, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128293, EmojiHelper.emojiList)
                EmojiHelper.emojiList.add(EmojiItem.of(charToString(0x2728.toChar())))
                CommonHelper.addItemFromIndex(EmojiHelper, 128164, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128168, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128064, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128077, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128078, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128076, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128074, EmojiHelper.emojiList)
                EmojiHelper.emojiList.add(EmojiItem.of(charToString(0x270c.toChar())))
                CommonHelper.addItemFromIndex(EmojiHelper, 128070, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128071, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128073, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128072, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128588, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128591, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128079, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128170, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128143, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128145, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128582, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128581, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128129, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128587, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128134, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128081, EmojiHelper.emojiList)
                EmojiHelper.emojiList.add(EmojiItem.of(charToString(0x2764.toChar())))
                CommonHelper.addItemFromIndex(EmojiHelper, 128148, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128151, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128150, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128139, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128142, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128054, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128049, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128055, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128018, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128060, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128144, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 127800, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 127808, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 127801, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 127773, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 127770, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128157, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 128123, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 127873, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 127881, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 127874, EmojiHelper.emojiList)
                CommonHelper.addItemFromIndex(EmojiHelper, 127853, EmojiHelper.emojiList)
            }

            // Emits the shared list itself, not a copy. A subscriber that adds, removes or sorts
            // items changes what emojiList holds and what every later subscription receives;
            // emptying it causes a rebuild on the next subscription.
            emitter.onSuccess(EmojiHelper.emojiList)
        }
    }

    /**
     * Converts a single UTF-16 unit to a one-character string. It cannot represent values above
     * 0xFFFF, so it serves only the four direct entries in the loader.
     */
    fun charToString(codePoint: Char): kotlin.String {
        return java.lang.Character.toString(codePoint)
    }

    /**
     * Turns an int into a string of one or two chars. Character.charCount returns 1 below 0x10000,
     * so 0x263a becomes one char. It returns 2 from 0x10000 up, so 128516 (0x1F604) becomes a
     * surrogate pair.
     */
    fun codePointToString(n: Int): kotlin.String {
        return if (Character.charCount(n) == 1) {
            n.toChar().toString()
        } else {
            // Character.toChars builds the two-char pair and throws IllegalArgumentException for
            // values above 0x10FFFF.
            String(Character.toChars(n))
        }
    }
}
