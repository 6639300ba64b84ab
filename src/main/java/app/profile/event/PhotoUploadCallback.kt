/*
 * Receives the uploaded photo URLs, appends them to the activity's adapter as UrlImageItem
 * entries, redraws the list, then calls the activity's uploadPhotos. On error it only dismisses
 * the progress dialog and prints the stack trace.
 */
package app.profile.event

import app.request.RequestCallback2
import app.util.ViewUtils
import com.obvovik.lanling.feature.profile.activity.UserProfileActivity

class PhotoUploadCallback(private val activity: UserProfileActivity) : RequestCallback2<List<String>> {

    override fun onSuccess(any: List<String>) {
        val photoList = any as List<String>
        val dataList = ViewUtils.mapList(photoList, UrlToPhotoMapper)
        activity.adapter.items.addAll(dataList)
        activity.adapter.notifyDataSetChanged()
        activity.uploadPhotos()
    }

    override fun onError(throwable: Throwable?) {
        activity.dismissProgressDialog()
        throwable?.printStackTrace()
    }
}
