/*
 * Turns one byte into two lowercase hex digits, so -1 becomes "ff".
 */
package com.obvovik.base.utils.extensions

internal object HexByteFormatter : (Byte) -> CharSequence {
  override fun invoke(b: Byte): CharSequence = "%02x".format(b)
}
