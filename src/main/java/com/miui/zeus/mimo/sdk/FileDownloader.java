/*
 * Downloads a URL to a file path on one background thread and reports the outcome through a
 * DownloadCallback2. download drops a request when its URL is already pending or the path is
 * empty; otherwise it records the URL in pendingUrls and queues a DownloadTask. The task builds an
 * HttpRequest, executes it with a fixed timeout, streams the body into the file, and removes the
 * URL from pendingUrls before reporting success or failure. Because of this removal, the same URL
 * can be requested again once its task has finished.
 */
package com.miui.zeus.mimo.sdk;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载器
 */
public class FileDownloader extends BaseDownloader {
    public static final String tag = mimo_1011.s.s.s_2.d(new byte[]{}, "");

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Three times TimeUtils.MINUTE, passed to HttpClient.execute as the request timeout for every
     * download.
     */
    private static final int timeoutMillis = TimeUtils.MINUTE * 3;
    /**
     * One worker thread, so queued downloads run one at a time in the order they were submitted.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(1);
    /**
     * URLs that are queued or downloading. download writes it from the caller's thread and
     * DownloadTask removes entries on the worker thread, so a concurrent set is used.
     */
    private final Set<String> pendingUrls = new CopyOnWriteArraySet<>();

    public FileDownloader() {

    }

    @Override
    public void download(String url, String targetPath, @NonNull DownloadCallback2 callback) 
            {
        // When PatchProxy reports the call as supported, the method returns without running its
        // own body.
        if (PatchProxy.proxy(new Object[]{url, targetPath, callback}, this, changeQuickRedirect, false, 2375, new Class[]{String.class, String.class, DownloadCallback2.class}, Void.TYPE).isSupported) {
            return;
        }
        // A duplicate URL or an empty target path is dropped without invoking the callback.
        if (pendingUrls.contains(url) || TextUtils.isEmpty(targetPath)) {
            return;
        }
        pendingUrls.add(url);
        executor.execute(new DownloadTask(url, targetPath, callback));
    }

    /**
     * Runs one download on the executor thread and always reports its outcome through
     * notifySuccess or notifyFailure.
     */
    public class DownloadTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        private String url;
        private String path;
        @NonNull
        private DownloadCallback2 callback;
        /**
         * Taken when the task is created rather than when it runs, so the value handed to every
         * notify call includes time spent waiting in the executor queue.
         */
        private long startTime;

        public DownloadTask(String url, String path, @NonNull DownloadCallback2 callback) {
            this.url = url;
            this.path = path;
            this.callback = callback;
            startTime = System.currentTimeMillis();
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2376, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            HttpClient client = new HttpClient();

            Result<HttpRequest> requestResult = HttpRequest.create(url, callback.getRequestParams(), true);
            if (!requestResult.isSuccess()) {
                // The URL is removed before notifying, so a retry made from inside the callback is
                // not rejected by the duplicate check in download.
                pendingUrls.remove(url);
                notifyFailure(url, callback, startTime, requestResult.getError());
                return;
            }

            Result<HttpResponse> responseResult = client.execute(requestResult.getValue(), getTimeoutMillis());
            if (!responseResult.isSuccess()) {
                pendingUrls.remove(url);
                notifyFailure(url, callback, startTime, responseResult.getError());
                return;
            }

            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                inputStream = responseResult.getValue().getInputStream();
                // java.nio.file.Files is only available from Android O (API 26), so older versions
                // copy by hand.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    byte[] buffer = new byte[CommonUtils.BUFFER_SIZE];
                    int readLength;
                    fileOutputStream = new FileOutputStream(path);
                    // Each read asks for at most 8192 >> 3 = 1024 bytes, so only the first eighth
                    // of the buffer is ever filled. FileOutputStream truncates an existing file at
                    // the path.
                    while ((readLength = inputStream.read(buffer, 0, buffer.length >> 3)) != -1) {
                        fileOutputStream.write(buffer, 0, readLength);
                    }
                } else {
                    // REPLACE_EXISTING overwrites an existing file at the path. On this path
                    // fileOutputStream stays null.
                    Files.copy(inputStream, Paths.get(path), StandardCopyOption.REPLACE_EXISTING);
                }
                StreamUtils.closeQuietly(fileOutputStream);

                StreamUtils.closeQuietly(inputStream);
                // Removes the URL through the static accessor. This runs before the existence
                // check, so the URL is no longer pending by the time either outcome is reported.
                if (!getPendingUrls(FileDownloader.this).isEmpty()) {
                    getPendingUrls(FileDownloader.this).remove(url);
                }

                // Success is decided by whether the file exists after the copy, not by the number
                // of bytes written.
                if (FileUtils2.exists(path)) {
                    notifySuccess(url, callback, startTime);
                } else {
                    notifyFailure(url, callback, startTime, new DownloadError(DiagnosisStep.KEY_EXCEPTION_WHEN_DOWNLOAD_TO_FILE,
                            null,
                            new Throwable(mimo_1011.s.s.s_2.d(new byte[]{}, "") + path + mimo_1011.s.s.s_2.d(new byte[]{}, ""))));
                }
            } catch (Exception e) {
                // Any exception while opening or copying the streams closes both streams, frees
                // the URL and reports a download-to-file error wrapping the exception.
                StreamUtils.closeQuietly(fileOutputStream);
                StreamUtils.closeQuietly(inputStream);
                pendingUrls.remove(url);
                notifyFailure(url, callback, startTime, new DownloadError(DiagnosisStep.KEY_EXCEPTION_WHEN_DOWNLOAD_TO_FILE,
                        mimo_1011.s.s.s_2.d(new byte[]{}, ""), e));
            }

        }

    }

    public static int getTimeoutMillis() {
        return timeoutMillis;
    }

    public static Set getPendingUrls(FileDownloader downloader) {
        return downloader.pendingUrls;
    }
}
