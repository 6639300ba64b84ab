/*
 * Holds a file together with a size in two public, mutable fields.
 */
package app.storage;

import java.io.File;

public class CacheFile {
	public File file;
	public long size;
}
