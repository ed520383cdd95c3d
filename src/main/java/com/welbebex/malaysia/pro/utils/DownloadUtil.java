/*
 * Downloads a URL into a file on OkHttp's background thread and reports progress, success or
 * failure through the listener given to each call. download builds the request and enqueues it;
 * the callback streams the body into a ".part" file beside the target and then renames it into
 * place. Every call made through the single instance shares one OkHttpClient.
 */
package com.welbebex.malaysia.pro.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file with OkHttp; the listener is called on OkHttp's thread, not the UI thread.
 */
public class DownloadUtil {

    private static final DownloadUtil instance = new DownloadUtil();

    /**
     * One client for all downloads, so they share its connection pool and dispatcher.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient();

    public static DownloadUtil getInstance() {
        return instance;
    }

    /**
     * Saves url as saveDir/fileName. The file appears only when the download is complete, so a
     * failed one leaves nothing behind.
     */
    public void download(String url, File saveDir, String fileName, final OnDownloadListener listener) {
        final File file = new File(saveDir, fileName);
        final File part = new File(saveDir, fileName + ".part");
        Request request;
        // Request.Builder rejects a malformed or non-http(s) URL by throwing; that failure is
        // reported at once on the caller's thread and nothing is enqueued.
        try {
            request = new Request.Builder().url(url).build();
        } catch (RuntimeException e) {
            listener.onDownloadFailed();
            return;
        }
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    // An HTTP error status such as 404 counts as a failure; try-with-resources
                    // still closes the body.
                    if (!response.isSuccessful() || body == null) {
                        listener.onDownloadFailed();
                        return;
                    }
                    // contentLength is -1 when the server sends no length; progress then stays 0
                    // and the listener hears 0 once.
                    long total = body.contentLength();
                    long done = 0;
                    int shown = -1;
                    byte[] buf = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                        int len;
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                            done += len;
                            // The percent is worked out in long before narrowing: 4,096 of 8,192
                            // bytes gives 50. It is reported only when the whole number changes,
                            // so there are at most 101 calls rather than one per 8 KB chunk.
                            int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            if (progress != shown) {
                                shown = progress;
                                listener.onDownloading(progress);
                            }
                        }
                    }
                    // Any earlier copy is deleted first so the rename can take its name.
                    if (file.exists()) {
                        file.delete();
                    }
                    if (!part.renameTo(file)) {
                        throw new IOException("cannot rename " + part);
                    }
                } catch (IOException e) {
                    // A read, write or rename failure deletes the partial file before reporting.
                    part.delete();
                    listener.onDownloadFailed();
                    return;
                }
                // Reached only after the body is closed and the rename has worked.
                listener.onDownloadSuccess();
            }
        });
    }

    public interface OnDownloadListener {

        void onDownloadSuccess();

        /**
         * Progress in percent.
         */
        void onDownloading(int progress);

        void onDownloadFailed();
    }
}
