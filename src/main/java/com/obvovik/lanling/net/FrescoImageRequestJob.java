/*
 * Runs a Fresco image network fetch as a non-persistent background job that requires the network,
 * instead of starting it at once. create gives the job priority 10 and hands it to the shared
 * JobManager. onRun then builds an OkHttp GET for the image request's source URI and adds a
 * CancellableFetch to the fetch context. It then enqueues the call, whose result reaches Fresco's
 * callback through FetchCompletionCallback.
 */
package com.obvovik.lanling.net;

import android.net.Uri;
import android.os.SystemClock;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import com.birbit.android.jobqueue.Job;

import app.image.CancellableFetch;
import app.base.common.image.fetch.FetchCompletionCallback;
import app.image.FrescoNetworkFetcher;
import app.network.api.queue.RequestQueue;
import app.util.ViewUtils;
import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.facebook.imagepipeline.common.BytesRange;
import com.facebook.imagepipeline.producers.NetworkFetcher;

/**
 * 以后台任务的方式执行图片网络请求
 */

public class FrescoImageRequestJob extends Job {
	public final FrescoNetworkFetcher.FetchState mFetchState;
	public final NetworkFetcher.Callback mCallback;

	public FrescoImageRequestJob(Params params,
	                             FrescoNetworkFetcher.FetchState state, NetworkFetcher.Callback callback) {
		super(params);
		this.mFetchState = state;
		this.mCallback = callback;
	}

	public static void create(FrescoNetworkFetcher.FetchState state,
	                          NetworkFetcher.Callback callback) {
		Params params = new Params(10);
		params.requireNetwork();
		params.setPersistent(false);
		FrescoImageRequestJob job = new FrescoImageRequestJob(params, state, callback);
		// hand the job to the job manager's message queue
		JobManager jobManager = RequestQueue.getInstance().getJobManager();
		jobManager.addJobInBackground(job);
	}

	@Override
	public void onAdded() {

	}

	@Override
	public void onRun() throws Throwable {
		try {
			FrescoNetworkFetcher.FetchState mFetchState = this.mFetchState;
			NetworkFetcher.Callback mCallback = this.mCallback;
			Uri uri = mFetchState.getContext().getImageRequest().getSourceUri();
			try {
				Request.Builder builder = new Request.Builder();
				// noStore tells the HTTP cache not to store this response.
				builder.cacheControl(new CacheControl.Builder().noStore().build());
				builder.url(uri.toString());
				builder.get();
				BytesRange bytesRange = mFetchState.getContext().getImageRequest().getBytesRange();
				if (bytesRange != null) {
					// When the image request asks for part of the resource, its byte range becomes
					// an HTTP Range header, so only those bytes are requested.
					builder.addHeader("Range", bytesRange.toHttpRangeHeaderValue());
				}
				FrescoNetworkFetcher mNetworkFetcher = (FrescoNetworkFetcher) ViewUtils.networkFetcher;
				Request request = builder.build();
				// The start time is taken just before the call is created and is handed to the
				// completion callback together with the fetch state.
				long mFetchStart = SystemClock.elapsedRealtime();
				Call call = ((OkHttpClient) mNetworkFetcher.callFactory).newCall(request);
				mFetchState.getContext().addCallbacks(new CancellableFetch(mNetworkFetcher, call));
				call.enqueue(new FetchCompletionCallback(mNetworkFetcher, mFetchState, mCallback, mFetchStart));
			} catch (Exception e) {
				// Errors while building or starting the request are reported to Fresco's callback
				// instead of failing the job.
				mCallback.onFailure(e);
			}
		} catch (Exception e2) {
			e2.printStackTrace();
			// An exception while reading the source URI falls outside the inner try, so it is
			// logged and rethrown to the job queue.
			throw e2;
		}
	}

	@Override
	public void onCancel(int cancelReason, Throwable throwable) {

	}

	@Override
	public RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
		return null;
	}
}
