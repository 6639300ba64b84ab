/*
 * First registration step: the user picks one label in each of three steps, purpose, area and way,
 * taken from data. A row tap sends a request through LabelItemClickListener. Its reply reaches
 * LabelEventHandler, which advances labelType and either calls refreshLabels or hands over to the
 * pair dialog.
 */
package app.sollatix.choice

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.sollatix.choice2.ChoiceConfig
import app.sollatix.choice2.ChoiceItem
import app.sollatix.choice2.LabelViewHolder
import app.base.sheet.BaseDialogFragment
import com.obvovik.base.event.AppEventBus
import com.bellenor.coudui.R
import kotlinx.android.synthetic.main.dialog_user_label_choice.*

class UserLabelChoiceDialog: BaseDialogFragment() {
    // Current step; LabelEventHandler sets it to the empty string after way, and for that value
    // labelsForType gives null.
    var labelType = "purpose"
    val adapter = app.list.ListAdapter2<ChoiceItem>()
    val labelTitles =
            mapOf(Pair("purpose", "我想要... ..."), Pair("area", "我期望的地区"), Pair("way", "我喜欢的聊天形式"))
    // An identity object that marks this dialog's requests, so its handler can ignore replies to
    // other dialogs.
    val requestTag = Any()
    // Must be assigned before show, because onViewReady calls refreshLabels, which reads it.
    lateinit var data: ChoiceConfig

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        dialog?.run {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            // With the two flags above, back and outside taps do not close the dialog, so it ends
            // only when the steps finish.
            setOnKeyListener(BackKeyListener)
        }
        labelList.adapter = adapter
        adapter.registerViewHolder(0, null, LabelViewHolder::class.java, 4)
        adapter.setOnItemClickListener(LabelItemClickListener(this))
        refreshLabels()

        AppEventBus.bindContainerAndHandler(this, LabelEventHandler(this))
    }

    fun labelsForType(): List<ChoiceItem>? {
        return when (labelType) {
            "purpose" -> data.purposeList
            "area" -> data.areaList
            "way" -> data.wayList
            else -> null
        }
    }

    fun refreshLabels() {
        tvTitle.text = labelTitles[labelType]
        adapter.setItems(labelsForType())
        adapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_user_label_choice, container, false)
    }

    internal object BackKeyListener : DialogInterface.OnKeyListener {
        override fun onKey(di: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            // Returns true only for back, which consumes it; other keys fall through to default
            // handling.
            return keyCode == KeyEvent.KEYCODE_BACK
        }
    }
}
