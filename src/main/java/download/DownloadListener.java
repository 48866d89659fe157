/*
 * Callback contract a downloader uses to report total size, progress and errors.
 */
package download;

public interface DownloadListener {
    void onTotalSize(int total);
    void onProgress(int progress);
    void onError(int error);
}
