package com.obvovik.media.matisse.internal.entity

import android.os.Parcel
import android.os.Parcelable
import com.obvovik.media.matisse.MimeType

/**
 * One picked file: its local path and MIME type.
 */
class SelectionItem(@JvmField val path: String?, @JvmField val mimeType: String?) : Parcelable {

    fun isImage(): Boolean = MimeType.isImage(mimeType)

    fun isVideo(): Boolean = MimeType.isVideo(mimeType)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(path)
        dest.writeString(mimeType)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SelectionItem> {
        override fun createFromParcel(source: Parcel): SelectionItem =
            SelectionItem(source.readString(), source.readString())

        override fun newArray(size: Int): Array<SelectionItem?> = arrayOfNulls(size)
    }
}
