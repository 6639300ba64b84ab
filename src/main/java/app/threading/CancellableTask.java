package app.threading;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Task that can be cancelled and reports its end on the main thread.
 */
public abstract class CancellableTask implements Runnable {

	/**
	 * Android handler which delivers the finished event
	 * to {@link #onFinished(boolean)} on the main looper thread.
	 */
	public static ResultHandler mainHandler = new ResultHandler(Looper.getMainLooper());

	// Current state
	public AtomicInteger state = new AtomicInteger(TaskState.CREATED);

	// Current worker thread
	public Thread worker;

	public CancellableTask() {
	}

	/**
	 * A finished task cannot be cancelled, while a running one is interrupted and marked
	 * cancelled.
	 */
	public void cancel() {
		// If task already finished - it could not be cancelled (it's over!)
		if (state.get() >= TaskState.FINISHED) {
			return;
		}

		// If task is running
		if (state.get() == TaskState.RUNNING) {
			// The worker is set just after the state changes to RUNNING, so it may still be null
			// here and go uninterrupted.
			if (worker != null) {
				try {
					worker.interrupt();
				} catch (final Exception exception) {
					exception.printStackTrace();
				}
			}
		}

		// Even when cancelled, a running task still posts its finished message, which then reports
		// cancelled as true.
		state.set(TaskState.CANCELLED);
		onCancelled();
	}

	public boolean isCancelled() {
		return state.get() == TaskState.CANCELLED;
	}

	@Override
	public void run() {
		// If task is already started
		if (!state.compareAndSet(TaskState.CREATED, TaskState.RUNNING)) {
			return;
		}

		// Start worker
		worker = Thread.currentThread();
		// An exception from doWork skips the finished message, so onFinished is never called.
		doWork();

		// Send result to main thread
		mainHandler.obtainMessage(ResultHandler.MSG_FINISHED, this).sendToTarget();
	}

	public abstract void doWork();

	//
	// Task callbacks
	//

	/**
	 * Called when task is finished, this is published on looper thread.
	 */
	public abstract void onFinished(boolean cancelled);

	public void onCancelled() {
	}

	/**
	 * Android handler to send the onFinished event, within the looper thread.
	 */
	public static class ResultHandler extends Handler {

		static final int MSG_FINISHED = 1;

		public ResultHandler(Looper main) {
			super(main);
		}

		@Override
		public void handleMessage(Message msg) {
			final CancellableTask task = (CancellableTask) msg.obj;

			switch (msg.what) {
				case MSG_FINISHED:
					// The cancel flag is read before the state becomes FINISHED, since that
					// overwrites CANCELLED.
					final boolean cancelled = task.isCancelled();
					task.state.set(TaskState.FINISHED);
					task.onFinished(cancelled);
					break;
			}
		}
	}

	 /**
	  * Task state.
	  */
	 private static class TaskState {
	 	/**
	 	 * The states are ordered so that a check of at least FINISHED also covers CANCELLED.
	 	 */
	 	private static final int CREATED = 1;
	 	private static final int RUNNING = 2;
	 	private static final int FINISHED = 4;
	 	private static final int CANCELLED = 8;
	}
}
