package downloader;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import download.DownloadListener;
import record.RecordStore;

/**
 * Fetches a file over HTTP into a folder. A download that broke off resumes with a Range request
 * from the length that RecordStore kept for its url.
 */
public class ApkDownloader {
    private final RecordStore recordStore;
    private File apkFile;

    public ApkDownloader(Context context) {
        recordStore = new RecordStore(context);
    }

    public File getApkFile() {
        return apkFile;
    }

    /**
     * Reports the whole length, then the length already there (on a resume) and each chunk's byte
     * count as progress; onError(-1) when the connection fails.
     */
    public void download(String url, File dir, String fileName, DownloadListener listener) {
        // The download returns nothing; the file it writes is read back through getApkFile.
        dir.mkdirs();
        apkFile = new File(dir, fileName);
        // Resume from the smaller of the stored length and the file length. For example, record
        // 5000 and file 4096 gives a resume at 4096, because bytes past the file's end never
        // landed.
        int done = apkFile.exists() ? (int) Math.min(recordStore.getDownloadLength(url), apkFile.length()) : 0;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            if (done > 0) {
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int status = conn.getResponseCode();
            // Any status of 400 or above, like an IOException, ends with onError(-1).
            if (status >= 400) {
                listener.onError(-1);
                return;
            }
            // A server that ignores Range answers with the whole body rather than 206, so writing
            // restarts from byte 0.
            if (status != HttpURLConnection.HTTP_PARTIAL) {
                done = 0;
            }
            // A 206's content length covers only the rest: 4096 already present plus 6000 sent
            // reports 10096.
            listener.onTotalSize(done + conn.getContentLength());
            if (done > 0) {
                listener.onProgress(done);
            }
            try (InputStream in = conn.getInputStream(); RandomAccessFile out = new RandomAccessFile(apkFile, "rw")) {
                // Truncating to the resume point drops any stale tail, so the file ends exactly
                // where new data is appended.
                out.setLength(done);
                out.seek(done);
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // The record is written after each chunk reaches the file, so a break resumes
                    // at the last written chunk.
                    recordStore.saveDownloadLength(url, done);
                    listener.onProgress(n);
                }
            }
        } catch (IOException e) {
            listener.onError(-1);
        }
    }
}
