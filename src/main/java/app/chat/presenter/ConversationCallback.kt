/*
 * Runs the supplied task as cancellable work. When that work finishes, it hides the loading
 * indicator and closes the view if the condition supplier reports false.
 */
package app.chat.presenter

import app.threading.CancellableTask
import lib.base.core.callback.ConditionSupplier

internal class ConversationCallback<T : ChatMessagePresenter>(
	private val owner: T,
	private val onSuccessTask: Runnable,
	private val condition: ConditionSupplier<*>
) :
	CancellableTask() {

	override fun onFinished(success: Boolean) {
		owner.view.dismissLoading()
		// The condition must return a Boolean, or this cast fails.
		if (!(condition.get() as Boolean)) {
			owner.view.finish()
		}
	}

	override fun doWork() {
		onSuccessTask.run()
	}

}
