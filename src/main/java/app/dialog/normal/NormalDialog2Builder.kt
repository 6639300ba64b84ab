/*
 * Collects the text, images, payload list, render type and close-icon flag for a
 * LanLingNormalDialog2 in public mutable properties, then copies them into an arguments Bundle
 * when build is called. Callers set the properties first and then call build, and each build call
 * makes a new dialog with a fresh Bundle.
 */
package app.dialog.normal

import android.os.Bundle
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog2

class NormalDialog2Builder {

    var title: String = ""
    var title2: String = ""
    var subtitle: String = ""
    var content: String = ""
    var listPayloads = ArrayList<String>()
    var actionButtonImg: String = ""
    /**
     * Only this value is nullable, and a null is stored under its key as it is.
     */
    var actionButtonUrl: String? = null
    var backgroundImg: String = ""
    /**
     * Sent as "scale" unless the caller sets another render type.
     */
    var renderType: String = "scale"
    var needCloseIcon: Boolean = false

    fun build(): LanLingNormalDialog2 {
        val bundle = Bundle()
        bundle.putString("key_dialog_title", title)
        bundle.putString("key_dialog_title2", title2)
        bundle.putString("key_dialog_subtitle", subtitle)
        bundle.putString("key_dialog_content", content)
        bundle.putString("key_dialog_action_button_img", actionButtonImg)
        bundle.putString("key_dialog_action_button_url", actionButtonUrl)
        bundle.putString("key_dialog_background_img", backgroundImg)
        bundle.putString("key_dialog_render_type", renderType)
        bundle.putBoolean("key_dialog_need_close_icon", needCloseIcon)
        bundle.putStringArrayList("key_dialog_list_payloads", listPayloads)

        val dialog = LanLingNormalDialog2()
        dialog.arguments = bundle
        return dialog
    }

}
