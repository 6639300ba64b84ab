// Stand-in for Agora's camera capture module (io.agora.capture), which is not served: no camera is opened and
// no frame is produced; settings are kept and start/stop only change the state.
package io.agora.capture.framework.modules.processors;

/** A frame preprocessor attached to the camera manager (frames never arrive here). */
public interface IPreprocessor {
}
