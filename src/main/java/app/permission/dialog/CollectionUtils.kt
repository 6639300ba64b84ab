package app.permission.dialog

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Environment
import android.os.Looper
import android.util.SparseArray
import androidx.core.app.NotificationManagerCompat
import app.storage.CacheFile
import io.reactivex.SingleEmitter
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.EOFException
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * The app's shared collection, file, time-format and system-check helpers. Every member is static
 * for Java callers.
 */
object CollectionUtils {

    /** Receives diagnostic messages of these helpers; set by the Application. */
    fun interface MessageCallback {
        fun onMessage(message: String)
    }

    @JvmField
    var callback: MessageCallback? = null

    private val httpClient by lazy { OkHttpClient() }

    // ---------------------------------------------------------------- lazy values

    /** Lazy without locking: for values only touched on one thread (views of a screen). */
    @JvmStatic
    fun <T> lazyFast(initializer: () -> T): Lazy<T> = kotlin.lazy(LazyThreadSafetyMode.NONE, initializer)

    /** Lazy created once even when several threads ask at the same time. */
    @JvmStatic
    fun <T> lazy(initializer: () -> T): Lazy<T> = kotlin.lazy(LazyThreadSafetyMode.SYNCHRONIZED, initializer)

    @JvmStatic
    fun <T> createLazy(initializer: () -> T): Lazy<T> = lazy(initializer)

    // ---------------------------------------------------------------- collections

    @JvmStatic
    fun isEmpty(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()

    @JvmStatic
    fun isNotEmpty(collection: Collection<*>?): Boolean = !isEmpty(collection)

    @JvmStatic
    fun <T> listOf(vararg items: T): List<T> = ArrayList(items.asList())

    @JvmName("listOfArray")
    @JvmStatic
    fun <T> listOf(items: Array<T>): List<T> = ArrayList(items.asList())

    @JvmStatic
    fun <T> toList(items: Array<T>?): List<T> = if (items == null) ArrayList() else ArrayList(items.asList())

    @JvmStatic
    fun <T> toList(items: Collection<T>?): List<T> = if (items == null) ArrayList() else ArrayList(items)

    @JvmStatic
    fun <T> toArrayList(vararg items: T): ArrayList<T> = ArrayList(items.asList())

    @JvmStatic
    fun <T> asArrayList(vararg items: T): ArrayList<T> = ArrayList(items.asList())

    @JvmStatic
    fun <T> asList(vararg items: T): List<T> = ArrayList(items.asList())

    @JvmStatic
    fun <T> newList(vararg items: T): MutableList<T> = ArrayList(items.asList())

    @JvmStatic
    fun <T> from(vararg items: T): List<T> = ArrayList(items.asList())

    @JvmStatic
    fun <T> singletonList(item: T): List<T> = ArrayList<T>(1).apply { add(item) }

    @JvmStatic
    fun <T> setOf(vararg items: T): Set<T> = LinkedHashSet(items.asList())

    @JvmStatic
    fun <T> toSet(items: Array<T>): Set<T> = LinkedHashSet(items.asList())

    /** The one string as a collection; empty when it is null or empty. */
    @JvmStatic
    fun toCollection(item: String?): Collection<String> = if (item.isNullOrEmpty()) ArrayList() else singletonList(item)

    @JvmStatic
    fun <T> copyList(list: Collection<T>?): MutableList<T> = if (list == null) ArrayList() else ArrayList(list)

    @JvmStatic
    fun <T, R> mapList(list: Collection<T>?, mapper: Function<in T, out R>): List<R> {
        val result = ArrayList<R>()
        if (list != null) for (item in list) result.add(mapper.apply(item))
        return result
    }

    @JvmStatic
    fun <T, R> convertList(list: Collection<T>?, mapper: Function<in T, out R>): List<R> = mapList(list, mapper)

    @JvmStatic
    fun <T, R> mapToSet(list: Collection<T>?, mapper: Function<in T, out R>): Set<R> = LinkedHashSet(mapList(list, mapper))

    @JvmStatic
    fun <T> filter(list: Collection<T>?, predicate: Predicate<in T>): List<T> {
        val result = ArrayList<T>()
        if (list != null) for (item in list) if (predicate.test(item)) result.add(item)
        return result
    }

    /** Maps each element, then keeps the mapped values the predicate accepts. */
    @JvmStatic
    fun <T, R> mapAndFilter(list: Collection<T>?, mapper: Function<in T, out R>, predicate: Predicate<in R>): List<R> =
        filter(mapList(list, mapper), predicate)

    /** Sorts in natural order; elements that are not Comparable make it throw ClassCastException. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun sort(list: MutableList<*>?) {
        if (list == null || list.size < 2) return
        java.util.Collections.sort(list as MutableList<Comparable<Any>>)
    }

    /** The map's value for key, first storing defaultValue when there is none. */
    @JvmStatic
    fun <K, V> getOrPut(map: MutableMap<K, V>, key: K, defaultValue: V): V {
        val existing = map[key]
        if (existing != null) return existing
        map[key] = defaultValue
        return defaultValue
    }

    @JvmStatic
    fun <K, V> compatSparseArray(map: MutableMap<K, V>, key: K, defaultValue: V): V = getOrPut(map, key, defaultValue)

    @JvmStatic
    fun <V> getOrPut(array: SparseArray<V>, key: Int, defaultValue: V): V {
        val existing = array.get(key)
        if (existing != null) return existing
        array.put(key, defaultValue)
        return defaultValue
    }

    // ---------------------------------------------------------------- checks

    @JvmStatic
    fun <T> checkNotNull(value: T?, message: String): T = value ?: throw NullPointerException(message)

    /** Throws when the value is a failed kotlin.Result (the failure stored in a continuation). */
    @JvmStatic
    fun checkResult(value: Any?) {
        if (value is Result<*>) value.getOrThrow()
    }

    /** Throws unless called on the main thread. */
    @JvmStatic
    fun checkThread() {
        check(Looper.myLooper() == Looper.getMainLooper()) { "must be called on the main thread" }
    }

    /** Throws when called on the main thread (for blocking work). */
    @JvmStatic
    fun checkNotMainThread() {
        check(Looper.myLooper() != Looper.getMainLooper()) { "must not be called on the main thread" }
    }

    // ---------------------------------------------------------------- system

    @JvmStatic
    fun isAppInstalled(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** True when some activity can handle the intent. */
    @JvmStatic
    fun canResolve(context: Context, intent: Intent?): Boolean =
        intent != null && intent.resolveActivity(context.packageManager) != null

    @JvmStatic
    fun hasIntent(context: Context, intent: Intent?): Boolean = canResolve(context, intent)

    @Suppress("DEPRECATION")
    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean {
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
        return cm.activeNetworkInfo?.isConnected == true
    }

    @JvmStatic
    fun isNotificationEnabled(context: Context): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()

    /**
     * Notifications are on for the app, the group (when the system has it) is not blocked, and
     * none of the channels is turned off. Before Android O only the app switch counts.
     */
    @JvmStatic
    fun isNotificationChannelEnabled(context: Context, groupId: String, channelIds: Array<String>): Boolean {
        if (!isNotificationEnabled(context)) return false
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return true
        val manager = context.getSystemService(NotificationManager::class.java) ?: return true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val group = manager.getNotificationChannelGroup(groupId)
            if (group != null && group.isBlocked) return false
        }
        for (id in channelIds) {
            val channel = manager.getNotificationChannel(id) ?: continue
            if (channel.importance == NotificationManager.IMPORTANCE_NONE) return false
        }
        return true
    }

    @JvmStatic
    fun areChannelsEnabled(context: Context, groupId: String, channelIds: Array<String>): Boolean =
        isNotificationChannelEnabled(context, groupId, channelIds)

    @JvmStatic
    fun isChannelsEnabled(context: Context, groupId: String, channelIds: Array<String>): Boolean =
        isNotificationChannelEnabled(context, groupId, channelIds)

    // ---------------------------------------------------------------- time text

    private fun two(value: Long): String = if (value < 10) "0$value" else value.toString()

    /** Milliseconds as m:ss under an hour ("05:07"), else as h:mm:ss. */
    @JvmStatic
    fun formatDuration(millis: Long): String {
        val totalSeconds = TimeUnit.MILLISECONDS.toSeconds(maxOf(0L, millis))
        if (totalSeconds >= 3600) return formatLongDuration(millis)
        return two(totalSeconds / 60) + ":" + two(totalSeconds % 60)
    }

    /** Milliseconds as hh:mm:ss ("01:02:03"). */
    @JvmStatic
    fun formatLongDuration(millis: Long): String {
        val totalSeconds = TimeUnit.MILLISECONDS.toSeconds(maxOf(0L, millis))
        return two(totalSeconds / 3600) + ":" + two(totalSeconds % 3600 / 60) + ":" + two(totalSeconds % 60)
    }

    /** Seconds as hh:mm:ss. */
    @JvmStatic
    fun formatDigitalText(seconds: Long): String = formatLongDuration(TimeUnit.SECONDS.toMillis(seconds))

    /** Seconds as mm:ss under an hour, else hh:mm:ss. */
    @JvmStatic
    fun formatShortDigitalText(seconds: Long): String = formatDuration(TimeUnit.SECONDS.toMillis(seconds))

    @JvmStatic
    fun formatRemainTime(seconds: Long): String = formatShortDigitalText(seconds)

    /** Seconds as words: "2天3小时", "3小时5分钟", "5分钟" or "40秒". */
    @JvmStatic
    fun formatDurationText(context: Context?, seconds: Long): String {
        val s = maxOf(0L, seconds)
        val days = s / 86400
        val hours = s % 86400 / 3600
        val minutes = s % 3600 / 60
        return when {
            days > 0 -> "${days}天${hours}小时"
            hours > 0 -> "${hours}小时${minutes}分钟"
            minutes > 0 -> "${minutes}分钟"
            else -> "${s}秒"
        }
    }

    /** A call's length in seconds as mm:ss (hh:mm:ss from an hour). */
    @JvmStatic
    fun getDurationText(seconds: Long): String = formatShortDigitalText(seconds)

    /** Time of day, HH:mm, in the device's zone. */
    @JvmStatic
    fun formatTime(millis: Long): String = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(millis))

    @JvmStatic
    fun formatDate(date: Date): String = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date)

    // ---------------------------------------------------------------- files and streams

    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: IOException) {
        } catch (e: RuntimeException) {
        }
    }

    /** Reads one line (up to '\n', a trailing '\r' dropped); throws EOFException at the end. */
    @Throws(IOException::class)
    @JvmStatic
    fun readLine(input: InputStream): String {
        val out = ByteArrayOutputStream(80)
        while (true) {
            val b = input.read()
            if (b == -1) throw EOFException()
            if (b == '\n'.code) break
            out.write(b)
        }
        val bytes = out.toByteArray()
        val length = if (bytes.isNotEmpty() && bytes[bytes.size - 1] == '\r'.code.toByte()) bytes.size - 1 else bytes.size
        return String(bytes, 0, length, Charsets.US_ASCII)
    }

    /** Deletes the file; throws when it exists and can't be deleted. */
    @Throws(IOException::class)
    @JvmStatic
    fun deleteFile(file: File) {
        if (file.exists() && !file.delete()) throw IOException("failed to delete $file")
    }

    /** Deletes the directory and everything in it. */
    @Throws(IOException::class)
    @JvmStatic
    fun deleteDirectory(dir: File) {
        val children = dir.listFiles() ?: throw IOException("not a readable directory: $dir")
        for (child in children) {
            if (child.isDirectory) deleteDirectory(child)
            deleteFile(child)
        }
        deleteFile(dir)
    }

    /** Total size in bytes of the files under the directory. */
    @JvmStatic
    fun getDirSize(dir: File?): Long {
        if (dir == null || !dir.exists()) return 0L
        if (dir.isFile) return dir.length()
        return dir.listFiles()?.sumOf { getDirSize(it) } ?: 0L
    }

    /** The app's files directory, on external storage when asked for and mounted. */
    @JvmStatic
    fun getExternalDir(context: Context, external: Boolean): File {
        if (external && Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            context.getExternalFilesDir(null)?.let { return it }
        }
        return context.filesDir
    }

    @JvmStatic
    fun getDirPath(context: Context, external: Boolean): String = getExternalDir(context, external).absolutePath

    /** A cache directory of that name (external cache when available), created if missing. */
    @JvmStatic
    fun getCacheDir(context: Context, name: String, size: Long): CacheFile {
        val root = context.externalCacheDir ?: context.cacheDir
        val dir = File(root, name)
        if (!dir.exists()) dir.mkdirs()
        return CacheFile().apply {
            file = dir
            this.size = size
        }
    }

    @JvmStatic
    fun getDiskCacheDir(context: Context, name: String, size: Long): CacheFile = getCacheDir(context, name, size)

    @JvmStatic
    fun createCacheFile(context: Context, name: String, size: Long): CacheFile = getCacheDir(context, name, size)

    @JvmStatic
    fun readAsset(context: Context, path: String): String =
        context.assets.open(path).use { input -> BufferedReader(InputStreamReader(input, Charsets.UTF_8)).readText() }

    @JvmStatic
    fun readText(context: Context, path: String): String = readAsset(context, path)

    private fun hex(bytes: ByteArray): String = bytes.joinToString("") { String.format("%02x", it) }

    /** MD5 of the text's UTF-8 bytes, lower-case hex. */
    @JvmStatic
    fun hash(text: String): String = hex(MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8)))

    /** MD5 of the file's bytes, lower-case hex; null when it can't be read. */
    @JvmStatic
    fun fileMd5(file: File?): String? {
        if (file == null || !file.isFile) return null
        return try {
            val digest = MessageDigest.getInstance("MD5")
            FileInputStream(file).use { input ->
                val buffer = ByteArray(8192)
                while (true) {
                    val n = input.read(buffer)
                    if (n < 0) break
                    digest.update(buffer, 0, n)
                }
            }
            hex(digest.digest())
        } catch (e: IOException) {
            null
        }
    }

    /** Zips the directory's files (paths relative to it) into zipFile. */
    @Throws(IOException::class)
    @JvmStatic
    fun zipDirectory(dir: File, zipFile: File) {
        ZipOutputStream(FileOutputStream(zipFile)).use { out ->
            dir.walkTopDown().filter { it.isFile }.forEach { file ->
                out.putNextEntry(ZipEntry(file.relativeTo(dir).path))
                FileInputStream(file).use { it.copyTo(out) }
                out.closeEntry()
            }
        }
    }

    /** zipDirectory that reports failure as false instead of throwing. */
    @JvmStatic
    fun zip(dir: File, zipFile: File): Boolean = try {
        zipDirectory(dir, zipFile)
        true
    } catch (e: IOException) {
        callback?.onMessage("zip failed: $e")
        false
    }

    /**
     * Downloads the url into the app's cache and hands the file to the emitter; failures go to
     * the emitter as errors.
     */
    @JvmStatic
    fun downloadFile(url: String, emitter: SingleEmitter<File>) {
        try {
            val response = httpClient.newCall(Request.Builder().url(url).build()).execute()
            response.use {
                val body = it.body
                if (!it.isSuccessful || body == null) throw IOException("download failed: ${it.code}")
                val context = app.util.ViewUtils.getAppContext()
                val dir = File(context.cacheDir, "downloads")
                if (!dir.exists()) dir.mkdirs()
                val file = File(dir, hash(url))
                FileOutputStream(file).use { out -> body.byteStream().copyTo(out) }
                emitter.onSuccess(file)
            }
        } catch (e: Exception) {
            emitter.tryOnError(e)
        }
    }

    @JvmStatic
    fun fetchFile(url: String, emitter: SingleEmitter<File>) = downloadFile(url, emitter)

    // ---------------------------------------------------------------- saving media to the gallery

    /**
     * Saves the image or video at url (a web address or a local path) into the shared Pictures
     * folder, off the main thread; the media scanner then indexes it and a toast tells the result.
     */
    @JvmStatic
    fun handleGranted(url: String, context: Context) {
        val appContext = context.applicationContext
        io.reactivex.Single.create<File> { emitter ->
            if (url.startsWith("http://") || url.startsWith("https://")) {
                downloadFile(url, emitter)
            } else {
                emitter.onSuccess(File(android.net.Uri.parse(url).path ?: url))
            }
        }.map { source ->
            val name = url.substringBefore('?').substringAfterLast('/')
            val extension = if (name.contains('.')) name.substringAfterLast('.') else "jpg"
            val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            if (!dir.exists()) dir.mkdirs()
            val target = File(dir, "lanling_${System.currentTimeMillis()}.$extension")
            FileInputStream(source).use { input -> FileOutputStream(target).use { output -> input.copyTo(output) } }
            target
        }.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ file ->
                appContext.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, android.net.Uri.fromFile(file)))
                app.core.ToastHelper.getInstance().showToast("保存成功 " + file.path, true)
            }, { error ->
                callback?.onMessage("save failed: $error")
                app.core.ToastHelper.getInstance().showToast("保存失败", true)
            })
    }

    /** The storage permission was refused: nothing is saved. */
    @JvmStatic
    fun handleDenied() {
        app.core.ToastHelper.getInstance().showToast("保存失败：没有存储权限", true)
    }

    /** The storage permission was refused for good: it can only be granted in the system settings. */
    @JvmStatic
    fun handleDoNotAskAgain(permission: String) {
        app.core.ToastHelper.getInstance().showToast("请在系统设置中允许存储权限后再保存", true)
    }
}
