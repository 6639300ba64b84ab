/*
 * Advances the VIP dialog's privilege pager by one page on each timer tick, wrapping from the last
 * page to the first: with 3 pages, page 2 goes to 0 and page 0 to 1.
 */
package app.member.privilege

import kotlinx.android.synthetic.main.privilege_opne_vip_dialog.*
import io.reactivex.Observer

class PagerAutoScroller(val dialog: OpenVipDialog) : Observer<Long> {

    /**
     * Stored so the dialog can dispose the timer when its view goes away.
     */
    override fun onSubscribe(disposable: io.reactivex.disposables.Disposable) {
        dialog.timerDisposable = disposable
    }

    override fun onNext(value: Long) {
        val itemCount = try {
            dialog.memberExplainAdapter.itemCount
        } catch (e: UninitializedPropertyAccessException) {
            // Ticks before the privilege adapter is set are skipped without moving the pager.
            return
        }
        val scrollIndex = dialog.open_vip_viewpager.currentItem
        val next = when {
            scrollIndex == itemCount - 1 -> 0
            else -> dialog.open_vip_viewpager.currentItem + 1
        }
        dialog.open_vip_viewpager.setCurrentItem(next)
    }

    override fun onError(e: Throwable) {
    }

    override fun onComplete() {
    }
}
