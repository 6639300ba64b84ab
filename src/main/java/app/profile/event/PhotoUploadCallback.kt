package app.profile.event

import app.request.RequestCallback2
import app.util.ViewUtils
import com.obvovik.lanling.feature.profile.activity.UserProfileActivity

class PhotoUploadCallback(private val task: UserProfileActivity.PhotoUploadTask) : RequestCallback2<List<String>> {

    /**
     * Expects the result to be a List<String>; any other type throws ClassCastException. New
     * photos are appended, then uploadPhotos runs again.
     */
    override fun onSuccess(any: List<String>) {
        val photoList = any as List<String>
        val dataList = ViewUtils.mapList(photoList, UrlToPhotoMapper)
        task.profileActivity.adapter.items.addAll(dataList)
        task.profileActivity.adapter.notifyDataSetChanged()
        task.profileActivity.uploadPhotos()
    }

    override fun onError(throwable: Throwable?) {
        // On failure the progress dialog is closed and the error is only logged.
        task.profileActivity.dismissProgressDialog()
        throwable?.printStackTrace()
    }
}
