package app.upload.mix

import java.io.File
import io.reactivex.functions.Predicate

class FilterExistingFiles: Predicate<File> {

    /**
     * Entries that vanished between listing and copying are dropped, so copies are not attempted
     * on missing files.
     */
    override fun test(t: File): Boolean {
        return t.exists()
    }

}
