package base.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.base.sheet.BaseDialogFragment

/**
 * A dialog fragment whose subclasses give only their content view; the container handed to
 * [onCreateContentView] is never null (a fresh FrameLayout stands in when the fragment has none).
 */
abstract class BaseDialog : BaseDialogFragment() {

    abstract fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup): View?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return onCreateContentView(inflater, container ?: FrameLayout(inflater.context))
    }
}
