/*
 * Consumes a text string. Text longer than six characters hides the search-sticker list, while six
 * or fewer characters, including empty text, starts a sticker search through the chat presenter.
 */
package app.family.chat.listener

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.family.controller.FamilyViewController
import io.reactivex.functions.Consumer

class SearchStickerConsumer(private val controller: FamilyViewController) : Consumer<String> {
    override fun accept(input: String) {
        if (input.length > 6) {
            val view =
                controller.activity.findViewById<RecyclerView>(R.id.chat_search_sticker_recycler_view)
            view.visibility = View.GONE
        } else {
            controller.chatPresenter.searchSticker(input)
        }
    }
}
