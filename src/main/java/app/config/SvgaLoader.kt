package app.config

import app.util.ViewUtils
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import io.reactivex.Observable
import java.net.URL

/** SVGA loads by source: an http(s) address is fetched, any other name is an [AnimCache] key. */
object SvgaLoader {

    @JvmStatic
    fun load(source: String?): Observable<SVGAVideoEntity> {
        if (source != null && (source.startsWith("http://") || source.startsWith("https://"))) {
            return Observable.create { emitter ->
                SVGAParser(ViewUtils.getAppContext()).decodeFromURL(URL(source), object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        emitter.onNext(videoItem)
                        emitter.onComplete()
                    }

                    override fun onError() {
                        emitter.tryOnError(IllegalStateException("SVGA at $source could not be loaded"))
                    }
                })
            }
        }
        return AnimCache.loadSvga(source)
    }

    /** Loads an SVGA shipped in the app's assets. */
    @JvmStatic
    fun loadFromAssets(name: String): Observable<SVGAVideoEntity> = Observable.create { emitter ->
        SVGAParser(ViewUtils.getAppContext()).decodeFromAssets(name, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                emitter.onNext(videoItem)
                emitter.onComplete()
            }

            override fun onError() {
                emitter.tryOnError(IllegalStateException("asset SVGA $name could not be parsed"))
            }
        })
    }
}
