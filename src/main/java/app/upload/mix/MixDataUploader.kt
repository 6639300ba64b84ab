package app.upload.mix

import android.text.TextUtils
import app.permission.dialog.CollectionUtils
import app.av.call.agora.CallManager
import app.util.ViewUtils
import app.ui.common.UserSession
import app.upload.MediaUploadParam
import com.obvovik.lanling.util.upload.UploadCategory
import app.base.StringUtil
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.LinkedList

class MixDataUploader {

    // Copies the existing source directories into a job folder, zips it and uploads the archive.
    inner class ZipTask(val jobId: String) : Runnable {
        val copyDestDir: File = File(cacheDir, jobId)
        /**
         * The archive name is prefixed with the session user id, e.g. user 42 and job "a1" give
         * "42-a1.zip".
         */
        val zipFile: File = File(cacheDir, UserSession.getInstance().userId + "-" + jobId + ".zip")


        override fun run() {
            // mkdir returns false when the job folder already exists, so a repeated jobId copies
            // and uploads nothing.
            if (copyDestDir.mkdir()) {
                ViewUtils.filter(sourceDirs, FilterExistingFiles()).forEach { destFile: File ->
                    val destDir = File(copyDestDir, destFile.name)
                    try {
                        if (destFile.isDirectory) {
                            // Only the first two levels are copied inline; deeper levels go to
                            // FileCopyConsumer, which recurses.
                            if (destDir.mkdir()) {
                                ViewUtils.filter(destFile.listFiles().toList(), FilterExistingFiles()).forEach { dd ->
                                    val mixFile = File(destDir, dd.name)
                                    try {
                                        if (dd.isDirectory) {
                                            if (mixFile.mkdir()) {
                                                ViewUtils.forEach(ViewUtils.filter(dd.listFiles().toList(), FilterExistingFiles()), FileCopyConsumer(this, mixFile))
                                            }
                                        } else if (mixFile.createNewFile()) {
                                            val fis = FileInputStream(dd)
                                            val fos = FileOutputStream(mixFile)
                                            val buffer = ByteArray(1024)
                                            while (true) {
                                                var len = fis.read(buffer)
                                                if (len > 0) {
                                                    fos.write(buffer, 0, len)
                                                } else {
                                                    break
                                                }
                                            }
                                            fis.close()
                                            fos.close()
                                        }
                                    } catch (e: IOException) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        } else {
                            if (destDir.createNewFile()) {
                                val fis = FileInputStream(destFile)
                                val fos = FileOutputStream(destDir)
                                val buffer = ByteArray(1024)
                                while (true) {
                                    val len = fis.read(buffer)
                                    if (len > 0) {
                                        fos.write(buffer, 0, len)
                                    } else {
                                        break
                                    }
                                }
                                fis.close()
                                fos.close()
                            }
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
                // Counts only top-level entries; if every copy failed or every source was missing,
                // no zip is built or uploaded.
                val fileCount = copyDestDir.list().size
                if (fileCount != 0) {
                    CollectionUtils.zipDirectory(copyDestDir, zipFile)
                    // File.delete only removes an empty directory, so this fails when copyDestDir
                    // still holds the copied files and the folder stays in the cache.
                    copyDestDir.delete()
                    // An empty or missing archive has length 0, so nothing is sent.
                    if (zipFile.length() <= 0) {
                        return
                    }
                    var response = try {
                        MediaUploadParam(zipFile.absolutePath, UploadCategory.MIX_DATA, "MIX", "", 2).uploadBlocking()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // A failed upload yields a blank response, which the emptiness check
                        // treats the same as an empty reply.
                        StringUtil.blank()
                    } finally {
                        // The archive is deleted whether the upload returned or threw, so a failed
                        // upload is not retried from this file.
                        zipFile.delete()
                    }
                    if (TextUtils.isEmpty(response)) {
                        return
                    }
                }
            }
        }
    }

    companion object {
        val instance = MixDataUploader()
        val cacheDir: File
        val sourceDirs: MutableList<File> = LinkedList<File>()

        init {
            // The cache folder is resolved once when the companion is first used and created if
            // absent.
            val info = CollectionUtils.getDiskCacheDir(ViewUtils.getAppContext(), "mix_data_zips", 40960)
            cacheDir = info.file
            if (!cacheDir.exists()) {
                cacheDir.mkdirs()
            }
            // The call log cache directory is the only source registered here.
            sourceDirs.add(CallManager.mProxy.getLogCacheDir())
        }
    }
}
