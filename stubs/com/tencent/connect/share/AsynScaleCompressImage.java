// Stand-in for the Tencent QQ Open SDK (com.tencent.tauth, com.tencent.connect, com.tencent.open), which is not
// served: mobile QQ is never installed here, so no share reaches QQ; only what the repo's QQEntryActivity calls.
package com.tencent.connect.share;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.open.utils.AsynLoadImgBack;

/** Makes a local image ready to share; QQ takes it as it is, so it is passed on unchanged. */
public final class AsynScaleCompressImage {
    private AsynScaleCompressImage() {
    }

    /** Reports the task's result (message 0 with the path) to the callback on its looper. */
    public static class ResultHandler extends Handler {
        private final AsynLoadImgBack callback;

        public ResultHandler(Looper looper, AsynLoadImgBack callback) {
            super(looper);
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            callback.saved(msg.what, (String) msg.obj);
        }
    }

    public static class CompressTask implements Runnable {
        private final String path;
        private final Handler handler;

        public CompressTask(String path, Handler handler) {
            this.path = path;
            this.handler = handler;
        }

        @Override
        public void run() {
            handler.sendMessage(handler.obtainMessage(0, path));
        }
    }
}
