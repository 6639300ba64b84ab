package com.obvovik.net.queue;

import com.birbit.android.jobqueue.Job;

import f.i.a.a.m;
import f.i.a.a.o;

import m1.a.a.h.d;

public class RequestJob<T> extends Job {

    public static final String TAG = "RequestJob";

    public d<T, ?> mRequest;

    public RequestJob(m params, d<T, ?> request) {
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
            throw e;
        }
    }

    @Override
    public void onCancel(int cancelReason, Throwable throwable) {
        mRequest.isPostToMainThread();
        mRequest.getRequestData();
    }

    @Override
    public o shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        mRequest.isPostToMainThread();
        mRequest.getRequestData();
        // Every failure returns the same o.d value whatever the throwable or run count, so
        // runCount and maxRunCount do not change the outcome.
        return o.d;
    }
}
