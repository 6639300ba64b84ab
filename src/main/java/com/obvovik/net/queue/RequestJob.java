/*
 * Wraps a SimpleRequest as a job-queue job. onRun executes the request synchronously and rethrows
 * any failure. shouldReRunOnThrowable always answers CANCEL, so a failed run is never retried and
 * goes on to onCancel, which stores FailData on the request and calls its fail callback.
 */
package com.obvovik.net.queue;

import android.os.Handler;
import android.os.Looper;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

import in.srain.cube.request.FailData;
import in.srain.cube.request.SimpleRequest;

public class RequestJob<T> extends Job {

    public static final String TAG = "RequestJob";

    public SimpleRequest<T, ?> mRequest;

    public RequestJob(Params params, SimpleRequest<T, ?> request) {
        super(params);
        mRequest = request;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        try {
            mRequest.requestSync();
        } catch (Exception e) {
            e.printStackTrace();
            // The exception is rethrown so the queue records the run as failed and asks
            // shouldReRunOnThrowable what to do.
            throw e;
        }
    }

    @Override
    public void onCancel(int cancelReason, Throwable throwable) {
        // A job cancelled on a thrown failure reports it to the request, on the main thread when
        // the request asks for it.
        if (throwable == null) {
            // A cancel that carries no throwable reports nothing to the request.
            return;
        }
        FailData failData = FailData.fromException(mRequest, throwable);
        mRequest.setFailData(failData);
        if (mRequest.isPostToMainThread()) {
            new Handler(Looper.getMainLooper()).post(() -> mRequest.onRequestFail(null, failData));
        } else {
            mRequest.onRequestFail(null, failData);
        }
    }

    @Override
    public RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        mRequest.isPostToMainThread();
        mRequest.getRequestData();
        // Every failure ends in cancellation, with no retry, whatever the run count.
        return RetryConstraint.CANCEL;
    }
}
