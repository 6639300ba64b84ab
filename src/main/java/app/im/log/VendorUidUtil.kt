package app.im.log

import app.base.StringUtil

object VendorUidUtil {

    /**
     * Returns the part after the first "_" of a vendor cid,
     * e.g. "abc_123" gives "123"
     */
    @JvmStatic
    fun extractVendorUid(vendorCid: String): String {
        // Limit 2 splits only at the first "_", so "a_b_c" gives "b_c". Input with no "_" comes
        // back whole.
        val parts = StringUtil.blankIfNull(vendorCid)
            .split(Regex("_"), 2)
        return StringUtil.blankIfNull(parts.lastOrNull())
    }
}
