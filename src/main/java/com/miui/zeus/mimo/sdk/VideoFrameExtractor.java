/*
 * Pulls a single Bitmap frame from a video file path or URL with Android's MediaMetadataRetriever
 * and wraps the outcome in a Result. Callers obtain an instance, set the source type and data
 * source through the chained setters, then call extractFrame. That call releases the retriever in
 * its finally block and nulls it, so each instance serves one extraction; a further call reaches a
 * null retriever and returns a failure Result. Result carries the frame or the exception, plus the
 * source type and the start time.
 */
package com.miui.zeus.mimo.sdk;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

import mimo_1011.strings.codec.StringDecoder;

public class VideoFrameExtractor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Source types choose how setDataSource is called; any other value skips setting a source.
     */
    public static final int SOURCE_PATH = 1;
    public static final int SOURCE_URL = 2;

    /**
     * Frame modes pick the first frame or the frame at the reported duration; any other value
     * leaves the frame null.
     */
    public static final int FRAME_START = 1;
    public static final int FRAME_AT_DURATION = 3;

    private int sourceType;
    private String dataSource;
    /**
     * Created in the constructor and released at the end of the first extractFrame call.
     */
    private MediaMetadataRetriever retriever;

    private VideoFrameExtractor() {
        retriever = new MediaMetadataRetriever();
    }

    public static VideoFrameExtractor obtain() {
        PatchProxyResult obj = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1917, new Class[0], VideoFrameExtractor.class);
        // Each call builds a new extractor with its own retriever unless a patch supplies the
        // result.
        return obj.isSupported ? (VideoFrameExtractor) obj.result : new VideoFrameExtractor();
    }

    public VideoFrameExtractor setSourceType(int sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    public VideoFrameExtractor setDataSource(String dataSource) {
        this.dataSource = dataSource;
        return this;
    }

    public Result<Bitmap> extractFrame(int frameMode) {
        PatchProxyResult obj = PatchProxy.proxy(new Object[]{frameMode}, this, changeQuickRedirect, false, 1918, new Class[]{Integer.TYPE}, Result.class);
        if (obj.isSupported) {
            return (Result) obj.result;
        }
        // Recorded before any work and stored as the Result's timestamp, so the Result holds when
        // extraction began, not when it ended.
        long startTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(dataSource)) {
            return Result.failure(new NullPointerException(
                    StringDecoder.decode(new byte[]{}, "")),
                    sourceType, startTime);
        }
        try {
            switch (sourceType) {
                case SOURCE_PATH:
                    retriever.setDataSource(dataSource);
                    break;
                case SOURCE_URL:
                    // The URL form passes an empty header map to the retriever.
                    retriever.setDataSource(dataSource, new HashMap<String, String>());
                    break;
            }

            Bitmap frame = null;
            switch (frameMode) {
                case FRAME_START:
                    // Time 0 with OPTION_CLOSEST asks for the frame nearest the start, not only a
                    // sync frame.
                    frame = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST);
                    break;
                case FRAME_AT_DURATION:
                    String durationStr =
                            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    // If the duration is missing or not numeric, parsing fails and the time stays
                    // 0, so the first frame is returned; a duration of "12000" ms becomes a
                    // request at 12,000,000 microseconds.
                    long duration = 0;
                    try {
                        duration = Long.parseLong(durationStr);
                    } catch (Exception ignored) {
                    }
                    // duration is in milliseconds, getFrameAtTime expects microseconds
                    frame = retriever.getFrameAtTime(duration * 1000,
                            MediaMetadataRetriever.OPTION_CLOSEST);
                    break;
            }

            // A frame mode other than the two constants still gets here with a null frame, and
            // that Result reports isSuccess as false.
            return Result.success(frame, sourceType, startTime);
        } catch (Exception e) {
            return Result.failure(e, sourceType, startTime);
        } finally {
            // Release errors are swallowed so they never replace the Result already being
            // returned.
            try {
                if (retriever != null) {
                    retriever.release();
                    retriever = null;
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceTypeAnnotation {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FrameModeAnnotation {
    }

    /**
     * Holds either a value or an exception, depending on which private constructor the factory
     * calls; the other field stays null.
     */
    public static class Result<T> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private T value;
        private Exception error;
        private final long timestamp;
        private int sourceType;

        public static <T> Result<T> success(T value, int sourceType, long startTime) {
            PatchProxyResult obj = PatchProxy.proxy(new Object[]{value, Integer.valueOf(sourceType), Long.valueOf(startTime)}, null, changeQuickRedirect, true, 1919, new Class[]{Object.class, Integer.TYPE, Long.TYPE}, Result.class);
            return obj.isSupported ? (Result) obj.result : new Result(value, sourceType, startTime);
        }

        private Result(T value, int sourceType, long timestamp) {
            this.value = value;
            this.sourceType = sourceType;
            this.timestamp = timestamp;
        }

        public static <T> Result<T> failure(Exception error, int sourceType, long startTime) {
            PatchProxyResult obj = PatchProxy.proxy(new Object[]{error, Integer.valueOf(sourceType), Long.valueOf(startTime)}, null, changeQuickRedirect, true, 1920, new Class[]{Exception.class, Integer.TYPE, Long.TYPE}, Result.class);
            return obj.isSupported ? (Result) obj.result : new Result(error, sourceType, startTime);
        }

        private Result(Exception error, int sourceType, long timestamp) {
            this.error = error;
            this.sourceType = sourceType;
            this.timestamp = timestamp;
        }

        public T getValue() {
            return value;
        }

        /**
         * Returns the exception's message, or null for a Result built by success.
         */
        public String getErrorMessage() {
            PatchProxyResult obj = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1921, new Class[0], String.class);
            return obj.isSupported ? (String) obj.result : error != null ? error.getMessage() : null;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public int getSourceType() {
            return sourceType;
        }

        /**
         * A success built with a null value counts as unsuccessful, as does every failure.
         */
        public boolean isSuccess() {
            return value != null && error == null;
        }
    }
}
