/*
 * Reads the next chunk into the shared buffer and returns its byte count, or null at the end of
 * the stream.
 */
package com.obvovik.base.utils.extensions

import java.io.FileInputStream

internal class Md5ChunkReader(
  private val fis: FileInputStream, private val buffer: ByteArray
) : () -> Int? {
  override fun invoke() = fis.read(buffer).takeIf { it != -1 }
}
