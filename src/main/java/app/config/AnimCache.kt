package app.config

import android.graphics.BitmapFactory
import android.graphics.Color
import android.text.TextPaint
import app.display.DensityUtils
import app.permission.dialog.CollectionUtils
import app.util.ViewUtils
import com.obvovik.lanling.feature.gift.model.Gift
import com.obvovik.lanling.feature.gift.model.NormalGift
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.tencent.qgame.animplayer.AnimView
import io.reactivex.Observable
import java.io.File
import java.io.FileInputStream

/**
 * The gift and effect animations, by key: an SVGA file `<key>` or a VAP video `<key>.mp4` in the
 * cache's "anim" folder, else an SVGA of that name in the app's assets. Loads hand back an Observable
 * of the parsed SVGA; dynamic entities fill an animation's keyed layers from gift payloads.
 *
 * Called both as `AnimCache.instance.x(...)` / `AnimCache.factory.x(...)` and as `AnimCache.x(...)`:
 * the companion's functions do the same as the instance's.
 */
class AnimCache {

    /** Folder of downloaded animations; made on first use. */
    val cacheDir: File by lazy {
        File(CollectionUtils.getDirPath(ViewUtils.getAppContext(), true), "anim").apply { mkdirs() }
    }

    /** The cached SVGA file of the key, or null when it has none. */
    fun getInfo(key: String?): File? {
        if (key.isNullOrEmpty()) return null
        val file = File(cacheDir, key)
        return if (file.isFile && file.length() > 0) file else null
    }

    private fun hasAsset(key: String): Boolean = try {
        ViewUtils.getAppContext().assets.open(key).close()
        true
    } catch (e: Exception) {
        false
    }

    /** Whether an SVGA for the key is at hand, cached or in the assets. */
    fun isReady(key: String?): Boolean = getInfo(key) != null || (!key.isNullOrEmpty() && hasAsset(key))

    fun isSvga(key: String?): Boolean = isReady(key)

    fun hasSvga(key: String?): Boolean = isReady(key)

    fun isSvgaGift(key: String?): Boolean = isReady(key)

    /** The cached VAP video of the gift (`<giftKey>.mp4`), or null. The view is where it plays. */
    fun getVapFile(gift: NormalGift, view: AnimView?): File? {
        val key = gift.giftKey
        if (key.isNullOrEmpty()) return null
        val file = File(cacheDir, "$key.mp4")
        return if (file.isFile && file.length() > 0) file else null
    }

    fun getGiftFile(gift: NormalGift, view: AnimView?): File? = getVapFile(gift, view)

    fun vapFile(gift: NormalGift, view: AnimView?): File? = getVapFile(gift, view)

    /** Parses the key's SVGA, from the cache if there, else from the assets; fails when neither has it. */
    fun loadSvga(key: String?): Observable<SVGAVideoEntity> = Observable.create { emitter ->
        val parser = SVGAParser(ViewUtils.getAppContext())
        val completion = object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                emitter.onNext(videoItem)
                emitter.onComplete()
            }

            override fun onError() {
                emitter.tryOnError(IllegalStateException("SVGA of $key could not be parsed"))
            }
        }
        val file = getInfo(key)
        when {
            file != null -> parser.decodeFromInputStream(FileInputStream(file), file.absolutePath, completion, true)
            !key.isNullOrEmpty() && hasAsset(key) -> parser.decodeFromAssets(key, completion)
            else -> emitter.tryOnError(IllegalStateException("no SVGA for key $key"))
        }
    }

    fun loadSvgaFromFile(key: String?): Observable<SVGAVideoEntity> = loadSvga(key)

    /**
     * Fills keyed layers from gift payloads: "text" payloads become texts in their size (sp) and
     * colour, "image" payloads whose value is a local file become images, "hidden" payloads hide
     * their layer. Other elements of the list are skipped.
     */
    fun createDynamicEntity(items: List<*>?): SVGADynamicEntity {
        val entity = SVGADynamicEntity()
        items?.forEach { item ->
            val payload = item as? Gift.Payload ?: return@forEach
            if (payload.key.isNullOrEmpty()) return@forEach
            when (payload.type) {
                "text" -> {
                    val paint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)
                    paint.textSize = DensityUtils.dpToPx(payload.textSize.toFloatOrNull() ?: 14f).toFloat()
                    paint.color = try {
                        Color.parseColor(payload.textColor)
                    } catch (e: RuntimeException) {
                        Color.WHITE
                    }
                    entity.setDynamicText(payload.value ?: "", paint, payload.key)
                }
                "image" -> {
                    val value = payload.value
                    if (!value.isNullOrEmpty() && File(value).isFile) {
                        BitmapFactory.decodeFile(value)?.let { entity.setDynamicImage(it, payload.key) }
                    }
                }
                "hidden" -> entity.setHidden(true, payload.key)
            }
        }
        return entity
    }

    fun createDynamicEntity(gift: NormalGift): SVGADynamicEntity = createDynamicEntity(gift.payloads)

    fun buildEffect(gift: NormalGift): SVGADynamicEntity = createDynamicEntity(gift.payloads)

    companion object {
        @JvmField
        val instance = AnimCache()

        val factory: AnimCache get() = instance

        fun load(key: String?): Observable<SVGAVideoEntity> = instance.loadSvga(key)

        fun loadSvga(key: String?): Observable<SVGAVideoEntity> = instance.loadSvga(key)

        fun loadSvgaFromFile(key: String?): Observable<SVGAVideoEntity> = instance.loadSvga(key)

        fun getAnimCache(key: String?): Observable<SVGAVideoEntity> = instance.loadSvga(key)

        fun get(key: String?): Observable<SVGAVideoEntity> = instance.loadSvga(key)

        fun getGift(key: String?): Observable<SVGAVideoEntity> = instance.loadSvga(key)

        fun getInfo(key: String?): Observable<SVGAVideoEntity> = instance.loadSvga(key)

        fun getFactory(key: String?): Observable<SVGAVideoEntity> = instance.loadSvga(key)

        /** Loads the key's SVGA (named so by callers that first checked it is ready). */
        fun isReady(key: String?): Observable<SVGAVideoEntity> = instance.loadSvga(key)

        fun createDynamicEntity(items: List<*>?): SVGADynamicEntity = instance.createDynamicEntity(items)

        fun createDynamicEntity(gift: NormalGift): SVGADynamicEntity = instance.createDynamicEntity(gift.payloads)

        fun createDataProvider(items: List<*>?): SVGADynamicEntity = instance.createDynamicEntity(items)

        fun buildPayloadEffect(payloads: List<*>?): SVGADynamicEntity = instance.createDynamicEntity(payloads)

        fun createPayloadEntity(payloads: List<*>?): SVGADynamicEntity = instance.createDynamicEntity(payloads)

        fun buildEffect(gift: NormalGift): SVGADynamicEntity = instance.createDynamicEntity(gift.payloads)

        fun createGiftDynamicEntity(gift: NormalGift): SVGADynamicEntity = instance.createDynamicEntity(gift.payloads)

        fun dynamicEntity(items: List<*>?): SVGADynamicEntity = instance.createDynamicEntity(items)

        fun dynamicEntity(gift: NormalGift): SVGADynamicEntity = instance.createDynamicEntity(gift.payloads)
    }
}
