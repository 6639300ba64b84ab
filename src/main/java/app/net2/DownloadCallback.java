/*
 * Writes a downloaded response body to the FileDownloader's filePath, replacing any existing file,
 * and reports progress to its listener. For a received response the listener sees onStart, then
 * onSuccess or onError, then onComplete. A failed call gets only onError.
 */
package app.net2;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import java.io.File;
import java.io.IOException;

public class DownloadCallback implements Callback {
    public final FileDownloader downloader;

    public DownloadCallback(FileDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (downloader.listener != null) {
            downloader.listener.onError(e);
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        if(downloader.listener !=null){
            downloader.listener.onStart();
        }
        try {
            // Any throwable from here on, such as a failed write, goes to onError instead of
            // escaping the callback.
            ResponseBody responseBody = response.body();
            BufferedSource source = responseBody.source();
            File file = new File(downloader.filePath);
            if(file.exists()){
                file.delete();
            }
            if(!file.getParentFile().exists()){
                file.getParentFile().mkdirs();
            }
            file.createNewFile();
            try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                source.readAll(sink);
                sink.flush();
            }
            source.close();
            if(downloader.listener !=null){
                downloader.listener.onSuccess();
            }
        } catch (Throwable throwable) {
            if(downloader.listener !=null){
                downloader.listener.onError(throwable);
            }
        }finally {
            // onComplete and response.close run whether the write succeeded or failed, so the
            // connection is released either way.
            if(downloader.listener !=null){
                downloader.listener.onComplete();
            }
            response.close();
        }
    }
}
