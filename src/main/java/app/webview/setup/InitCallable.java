/*
 * Callable that passes the static SetupLog list to SetupHelper.check and returns null.
 */
package app.webview.setup;

import java.util.concurrent.Callable;

public final class InitCallable implements Callable<Object> {
	public final SetupTaskBase owner;

	public InitCallable(SetupTaskBase self) {
		owner = self;
	}

	@Override
	public final Object call() throws Exception {
		SetupHelper.check(SetupLog.sLogList);
		return null;
	}
}
