/*
 * Single source that builds a model from the stored promoting_image entry and emits it; building
 * the model also starts the image prefetch.
 */
package app.launch.promotion

import app.ui.common.UserData
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

object PromotingImageSource : SingleOnSubscribe<PromotingImageModel> {

    override fun subscribe(emitter: SingleEmitter<PromotingImageModel>) {
        val localData = UserData.getInstance().getLocalData().get("promoting_image")
        emitter.onSuccess(PromotingImageModel(localData))
    }
}
