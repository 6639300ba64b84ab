/*
 * Buffers setup report events and decides when to pass them on. An event without a parameter map
 * is recorded by name at once. Every other event is queued and then either flushed, to the
 * delegate or straight to StatFacade, or dropped.
 */
package app.webview.setup;

import android.util.Pair;
import android.webkit.ValueCallback;

import app.webview.sdk.core.event.ReportEvent;
import app.stat.api.StatFacade;
import app.webview.sdk.core.internal.util.DebugLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public final class QueuedValueCallback implements ValueCallback {
    public final SetupManager manager;
    public final ValueCallback delegate;
    public LinkedList<Pair<String, HashMap<String, String>>> pending;

    public QueuedValueCallback(SetupManager setupManager, ValueCallback valueCallback) {
        this.manager = setupManager;
        this.delegate = valueCallback;
        this.pending = new LinkedList();
    }

    @Override
    public final void onReceiveValue(Object obj) {
        ReportEvent reportEvent = (ReportEvent) obj;
        // A null map marks a name-only event, which bypasses the queue entirely.
        if (reportEvent.info.second == null) {
            StatFacade.recordName((String) reportEvent.info.first);
            return;
        }
        // Events are queued until a flush condition is met.
        this.pending.add(reportEvent.info);
        boolean clear = true;
        // A priority of 2 in the shared config flushes on every event. A "sdk_stp_exc" event or
        // enabled debug logging also forces a flush.
        boolean forceFlush = BaseSetup.config != null && BaseSetup.config.priority == 2;
        boolean discardQueued = BaseSetup.config != null && BaseSetup.config.priority != 2;
        if (((String) reportEvent.info.first).equals("sdk_stp_exc") || forceFlush || DebugLog.enabled) {
            Iterator it = this.pending.iterator();
            while (it.hasNext()) {
                Pair pair = (Pair) it.next();
                if (!"sdk_7z".equals(pair.first)) {
                    if (!"sdk_vrf_detail".equals(pair.first)) {
                        "sdk_vrf".equals(pair.first);
                    }
                }
                if (this.delegate == null) {
                    StatFacade.recordPair(pair);
                } else {
                    // The same ReportEvent object is reused for each queued pair, so the delegate
                    // sees its info overwritten on every call.
                    reportEvent.info = pair;
                    this.delegate.onReceiveValue(reportEvent);
                }
            }
            this.pending.clear();
            return;
        }
        // Without a flush, the queue is dropped if a config exists with a priority other than 2.
        // With no config, it keeps growing until a later flush sends everything.
        if (!discardQueued) {
            clear = false;
        }
        if (clear) {
            this.pending.clear();
        }
    }
}
