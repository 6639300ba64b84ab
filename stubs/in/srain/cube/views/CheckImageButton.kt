// Stand-in for cube-sdk's CheckImageButton, which cube-sdk 1.0.44 (the served version) lacks:
// an ImageButton that toggles a checked state on click (shown through the drawable's
// state_checked) and tells a listener when it changes.
package `in`.srain.cube.views

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import android.widget.ImageButton

open class CheckImageButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.imageButtonStyle
) : ImageButton(context, attrs, defStyleAttr), Checkable {

    interface OnCheckedChangeListener {
        fun onCheckedChanged(checkImageButton: CheckImageButton?, isChecked: Boolean)
    }

    private var checked = false
    private var broadcasting = false
    private var onCheckedChangeListener: OnCheckedChangeListener? = null

    override fun performClick(): Boolean {
        toggle()
        return super.performClick()
    }

    override fun isChecked(): Boolean = checked

    override fun setChecked(checked: Boolean) {
        if (this.checked == checked) return
        this.checked = checked
        refreshDrawableState()
        if (broadcasting) return
        broadcasting = true
        onCheckedChangeListener?.onCheckedChanged(this, checked)
        broadcasting = false
    }

    override fun toggle() {
        setChecked(!checked)
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        onCheckedChangeListener = listener
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        val state = super.onCreateDrawableState(extraSpace + 1)
        if (checked) mergeDrawableStates(state, intArrayOf(android.R.attr.state_checked))
        return state
    }
}
