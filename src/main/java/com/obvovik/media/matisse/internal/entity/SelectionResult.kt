package com.obvovik.media.matisse.internal.entity

import android.os.Parcel
import android.os.Parcelable
import com.obvovik.media.matisse.MimeType

/**
 * What the picker hands back: the picked files in the order they were chosen.
 */
class SelectionResult(@JvmField val items: List<SelectionItem>) : Parcelable {

    /**
     * A result of one file. A null [mimeType] is taken from the path's extension, so a cropped
     * "x.jpg" still counts as an image.
     */
    constructor(path: String?, mimeType: String?) :
        this(listOf(SelectionItem(path, mimeType ?: MimeType.fromPath(path)?.mimeTypeName)))

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(items)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SelectionResult> {
        override fun createFromParcel(source: Parcel): SelectionResult {
            val items = ArrayList<SelectionItem>()
            source.readTypedList(items, SelectionItem.CREATOR)
            return SelectionResult(items)
        }

        override fun newArray(size: Int): Array<SelectionResult?> = arrayOfNulls(size)
    }
}
