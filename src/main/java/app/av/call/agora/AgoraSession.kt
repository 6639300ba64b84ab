/*
 * Holds the shared state of one Agora call session: an optional RTC engine, an RTM client built on
 * demand, the uids that have joined, an event hub, the two relays that pass SDK events into that
 * hub, a pending task and a camera manager. The relays get this session when built and read
 * eventHub on each event, so setting eventHub later takes effect at once. The companion hands out
 * the single session and the log folder.
 */
package app.av.call.agora

import app.av.preprocess.AudioPreprocessor
import app.av.room.agora.AgoraEngineProxy
import app.util.ViewUtils
import app.storage.DiskFileUtils
import app.render.FaceBeautyRenderer
import io.agora.capture.video.camera.CameraVideoManager
import io.agora.rtc.RtcEngine
import io.agora.rtm.RtmClient
import java.io.File

class AgoraSession {
  var rtcEngine: RtcEngine? = null
  // Created on first access.
  val rtmClient: Lazy<RtmClient> = lazy {
    val client: RtmClient =
        RtmClient.createInstance(ViewUtils.getAppContext(), "YOUR_AGORA_APP_ID", rtmListener)
    client.setLogFile(rtmLogFile)
    client
  }
  val joinedUids = mutableSetOf<String>()
  var eventHub: AgoraEngineProxy? = null
  val rtmListener = RtmEventRelay(this)
  val rtcListener = RtcEventRelay(this)
  var pendingTask: Runnable? = null

  var cameraManager: CameraVideoManager? = null

  // Renderer of the camera preprocessor, if that preprocessor is installed.
  fun getAudioProcessor(): FaceBeautyRenderer? {
    return (cameraManager?.preprocessor as? AudioPreprocessor)?.renderer
  }

  /**
   * Reading value here creates and caches the RTM client on the first call.
   */
  fun getRtmClient() = rtmClient.value

  companion object {
    /** The one session, kept by InstanceHolder. */
    @JvmStatic
    val instance: AgoraSession
      @JvmName("instance") get() = InstanceHolder.session

    @JvmStatic
    fun getInstance(): AgoraSession = InstanceHolder.session

    val NONE: AgoraSession? = null
    private val logCache = DiskFileUtils.getDiskCache(ViewUtils.getAppContext(), "agora_log", 1024L)
    /** The folder the Agora SDK logs are written to. */
    val LOG_CACHE_DIR: File
      get() = logCache.file
    /**
     * Both paths are built once, when the companion is first loaded, as the log folder plus a file
     * name, e.g. <log folder>/agora-sdk-rtm.log.
     */
    val rtmLogFile = logCache.file.toString() + File.separator + "agora-sdk-rtm.log"
    val rtcLogFile = logCache.file.toString() + File.separator + "agora-sdk-rtc.log"
  }
}
