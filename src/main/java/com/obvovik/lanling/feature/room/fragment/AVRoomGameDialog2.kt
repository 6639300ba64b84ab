package com.obvovik.lanling.feature.room.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.sheet.BaseDialogFragment
import app.font.ApiUrls
import app.room.dialog.GameDialogEventHandler
import app.room.tag.GameEmojiAdapter
import com.bellenor.coudui.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.avroom.AVRoomGameDynamicEmojiEvent
import com.obvovik.lanling.event.avroom.AVRoomGameEmojiEvent

/**
 * The voice room's game panel: the dynamic emojis (dice and the like) the user can throw into the
 * room. A tapped emoji is posted as an AVRoomGameEmojiEvent, which the room sends as an emoji message;
 * every such event reloads the list.
 */
class AVRoomGameDialog2 : BaseDialogFragment() {

    val requestTag = Any()
    val adapter = GameEmojiAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.av_room_game_dialog, container, false)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.recycler_view)
        list.layoutManager = GridLayoutManager(view.context, 4)
        list.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            AVRoomGameEmojiEvent(adapter.getItem(position)).post()
        }
        view.setOnClickListener { dismissAllowingStateLoss() }
        // Bound before the request, so the answer has a receiver.
        AppEventBus.bindContainerAndHandler(this, GameDialogEventHandler(this))
        refreshGame()
    }

    /** Shows the emojis of the answer, the first two groups merged. */
    fun onEvent(event: AVRoomGameDynamicEmojiEvent) {
        if (event.isNotFromThisRequestTag(requestTag)) return
        adapter.setList(event.item.list)
    }

    /** Asks for the emoji list again; the answer comes back as an AVRoomGameDynamicEmojiEvent. */
    fun refreshGame() {
        val request = JsonEventRequest(requestTag, AVRoomGameDynamicEmojiEvent::class.java)
        // Built at call time, so a base URL moved by ApiUrls.setBaseUrl is followed.
        request.requestData.setRequestUrl(ApiUrls.url("api/room/game/emoticons"))
        request.enqueue()
    }

    companion object {
        val TAG: String = AVRoomGameDialog2::class.java.simpleName

        @JvmStatic
        fun show(fragmentManager: FragmentManager) {
            AVRoomGameDialog2().show(fragmentManager, TAG)
        }
    }
}
