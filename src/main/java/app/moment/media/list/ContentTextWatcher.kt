/*
 * Copies each edit of the text field into publishData.text, and rebuilds the options menu only
 * when an edit starts at position 0.
 */
package app.moment.media.list

import app.base.ui.SimpleTextWatcher

class ContentTextWatcher(private val controller: PublishViewController) : SimpleTextWatcher() {
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (start == 0) {
            controller.activity.invalidateOptionsMenu()
        }
        controller.publishData.text = s.toString()
    }
}
