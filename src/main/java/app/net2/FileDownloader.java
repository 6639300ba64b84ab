/*
 * Holds a download's URL, target path and listener, and builds an OkHttp Call for a plain GET in
 * its constructor without executing it. DownloadCallback reads filePath and listener when the
 * response arrives.
 */
package app.net2;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Request;

import app.network.api.HttpClients;

public class FileDownloader {
    public DownloadListener listener;
    public String url;
    public String filePath;
    public Call call;

    public FileDownloader(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
        Request.Builder b = new Request.Builder();
        // noStore keeps the downloaded response out of the HTTP cache.
        b.cacheControl(new CacheControl.Builder().noStore().build());
        b.url(url);
        b.get();
        this.call = HttpClients.client.newCall(b.build());
    }

    public interface DownloadListener {
        void onSuccess();

        void onStart();

        void onError(Throwable throwable);

        void onComplete();
    }
}
