package app.chat.item

import app.chat.receive.ChatReceiveAudioItem
import app.chat.receive.ChatReceiveCallItem
import app.chat.receive.ChatReceiveDiceItem
import app.chat.receive.ChatReceiveGameImageItem
import app.chat.receive.ChatReceiveGamePanelItem
import app.chat.receive.ChatReceiveGifItem
import app.chat.receive.ChatReceiveGiftItem
import app.chat.receive.ChatReceiveImageItem
import app.chat.item.receive.ChatReceiveTextItem
import app.chat.item.receive.ChatReceiveVideoItem
import app.chat.receive.ReceiveRedPacketHolder
import app.chat.receive.ShareRoomHolder
import app.chat.message.send.GameMessageHolder
import app.chat.message.send.GifMessageHolder
import app.chat.message.send.GiftMessageHolder
import app.chat.message.send.ImageMessageHolder
import app.chat.message.send.MessageVideoHolder
import app.chat.message.send.RedPacketMessageHolder
import app.chat.message.send.RoomShareMessageHolder
import app.chat.message.send.SendAudioHolder
import app.chat.message.send.SendCallHolder
import app.chat.message.send.SendDiceHolder
import app.chat.message.send.SendGameImageHolder
import app.chat.item.send.TextMessageHolder
import app.chat.message.item.BaseChatItem
import com.obvovik.lanling.feature.chat.viewholder.ChatMessageTacitQuestionViewHolder

// Registers the view holder class for each chat item view type.
fun registerViewHolders(adapter: app.list.ListAdapter<BaseChatItem>) {
    // Each call ties a view type id to a holder class. Every id used by the chat list's items
    // needs an entry here, and each id appears only once.
    adapter.a(0, null, ChatTimeItemHolder::class.java, 10)
    adapter.a(1, null, ChatTipItemHolder::class.java, 10)
    adapter.a(10, null, ChatLoadingItemHolder::class.java, 10)
    adapter.a(11, null, ChatNoticeItemHolder::class.java, 10)
    // The user card is the only type registered with 1 as its last argument; most others use 10,
    // and the empty item uses 5.
    adapter.a(12, null, UserCardViewHolder::class.java, 1)
    adapter.a(13, null, ChatEmptyItemHolder::class.java, 5)
    // Message ids come in pairs: an odd id for the sent holder, and that id plus one for the
    // received holder. For example, 1001 is sent text and 1002 is received text. New message types
    // should keep this pairing.
    adapter.a(1001, null, TextMessageHolder::class.java, 10)
    adapter.a(1003, null, ImageMessageHolder::class.java, 10)
    adapter.a(1015, null, SendGameImageHolder::class.java, 10)
    adapter.a(1017, null, GameMessageHolder::class.java, 10)
    adapter.a(1005, null, SendAudioHolder::class.java, 10)
    adapter.a(1011, null, MessageVideoHolder::class.java, 10)
    adapter.a(1007, null, GiftMessageHolder::class.java, 10)
    adapter.a(1009, null, SendCallHolder::class.java, 10)
    adapter.a(1013, null, SendDiceHolder::class.java, 10)
    adapter.a(1019, null, RedPacketMessageHolder::class.java, 10)
    adapter.a(1021, null, GifMessageHolder::class.java, 10)
    adapter.a(1023, null, RoomShareMessageHolder::class.java, 10)
    // The same holder class serves both the sent id 1025 and the received id 1026.
    adapter.a(1025, null, ChatMessageTacitQuestionViewHolder::class.java, 10)
    adapter.a(1002, null, ChatReceiveTextItem::class.java, 10)
    adapter.a(1004, null, ChatReceiveImageItem::class.java, 10)
    adapter.a(1016, null, ChatReceiveGameImageItem::class.java, 10)
    adapter.a(1018, null, ChatReceiveGamePanelItem::class.java, 10)
    adapter.a(1006, null, ChatReceiveAudioItem::class.java, 10)
    adapter.a(1012, null, ChatReceiveVideoItem::class.java, 10)
    adapter.a(1008, null, ChatReceiveGiftItem::class.java, 10)
    adapter.a(1010, null, ChatReceiveCallItem::class.java, 10)
    adapter.a(1014, null, ChatReceiveDiceItem::class.java, 10)
    adapter.a(1020, null, ReceiveRedPacketHolder::class.java, 10)
    adapter.a(1022, null, ChatReceiveGifItem::class.java, 10)
    adapter.a(1024, null, ShareRoomHolder::class.java, 10)
    adapter.a(1026, null, ChatMessageTacitQuestionViewHolder::class.java, 10)
    // Id 1028 has no odd-numbered sent partner registered here.
    adapter.a(1028, null, FamilyJoinItemHolder::class.java, 10)
}
