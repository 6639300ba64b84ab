package app.upload.mix

import java.io.File
import v1.b.e0.j

class FilterExistingFiles: j<File> {

    /**
     * Entries that vanished between listing and copying are dropped, so copies are not attempted
     * on missing files.
     */
    override fun test(t: File): Boolean {
        return t.exists()
    }

}
