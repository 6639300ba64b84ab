package app.upload.mix

import app.util.ViewUtils
import io.reactivex.functions.Consumer
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

class FileCopyConsumer(private val task: MixDataUploader.ZipTask, private val destDir: File) : Consumer<File> {

    override fun accept(t: File) {
        val destFile = File(destDir, t.name)

        try {
            // Directories are recreated and walked recursively with a new consumer rooted at the
            // new folder.
            if (t.isDirectory) {
                if (destFile.mkdir()) {
                    ViewUtils.forEach(ViewUtils.filter(t.listFiles().toList(), FilterExistingFiles()), FileCopyConsumer(task, destFile))
                }
            } else {
                // An existing target is left unchanged; only newly created files receive content.
                if (destFile.createNewFile()) {
                    // The streams are closed on exit, also when read or write throws.
                    FileInputStream(t).use { fis ->
                        FileOutputStream(destFile).use { fos ->
                            val buffer = ByteArray(1024)
                            while (true) {
                                val len = fis.read(buffer)
                                if (0 < len) {
                                    fos.write(buffer, 0, len)
                                } else {
                                    break
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
