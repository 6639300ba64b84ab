/*
 * Shared holders for the platform path separator and a lazily cached directory.
 */
package app.privacy.storage;

import java.io.File;

public class StoragePaths {
    public static final String fileSeparator = File.separator;
    public static File storageDir = null;
}
