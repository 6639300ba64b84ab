/*
 * Per-user online state, keyed by vendor, with a check of whether one vendor reports the user
 * online.
 */
package com.obvovik.base.model

class UserOnlineWarp(
    val uid: String,
    private var vendorStatuses: Map<VendorNameEnum, VendorStatus>
) {

    class VendorStatus(val onlineStatus: OnlineStatusEnum)

    enum class VendorNameEnum(val vendorName: String) {
        NIM("nim"),
        AGORA("agora"),
        NUAN("nuan");
    }

    enum class OnlineStatusEnum(val onlineStatus: String) {
        ONLINE("online"),
        OFFLINE("offline"),
        UNKNOWN("unknown");
    }

    public override fun toString(): String {
        return "UserOnlineWarp{" +
                "uid=" + uid +
                ", onlineStatus=\'" + vendorStatuses + '\'' +
                '}'
    }

    fun isOnline(vendorName: VendorNameEnum): Boolean {
        // A vendor missing from the map gives null and so false, and OFFLINE and UNKNOWN also give
        // false.
        return vendorStatuses[vendorName]?.onlineStatus === OnlineStatusEnum.ONLINE
    }

}
