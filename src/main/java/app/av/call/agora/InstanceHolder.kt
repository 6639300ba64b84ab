package app.av.call.agora

object InstanceHolder {
    /**
     * Created once, when the holder object is first accessed.
     */
    val session = AgoraSession()

    /** The session's face-beauty renderer, or null when the camera has no such preprocessor. */
    fun faceBeautyRenderer() = session.getAudioProcessor()
}
