/*
 * Shows one ProfileInfoItem entry in the user card info row through EmojiPairBinding, putting only
 * its text into secondText.
 */
package app.chat.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import profile.card.UserProfileCard.ProfileInfoItem
import app.databinding.EmojiPairBinding
import app.list.BaseItemViewHolder
import com.bellenor.coudui.R

class ChatUserCardInfoViewHolder : BaseItemViewHolder<Any>() {
    private lateinit var binding: EmojiPairBinding

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.item_chat_message_user_card_info, parent, false)
        binding = EmojiPairBinding.bind(view)
        return binding.root
    }

    override fun showData(position: Int, data: Any) {
        // The holder accepts Any, but data of any other type throws ClassCastException here.
        val item = data as ProfileInfoItem
        binding.secondText.text = item.text
    }
}
