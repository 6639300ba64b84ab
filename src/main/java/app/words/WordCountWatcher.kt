/*
 * Reports the text length to AddCommonWordsActivity after every change; a null text reports
 * nothing, leaving the last shown length in place.
 */
package app.words

import app.base.ui.SimpleTextWatcher
import com.obvovik.lanling.feature.words.AddCommonWordsActivity

class WordCountWatcher(val activity: AddCommonWordsActivity) : SimpleTextWatcher() {

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        s?.let {
            activity.updateLengthDesc(it.length)
        }
    }
}
