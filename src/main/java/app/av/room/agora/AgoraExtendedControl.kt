package app.av.room.agora

interface AgoraExtendedControl : AgoraControl {
    /**
     * 向呼叫用户发送情景消息
     * @param peerId    呼叫用户 id
     * @param gotBusyTone  备忙音乐
     */
    fun sendPeerMessage(peerId: String, gotBusyTone: Boolean)
}
