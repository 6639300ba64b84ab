/*
 * After a successful avatar upload, saves the remote URL on the register fragment, marks it
 * uploaded, stores it on the next button and refreshes that button.
 */
package app.register

import android.widget.Button
import com.obvovik.lanling.R
import app.upload.UploadCallback
import app.util.ViewUtils

class AvatarUploadCallback(private val mapper: AvatarUploadMapper) : UploadCallback() {
    override fun onSuccess(remoteUrl: String) {
        mapper.fragment.avatarUrl = remoteUrl
        mapper.fragment.avatarUploaded = true
        ViewUtils.putViewData(mapper.fragment.view?.findViewById<Button?>(R.id.next), 14, remoteUrl)
        mapper.fragment.updateNextButton()
    }

}
