/*
 * Answers one proxied HTTP request on a socket. It writes header lines built from the request
 * range and from what is known of the source, then streams the body either through the cache or
 * straight from the source. writeResponse picks the path: the cache is used unless cancel() has
 * been called or a partial request starts more than 2 MB past the bytes cached so far. Cache
 * progress goes to an optional listener through onBytesCached.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.xiaomi.ad.videocache.ProxyCacheException;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Locale;

import mimo.strings.codec.StringCodec;

public class ProxyResponder extends ResponderBase {

    private static final int RANGE_CACHE_THRESHOLD = 2 * 1024 * 1024;
    private boolean stopped = false;
    private final FileCache cache;
    private final ProxySource source;
    private CacheListener2 listener;

    public ProxyResponder(ProxySource source, FileCache cache) {
        super(source, cache);
        this.cache = cache;
        this.source = source;
    }

    private String format(String pattern, Object... args) {
        return String.format(Locale.US, pattern, args);
    }

    private String buildResponseHeaders(HttpRequest request)
            throws IOException, ProxyCacheException {
        String mime = this.source.getMime();
        boolean mimeKnown = !TextUtils.isEmpty(mime);
        // Once the cache is complete its own length is used; otherwise the source length is used,
        // and a negative value is treated as unknown.
        long length = this.cache.isCompleted() ? this.cache.length() : this.source.length();
        boolean lengthKnown = length >= 0L;
        // Example: a length of 1000 and a range offset of 200 give a content length of 800 and a
        // range header built from 200, 999 and 1000.
        long contentLength = request.partial ? length - request.rangeOffset : length;
        boolean addRange = lengthKnown && request.partial;


        // The first line depends on whether the request is partial. Length, range and MIME parts
        // are each appended only when their value is known.
        StringBuilder builder = new StringBuilder().append(request.partial ? StringCodec.decode(new byte[]{}, "") :
                StringCodec.decode(new byte[]{}, "")).append(StringCodec.decode(new byte[]{}, ""));
        builder.append(lengthKnown ? format(StringCodec.decode(new byte[]{}, ""), contentLength) : "")
                .append(addRange ? format(StringCodec.decode(new byte[]{}, ""), request.rangeOffset, length - 1L,
                        length)
                        : "")
                .append(mimeKnown ? format(StringCodec.decode(new byte[]{}, ""), mime)
                        : "").append("\n");
        //  header追加空行使另一端知道headers在此结束
        return builder.toString();
    }

    public void cancel() {
        this.stopped = true;
    }


    private boolean shouldCacheResponse(HttpRequest request) throws ProxyCacheException {
        long sourceLength = this.source.length();
        boolean sourceLengthKnown = sourceLength > 0L;
        long cacheLength = this.cache.length();
        // Example: with 1 MB cached the reach is 3 MB (3145728 bytes), so a range request at
        // offset 4 MB is out of reach and is served from the source.
        long cacheAvailable = sourceLengthKnown ? cacheLength + 2 * 1024 * 1024 : 0L;
        boolean requestOutOfCache = sourceLengthKnown && request.partial && cacheAvailable < request.rangeOffset;
        // A source length of zero or less always selects the cache path.
        return !sourceLengthKnown || !requestOutOfCache;
    }

    @Override
    public void onBytesCached(int forLength) {
        CacheListener2 cacheListener = this.listener;
        if (cacheListener != null) {
            // The file, the URL and the byte count are passed on unchanged; with no listener set,
            // progress is dropped.
            cacheListener.onCacheProgress(this.cache.file, this.source.getUrl(), forLength);
        }
    }

    public void writeResponse(HttpRequest request, Socket socket) throws IOException, ProxyCacheException {
        OutputStream out = new BufferedOutputStream(socket.getOutputStream());
        String headers = buildResponseHeaders(request);
        out.write(headers.getBytes(StringCodec.decode(new byte[]{}, "")));
        long offset = request.rangeOffset;
        // stopped is checked only here, before streaming begins; cancelling later does not
        // interrupt a transfer already under way.
        if (!stopped && shouldCacheResponse(request)) {
            // This tells the base class whether the response goes through the cache before any
            // body bytes are read.
            setBypassCache(false);
            writeFromCache(out, offset);
        } else {
            setBypassCache(true);
            writeFromSource(out, offset);
        }
    }


    private void writeFromSource(OutputStream out, long offset) throws ProxyCacheException {
        // This works on a new ProxySource built from the shared one and closes it in finally,
        // together with the output stream.
        ProxySource source = new ProxySource(this.source);
        try {
            // the offset is narrowed to int before opening the source
            source.open((int) offset);
            byte[] buffer = new byte[CommonUtils.BUFFER_SIZE];
            int readBytes;
            while ((readBytes = source.read(buffer)) != -1) {
                out.write(buffer, 0, readBytes);
            }
            out.flush();
        } catch (IOException e) {
            // IO errors are printed and swallowed, so only ProxyCacheException reaches the caller.
            e.printStackTrace();
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            source.close();
        }

    }


    public void setListener(CacheListener2 listener) {
        this.listener = listener;
    }

    private void writeFromCache(OutputStream out, long writeOffset) throws ProxyCacheException {
        byte[] buffer = new byte[CommonUtils.BUFFER_SIZE];
        try {
            int readBytes;
            // Reads go through the base-class read at a moving offset. The loop stops at end of
            // data or once the base-class closed flag is set.
            while ((readBytes = read(buffer, writeOffset, buffer.length)) != -1
                    && !closed) {
                out.write(buffer, 0, readBytes);
                writeOffset += readBytes;
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing this stream also closes the socket it wraps, so the response ends
                // whichever way the loop exits.
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
}
