/*
 * Downloads a URL through RequestSender into the download directory under the given name. Progress
 * percent, the saved file or a failure go to an optional listener. The listener is read at each
 * callback, so one set after download starts still receives later events.
 */
package com.sydedor.commonschool.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.sydedor.commonschool.config.StoragePaths;
import com.sydedor.commonschool.net.RequestSender;
import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件下载到下载目录，并报告进度<p>
 */
public class FileDownloader {

    public interface OnDownloadListener {
        void onProgress(int percent);

        void onSuccess(File file);

        void onFailure();
    }

    /**
     * May be null; every callback checks it first.
     */
    private OnDownloadListener listener;

    public void download(RequestSender sender, Context context, String url, final String fileName) {
        sender.get(context, url, null, new AsyncHttpResponseHandler() {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // totalSize is 0 or negative when the length is unknown, so no percent is reported
                // and division by zero is avoided. The long product keeps bytesWritten*100 from
                // overflowing; 512 of 2048 bytes gives 25.
                if (listener != null && totalSize > 0) {
                    listener.onProgress((int) (bytesWritten * 100 / totalSize));
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                File file = new File(StoragePaths.downloadDir, fileName);
                // Creates any missing folders; an existing file with the same name is overwritten.
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(responseBody);
                } catch (IOException e) {
                    LogUtil.w("FileDownloader", "save failed: " + e);
                    // A write failure goes down the same path as a network error, and the listener
                    // never receives onSuccess.
                    onFailure(statusCode, headers, responseBody, e);
                    return;
                }
                if (listener != null) {
                    listener.onSuccess(file);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });
    }

    public void setDownloadListener(OnDownloadListener listener) {
        this.listener = listener;
    }
}
