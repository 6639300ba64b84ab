package app.av.preprocess

import android.content.Context
import app.render.FaceBeautyRenderer
import io.agora.capture.framework.modules.processors.IPreprocessor

/**
 * The camera manager's preprocessor for calls: every captured frame goes through its face-beauty
 * [renderer] before it is sent.
 */
class AudioPreprocessor(context: Context) : IPreprocessor {
    val context: Context = context.applicationContext

    val renderer = FaceBeautyRenderer()
}
