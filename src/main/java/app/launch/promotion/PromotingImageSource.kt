package app.launch.promotion

import app.ui.common.UserData
import v1.b.w
import v1.b.y

object PromotingImageSource : y<PromotingImageModel> {

    override fun a(emitter: w<PromotingImageModel>) {
        val localData = UserData.getInstance().getLocalData().get("promoting_image")
        // Reads only the locally saved copy; the model built here also starts prefetching its
        // image.
        emitter.onSuccess(PromotingImageModel(localData))
    }
}
