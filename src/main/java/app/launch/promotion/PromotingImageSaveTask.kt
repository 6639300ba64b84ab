/*
 * Runnable that saves the given JSON text as the promoting_image extra in user data, then reads
 * the stored entry back and builds a model from it.
 */
package app.launch.promotion

import app.ui.common.UserData
import `in`.srain.cube.request.JsonData

class PromotingImageSaveTask constructor(private val jsonText: String) : Runnable {

    override fun run() {
        UserData.getInstance().saveExtra("promoting_image", JsonData.create(jsonText))
        val localData = UserData.getInstance().getLocalData().get("promoting_image")
        // Creating the model prefetches its image
        PromotingImageModel(localData)
    }

}
