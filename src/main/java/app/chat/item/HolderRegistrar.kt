/*
 * Maps each chat list view type number to the view holder class the adapter builds for it, with
 * one registerViewHolder call per type and null as the second argument. Types below 1000 are rows
 * that are not messages, such as admin notices, time rows and the user card. From 1001 on, sent
 * messages take odd numbers and the matching received ones take the even number after, so 1001 is
 * sent text and 1002 is received text.
 */
package app.chat.item

import app.chat.receive.ChatReceiveAudioItem
import app.chat.receive.ChatReceiveCallItem
import app.chat.receive.ChatReceiveDiceItem
import app.chat.receive.ChatReceiveGameImageItem
import app.chat.receive.ChatReceiveGamePanelItem
import app.chat.receive.ChatReceiveGifItem
import app.chat.receive.ChatReceiveGiftItem
import app.chat.receive.ChatReceiveImageItem
import app.chat.receive.TextMessageHolder as ChatReceiveTextItem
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
import app.chat.message.send.TextMessageHolder
import app.chat.message.item.BaseChatItem
import com.obvovik.lanling.feature.chat.viewholder.ChatMessageTacitQuestionViewHolder

// Registers the view holder class for each chat item view type.
fun registerViewHolders(adapter: app.list.ListAdapter<BaseChatItem>) {
    adapter.registerViewHolder(0, null, ChatSimpleAdminViewHolder::class.java, 10)
    adapter.registerViewHolder(1, null, ChatAdminViewHolder::class.java, 10)
    adapter.registerViewHolder(10, null, ChatTimeViewHolder::class.java, 10)
    adapter.registerViewHolder(11, null, ChatGameQuestionViewHolder::class.java, 10)
    // The fourth argument is 1 for the user card and 5 for the intimacy upgrade row, against 10
    // for every other type here, so a new type needs its own value chosen.
    adapter.registerViewHolder(12, null, UserCardViewHolder::class.java, 1)
    adapter.registerViewHolder(13, null, IntimacyUpgradeViewHolder::class.java, 5)
    // TextMessageHolder here is the sent-message class from app.chat.message.send; the received
    // text holder with the same simple name is imported under the alias ChatReceiveTextItem and
    // used for type 1002.
    adapter.registerViewHolder(1001, null, TextMessageHolder::class.java, 10)
    adapter.registerViewHolder(1003, null, ImageMessageHolder::class.java, 10)
    adapter.registerViewHolder(1015, null, SendGameImageHolder::class.java, 10)
    adapter.registerViewHolder(1017, null, GameMessageHolder::class.java, 10)
    adapter.registerViewHolder(1005, null, SendAudioHolder::class.java, 10)
    adapter.registerViewHolder(1011, null, MessageVideoHolder::class.java, 10)
    adapter.registerViewHolder(1007, null, GiftMessageHolder::class.java, 10)
    adapter.registerViewHolder(1009, null, SendCallHolder::class.java, 10)
    adapter.registerViewHolder(1013, null, SendDiceHolder::class.java, 10)
    adapter.registerViewHolder(1019, null, RedPacketMessageHolder::class.java, 10)
    adapter.registerViewHolder(1021, null, GifMessageHolder::class.java, 10)
    adapter.registerViewHolder(1023, null, RoomShareMessageHolder::class.java, 10)
    // Types 1025 (sent) and 1026 (received) both map to ChatMessageTacitQuestionViewHolder, so
    // that one class is built for both directions.
    adapter.registerViewHolder(1025, null, ChatMessageTacitQuestionViewHolder::class.java, 10)
    adapter.registerViewHolder(1002, null, ChatReceiveTextItem::class.java, 10)
    adapter.registerViewHolder(1004, null, ChatReceiveImageItem::class.java, 10)
    adapter.registerViewHolder(1016, null, ChatReceiveGameImageItem::class.java, 10)
    adapter.registerViewHolder(1018, null, ChatReceiveGamePanelItem::class.java, 10)
    adapter.registerViewHolder(1006, null, ChatReceiveAudioItem::class.java, 10)
    adapter.registerViewHolder(1012, null, ChatReceiveVideoItem::class.java, 10)
    adapter.registerViewHolder(1008, null, ChatReceiveGiftItem::class.java, 10)
    adapter.registerViewHolder(1010, null, ChatReceiveCallItem::class.java, 10)
    adapter.registerViewHolder(1014, null, ChatReceiveDiceItem::class.java, 10)
    adapter.registerViewHolder(1020, null, ReceiveRedPacketHolder::class.java, 10)
    adapter.registerViewHolder(1022, null, ChatReceiveGifItem::class.java, 10)
    adapter.registerViewHolder(1024, null, ShareRoomHolder::class.java, 10)
    adapter.registerViewHolder(1026, null, ChatMessageTacitQuestionViewHolder::class.java, 10)
    // Family join rows use type 1028, registered only in the received, even range with no odd send
    // type beside it.
    adapter.registerViewHolder(1028, null, FamilyJoinItemHolder::class.java, 10)
}
