package app.av.room.agora

import android.view.ViewGroup
import com.obvovik.lib_av.datamodel.CallParams
import app.callback.RequestCallback
import app.request.RequestCallback2

/**
 * 【Agora】 控制代理接口
 */
interface AgoraVideoControl : AgoraControl {
    /**
     * 设置远端用户界面
     * @param root 根视图
     */
    fun setRemoteView(root: ViewGroup, peerId: String)
    /**
     * 设置本地用户视图
     * @param root 根视图
     */
    fun setLocalView(root: ViewGroup)

    /**
     * 发起 Agora 的语音/视频推流呼叫
     *
     * @param param 参数
     * @param callback 应答
     */
    fun startCall(param: CallParams, callback: RequestCallback2<Boolean?>)

    /**
     * 向他人发起【Agora Rtm 信息】邀请
     *
     * @param peerId    来电用户 id
     * @param isVideo   是否为视频通话请求
     * @param callback  应答
     */
    fun sendInvitation(peerId: String, isVideo: String, callback: RequestCallback?)

    /**
     * 接受他人的【Agora Rtm 信息】邀请
     * @param peerId    呼叫用户 id
     * @param callback  应答
     */
    fun acceptInvitation(peerId: String, callback: RequestCallback?)

    /**
     * 拒绝他人的【Agora Rtm 信息】邀请
     *
     * @param peerId    呼叫用户 id
     * @param isVideo   是否为视频通话
     * @param callback  应答
     */
    fun sendRemoteInvitation(peerId: String?, isVideo: String, callback: RequestCallback?)

    /**
     * 设置本地视频禁言/放行
     * @param muted 是否禁言
     */
    fun setVideoMuted(muted: Boolean)
}
