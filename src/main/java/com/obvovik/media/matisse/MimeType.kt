package com.obvovik.media.matisse

import android.content.ContentResolver
import android.net.Uri
import android.webkit.MimeTypeMap
import java.util.EnumSet
import java.util.Locale

/**
 * The media types the picker can offer: a MIME type name and the file extensions that carry it.
 */
enum class MimeType(val mimeTypeName: String, private val extensions: Set<String>) {
    JPEG("image/jpeg", setOf("jpg", "jpeg")),
    PNG("image/png", setOf("png")),
    GIF("image/gif", setOf("gif")),
    BMP("image/x-ms-bmp", setOf("bmp")),
    WEBP("image/webp", setOf("webp")),
    MPEG("video/mpeg", setOf("mpeg", "mpg")),
    MP4("video/mp4", setOf("mp4", "m4v")),
    QUICKTIME("video/quicktime", setOf("mov")),
    THREEGPP("video/3gpp", setOf("3gp", "3gpp")),
    THREEGPP2("video/3gpp2", setOf("3g2", "3gpp2")),
    MKV("video/x-matroska", setOf("mkv")),
    WEBM("video/webm", setOf("webm")),
    TS("video/mp2ts", setOf("ts")),
    AVI("video/avi", setOf("avi"));

    override fun toString(): String = mimeTypeName

    /**
     * True when [uri] is of this type: the resolver's type is compared first, then the extension
     * of the uri's path (for file uris and providers that give no type).
     */
    fun checkType(resolver: ContentResolver, uri: Uri?): Boolean {
        if (uri == null) return false
        val type = resolver.getType(uri)
        if (type != null) {
            return type == mimeTypeName || extensions.any { MimeTypeMap.getSingleton().getMimeTypeFromExtension(it) == type }
        }
        val extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
        val path = uri.path ?: return false
        val ext = if (extension.isNullOrEmpty()) path.substringAfterLast('.', "") else extension
        return extensions.contains(ext.lowercase(Locale.US))
    }

    companion object {
        @JvmStatic
        fun ofAll(): Set<MimeType> = EnumSet.allOf(MimeType::class.java)

        @JvmStatic
        fun ofImage(): Set<MimeType> = EnumSet.of(JPEG, PNG, GIF, BMP, WEBP)

        @JvmStatic
        fun ofVideo(): Set<MimeType> = EnumSet.of(MPEG, MP4, QUICKTIME, THREEGPP, THREEGPP2, MKV, WEBM, TS, AVI)

        @JvmStatic
        fun isImage(mimeType: String?): Boolean = mimeType?.startsWith("image") == true

        @JvmStatic
        fun isVideo(mimeType: String?): Boolean = mimeType?.startsWith("video") == true

        @JvmStatic
        fun isGif(mimeType: String?): Boolean = mimeType == GIF.mimeTypeName

        /** The type a file's extension stands for, or null when no known type has it. */
        @JvmStatic
        fun fromPath(path: String?): MimeType? {
            val ext = path?.substringAfterLast('.', "")?.lowercase(Locale.US) ?: return null
            return values().firstOrNull { it.extensions.contains(ext) }
        }
    }
}
