/*
 * Takes input text from an Rx stream and either hides the sticker search results or runs a sticker
 * search with it.
 */
package app.chat.guide

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.chat.controller.ChatViewController
import io.reactivex.functions.Consumer

internal class SearchTextConsumer(private val controller: ChatViewController) : Consumer<String?> {
    override fun accept(value: String?) {
        // texts longer than 6 characters are not searched for stickers
        if (value!!.length > 6) {
            // For example, a 7-character text hides the result list, while a 6-character text is
            // searched.
            val view = controller.activity.findViewById<RecyclerView>(R.id.chat_search_sticker_recycler_view)
            view.visibility = View.GONE
        } else {
            // Empty text is searched as well, since only the length limit is checked.
            controller.presenter.searchStickers(value)
        }
    }
}
