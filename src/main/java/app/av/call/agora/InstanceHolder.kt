package app.av.call.agora

object InstanceHolder {
    /**
     * Created once, when the holder object is first accessed.
     */
    val session = AgoraSession()
}
