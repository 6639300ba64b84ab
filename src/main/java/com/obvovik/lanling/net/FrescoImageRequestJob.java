package com.obvovik.lanling.net;

import android.net.Uri;
import android.os.SystemClock;

import c2.a0;
import c2.f_2;
import c2.z;

import com.birbit.android.jobqueue.Job;

import app.image.CancellableFetch;
import app.base.common.image.fetch.FetchCompletionCallback;
import app.image.FrescoNetworkFetcher;
import app.base.task.job.JobHolder;
import app.util.ViewUtils;
import f.i.a.a.j;
import f.i.a.a.m;
import f.i.a.a.o;
import f.p.j.p.n0;

/**
 * 以后台任务的方式执行图片网络请求
 */

public class FrescoImageRequestJob extends Job {
	public final FrescoNetworkFetcher.FetchState mFetchState;
	public final n0.a_2 mCallback;

	public FrescoImageRequestJob(m params,
	                             FrescoNetworkFetcher.FetchState state, n0.a_2 callback) {
		super(params);
		this.mFetchState = state;
		this.mCallback = callback;
	}

	public static void create(FrescoNetworkFetcher.FetchState state,
	                          n0.a_2 callback) {
		m params = new m(10);
		if (params.a != 2) {
			params.a = 1;
		}
		params.d = false;
		FrescoImageRequestJob job = new FrescoImageRequestJob(params, state, callback);
		// hand the job to the job manager's message queue
		j jobManager = JobHolder.getInstance().jobManager;
		f.i.a.a.w.j.a_2 message = jobManager.c.a(f.i.a.a.w.j.a_2.class);
		message.d = job;
		jobManager.b.a(message);
	}

	@Override
	public void onAdded() {

	}

	@Override
	public void onRun() throws Throwable {
		try {
			FrescoNetworkFetcher.FetchState mFetchState = this.mFetchState;
			n0.a_2 mCallback = this.mCallback;
			Uri uri = mFetchState.b.c().b;
			try {
				a0.a_2 builder = new a0.a_2();
				// Request-level cache settings are fixed here for every image fetch.
				builder.a(new c2.e(false, true, -1, -1, false, false, false, -1, -1, false, false, false, null, null));
				builder.b(uri.toString());
				builder.b();
				f.p.j.d.a_2 bytesRange = mFetchState.b.c().j;
				// A partial fetch sends its byte range as a Range header, formatted as
				// "bytes=start-end".
				if (bytesRange != null) {
					builder.a("Range",
							String.format(null, "bytes=%s-%s", new Object[]{f.p.j.d.a_2.a(bytesRange.a), f.p.j.d.a_2.a(bytesRange.b)}));
				}
				FrescoNetworkFetcher mNetworkFetcher = (FrescoNetworkFetcher) ViewUtils.networkFetcher;
				a0 request = builder.a();
				// Taken before the call starts so the completion callback can measure fetch
				// duration.
				long mFetchStart = SystemClock.elapsedRealtime();
				f_2 call = ((z) mNetworkFetcher.callFactory).a(request);
				// Registered before enqueueing so a cancel on the fetch state can reach the
				// in-flight call.
				mFetchState.b.a(new CancellableFetch(mNetworkFetcher, call));
				// The call runs asynchronously; the result reaches the callback through
				// FetchCompletionCallback, not through onRun's return.
				call.a(new FetchCompletionCallback(mNetworkFetcher, mFetchState, mCallback, mFetchStart));
			} catch (Exception e) {
				// Setup failures go to the callback so the image request fails instead of waiting
				// for a response.
				mCallback.a(e);
			}
		} catch (Exception e2) {
			// Anything escaping the inner handler is logged and rethrown to the job queue.
			e2.printStackTrace();
			throw e2;
		}
	}

	@Override
	public void onCancel(int cancelReason, Throwable throwable) {

	}

	@Override
	public o shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
		return null;
	}
}
