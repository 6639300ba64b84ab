package app.image;

import android.os.SystemClock;

import c2.z;

import com.obvovik.lanling.net.FrescoImageRequestJob;

import f.p.j.p.l;
import f.p.j.p.m0$a;
import f.p.j.p.n0;
import f.p.j.p.w0;
import f.p.j.p.y;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class FrescoNetworkFetcher extends f.p.j.p.c {
    public final c2.f_2.a_2 callFactory;
    public Executor executor;

    public FrescoNetworkFetcher(z client) {
        // The executor comes from the client's dispatcher, so cancellations run on the same pool
        // as the calls.
        ExecutorService executorService = client.a.b();
        callFactory = client;
        executor = executorService;
    }

    @Override
    public y a(l consumer, w0 context) {
        return new FetchState(consumer, context);
    }

    @Override
    public void a(y state, n0.a_2 callback) {
        FetchState fetchState = (FetchState) state;
        // The enqueue time is set here; the elapsed-time clock keeps the differences below
        // independent of wall-clock changes.
        fetchState.enqueueTime = SystemClock.elapsedRealtime();
        FrescoImageRequestJob.create(fetchState, callback);
    }

    @Override
    public Map b(y state, int byteSize) {
        FetchState fetchState = (FetchState) state;
        // Four entries are put, so the map is sized to 4.
        Map<String, String> extraMap = new HashMap<>(4);
        // Times come from elapsedRealtime in milliseconds; a start of 1000, fetch start of 1200
        // and end of 1700 give queue 200, fetch 500 and total 700.
        extraMap.put("queue_time", Long.toString(fetchState.fetchStartTime - fetchState.enqueueTime));
        extraMap.put("fetch_time", Long.toString(fetchState.fetchEndTime - fetchState.fetchStartTime));
        extraMap.put("total_time", Long.toString(fetchState.fetchEndTime - fetchState.enqueueTime));
        extraMap.put("image_size", Integer.toString(byteSize));
        return extraMap;
    }

    @Override
    public void a(y state, int byteSize) {
        ((FetchState) state).fetchEndTime = SystemClock.elapsedRealtime();
    }

    public static class FetchState extends y {
        public long enqueueTime;
        public long fetchEndTime;
        public long fetchStartTime;

        public FetchState(l<f.p.j.j.e> consumer, w0 context) {
            super(consumer, context);
        }
    }

    // Reports a cancellation when the call was canceled, otherwise the failure.
    public static void handleException(FrescoNetworkFetcher fetcher, c2.f_2 call, Exception e, n0.a_2 callback) {
        if (call.isCanceled()) {
            ((m0$a) callback).a();
        } else {
            ((m0$a) callback).a(e);
        }
    }
}
