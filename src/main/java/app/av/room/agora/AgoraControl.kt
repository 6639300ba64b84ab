/*
 * Declares the engine controls every Agora proxy must offer, which AgoraVideoControl and
 * AgoraExtendedControl extend with call and messaging operations. Only muteLocalAudio and
 * setPlaybackVolume report success, as a Boolean, while the other setters return nothing.
 */
package app.av.room.agora

import java.io.File

interface AgoraControl {
    /** 开启 */
    fun onStart()
    /** 关闭 */
    fun onStop()

    /** 释放引擎资源 */
    fun release()

    /** 音/视频通话中，停止音频录制 */
    fun stopAudioRecording()

    /** 设置扬声器模式 */
    fun setSpeakerphoneEnabled(enabled: Boolean)
    /** 是否是扬声器模式 */
    fun isSpeakerphoneEnabled(): Boolean

    /** 设置静音模式 */
    fun muteLocalAudio(mute: Boolean): Boolean
    /** 提示消息通知已发生静音切换 */
    fun notifyMuteChanged(mute: Boolean)

    /** 设置启用视频呼叫 */
    fun setVideoEnabled(enabled: Boolean)

    /** 调整扬声器音量 */
    fun setPlaybackVolume(volume: Int): Boolean
    /** 切换摄像头 */
    fun switchCamera()

    /** 设置美颜属性 */
    fun setBeautyEnabled(enabled: Boolean)
    /** 播放音效文件 */
    fun playEffect(soundId: Int, filepath: String, volumeOfAudioEffect: Double)
    /** 返回日志文件存放路径 */
    fun getLogCacheDir(): File
    /** 获取通话录音文件路径 */
    fun getLastCallRecordPath(): String
}
