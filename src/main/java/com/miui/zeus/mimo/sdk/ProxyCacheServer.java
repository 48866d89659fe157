/*
 * Runs a local HTTP proxy for media URLs. A background thread accepts connections on a server
 * socket bound to a port the OS chooses. Each socket goes to an 8-thread pool, which parses the
 * request, answers pings and otherwise forwards the request to the ResourceSession kept for that
 * decoded URL. Sessions live in a map keyed by URL, and creation and bulk operations share one
 * lock so each URL gets a single session. resolveProxyUrl returns a cached file URI, a proxy URL
 * on this server when a ping succeeds, or the original URL. The constructor blocks until the
 * accept thread has started, and shutdown closes sessions, releases the file name strategy and
 * stops the accept loop.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mimo_1011.strings.codec.StringDecoder;

public class ProxyCacheServer {


    private static final String localHost=StringDecoder.decode(new byte[]{}, "");

    private final ProxyConfig config;
    private final int port;
    private final Thread serverThread;
    private final ServerSocket serverSocket;
    private final Object lock = new Object();
    /**
     * Handles each accepted socket; with 8 threads, at most 8 requests run at once and further
     * ones wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(8);
    /**
     * Keyed by the URL-decoded request URI or by the URL callers pass in; writes go through lock
     * so that check-then-put stays atomic.
     */
    private final Map<String, ResourceSession> sessions = new ConcurrentHashMap();
    private final PingClient pingClient;

    public static final class ProxyCacheServerBuilder {
        /**
         * Default limit given to MaxSizeCachePolicy: 536870912 = 512 × 1024 × 1024.
         */
        private static final long DEFAULT_CACHE_SIZE = 536870912L;
        private FileNameStrategy nameStrategy;
        private File cacheDirectory;
        private CacheListener diskCache;
        private FileNameProvider headerInjector;
        private SourceInfoStorage sourceInfoStorage;

        /**
         * Every setting starts with a default, so build works without calling any setter.
         */
        public ProxyCacheServerBuilder(Context context) {
            this.nameStrategy = FileNameStrategies.create(context);
            this.cacheDirectory = SdkDirUtils.getDefaultDir(context);
            this.diskCache = new MaxSizeCachePolicy(DEFAULT_CACHE_SIZE);
            this.headerInjector = new FileNameResolver();
            this.sourceInfoStorage = new DefaultSourceInfoStorage();
        }

        public static ProxyConfig buildConfig(ProxyCacheServerBuilder builder) {
            return builder.createConfig();
        }

        private ProxyConfig createConfig() {
            return new ProxyConfig(this.cacheDirectory, this.headerInjector, this.diskCache, this.nameStrategy, this.sourceInfoStorage);
        }

        public ProxyCacheServer build() {
            return new ProxyCacheServer(createConfig());
        }

        public ProxyCacheServerBuilder setCacheDirectory(File file) {
            // Setters reject null through Checks.checkNotNull and return the builder for chaining.
            this.cacheDirectory = Checks.checkNotNull(file);
            return this;
        }

        public ProxyCacheServerBuilder setDiskCache(CacheListener cache) {
            this.diskCache = Checks.checkNotNull(cache);
            return this;
        }

        public ProxyCacheServerBuilder setHeaderInjector(FileNameProvider provider) {
            this.headerInjector = Checks.checkNotNull(provider);
            return this;
        }

        public ProxyCacheServerBuilder setSourceInfoStorage(SourceInfoStorage storage) {
            this.sourceInfoStorage = Checks.checkNotNull(storage);
            return this;
        }

        /**
         * setDiskCacheCount, setDiskCacheSize and setDiskCache each replace diskCache, so
         * whichever is called last wins.
         */
        public ProxyCacheServerBuilder setDiskCacheCount(int count) {
            this.diskCache = new CountDiskCache(count);
            return this;
        }

        public ProxyCacheServerBuilder setDiskCacheSize(long maxSize) {
            this.diskCache = new MaxSizeCachePolicy(maxSize);
            return this;
        }
    }

    public static void acceptConnectionsStatic(ProxyCacheServer proxyCacheServer) {
        proxyCacheServer.acceptConnections();
    }

    public ProxyCacheServer(Context context) {
        this(ProxyCacheServerBuilder.buildConfig(new ProxyCacheServerBuilder(context)));
    }

    private ProxyCacheServer(ProxyConfig proxyConfig) {
        this.config = Checks.checkNotNull(proxyConfig);
        try {
            InetAddress byName = InetAddress.getByName(StringDecoder.decode(new byte[]{}, ""));
            // Port 0 lets the OS pick a free port, which is read back into port; the backlog
            // allows 8 pending connections.
            ServerSocket serverSocket = new ServerSocket(0, 8, byName);
            this.serverSocket = serverSocket;
            this.port = serverSocket.getLocalPort();
            ProxyRegistry.register(StringDecoder.decode(new byte[]{}, ""), this.port);
            // The latch holds the constructor until ServerStartTask is running. Connections made
            // before that thread reaches accept wait in the backlog, since the socket is already
            // bound.
            CountDownLatch countDownLatch = new CountDownLatch(1);
            Thread thread = new Thread(new ServerStartTask(countDownLatch));
            this.serverThread = thread;
            thread.start();
            countDownLatch.await();
            this.pingClient = new PingClient(StringDecoder.decode(new byte[]{}, ""), this.port);
        } catch (IOException | InterruptedException e) {
            // On failure the pool is shut down and the error is rethrown unchecked, so no
            // half-built server is returned.
            this.executor.shutdown();
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, ""), e);
        }
    }

    private void acceptConnections() {
        try {
            // Runs until the thread is interrupted or accept throws. Closing serverSocket in
            // shutdown makes a blocked accept throw, which ends the loop silently.
            while (!Thread.currentThread().isInterrupted()) {
                Socket accept = this.serverSocket.accept();
                this.executor.submit(new SocketProcessor(accept));
            }
        } catch (Exception ignored) {
        }
    }

    public final class ServerStartTask implements Runnable {
        private final CountDownLatch latch;

        @Override
        public void run() {
            // Counted down before the loop starts, because acceptConnections does not return while
            // the server runs.
            this.latch.countDown();
            ProxyCacheServer.this.acceptConnections();
        }

        public ServerStartTask(CountDownLatch countDownLatch) {
            this.latch = countDownLatch;
        }
    }

    private void processSocket(Socket socket) {
        try {
            HttpRequest request = HttpRequest.read(socket.getInputStream());
            // buildProxyUrl URL-encodes the original URL into the request, and decoding here
            // recovers it, so sessions are keyed by the same string callers use.
            String urlDecode = CommonUtils.urlDecode(request.uri);
            if (this.pingClient.isPingRequest(urlDecode)) {
                this.pingClient.respondToPing(socket);
            } else {
                findOrCreateSession(urlDecode).processRequest(request, socket);
            }
        } catch (Exception ignored) {
        } finally {
            // The socket is closed after every request, whether it succeeded or failed; errors are
            // swallowed.
            releaseSocket(socket);
        }
    }

    private void releaseSocket(Socket socket) {
        closeSocket(socket);
    }

    public final class SocketProcessor implements Runnable {
        private final Socket socket;

        public SocketProcessor(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            ProxyCacheServer.this.processSocket(this.socket);
        }
    }

    /**
     * Shuts each session down and empties the map under lock, so later requests start new
     * sessions.
     */
    private void closeAllSessions() {
        synchronized (this.lock) {
            Iterator<ResourceSession> it = this.sessions.values().iterator();
            while (it.hasNext()) {
                it.next().shutdown();
            }
            this.sessions.clear();
        }
    }

    private void closeSocket(Socket socket) {
        try {
            if (!socket.isClosed()) {
                socket.close();
            }
        } catch (Exception ignored) {
        }
    }

    public void notifySessionClosed(String url) {
        // Looks the session up without the lock; an unknown URL does nothing and creates no
        // session.
        ResourceSession resourceSession = this.sessions.get(url);
        if (resourceSession != null) {
            resourceSession.notifyClosed(url);
        }
    }

    public ResourceSession findOrCreateSession(String url) {
        synchronized (this.lock) {
            ResourceSession resourceSession = this.sessions.get(url);
            if (resourceSession == null) {
                resourceSession = new ResourceSession(url, this.config);
                this.sessions.put(url, resourceSession);
            }
            return resourceSession;
        }
    }

    private String buildProxyUrl(String url) {
        // Embeds the URL-encoded original URL together with localHost and this server's port, so
        // processSocket can decode it back to the session key.
        return String.format(Locale.US, StringDecoder.decode(new byte[]{}, ""), localHost, Integer.valueOf(this.port), CommonUtils.urlEncode(url));
    }

    public File getCacheFile(String url) {
        // The cache file name depends only on the URL, through the config's fileNameProvider, so
        // isCached can check it without a session.
        return new File(this.config.cacheRoot, this.config.fileNameProvider.generate(url));
    }

    public boolean isCached(String url) {
        Checks.checkNotNullWithMessage(url, StringDecoder.decode(new byte[]{}, ""));
        return getCacheFile(url).exists();
    }

    private int totalCachedSize() {
        synchronized (this.lock) {
            Iterator<ResourceSession> it = this.sessions.values().iterator();
            int total = 0;
            while (it.hasNext()) {
                total += it.next().getCount();
            }
            return total;
        }
    }

    /**
     * Creates the session if none exists yet, so listeners can be attached before any request
     * arrives.
     */
    public void registerListener(CacheListener2 listener, String url) {
        Checks.checkAllNotNull(new Object[]{listener, url});
        synchronized (this.lock) {
            findOrCreateSession(url).registerCacheListener(listener);
        }
    }

    public void unregisterListener(CacheListener2 listener, String url) {
        Checks.checkAllNotNull(new Object[]{listener, url});
        synchronized (this.lock) {
            findOrCreateSession(url).unregisterCacheListener(listener);
        }
    }

    /**
     * Detaches the listener from every session, then calls closeAllSessions, which shuts down and
     * drops every session.
     */
    public void removeListener(CacheListener2 listener) {
        Checks.checkNotNull(listener);
        synchronized (this.lock) {
            Iterator<ResourceSession> it = this.sessions.values().iterator();
            while (it.hasNext()) {
                it.next().unregisterCacheListener(listener);
            }
        }
        closeAllSessions();
    }

    private void evictFile(File file) {
        try {
            // Passes the cached file to the config's cacheListener touch before the file is served
            // directly; failures are ignored, so the file URI is still returned.
            this.config.cacheListener.touch(file);
        } catch (Exception ignored) {
        }
    }

    public void shutdown() {
        // Sessions close first. Then the accept thread is interrupted and the socket closed, which
        // unblocks a waiting accept.
        closeAllSessions();
        this.config.fileNameStrategy.release();
        this.serverThread.interrupt();
        try {
            if (!this.serverSocket.isClosed()) {
                this.serverSocket.close();
            }
        } catch (Exception ignored) {
        }
    }

    public boolean isAlive() {
        PingClient pingClient = this.pingClient;
        if (pingClient == null) {
            return false;
        }
        // A missing ping client counts as not alive; otherwise the ping client's answer decides.
        return pingClient.ping(3, 70);
    }

    public String resolveProxyUrl(String url, boolean allowCachedFile) {
        // Example: a cached URL with allowCachedFile true gives a file URI. An uncached URL with a
        // responsive server gives the proxy URL. If the ping fails, the original URL comes back so
        // the caller uses the source directly.
        if (allowCachedFile && isCached(url)) {
            File cacheFile = getCacheFile(url);
            evictFile(cacheFile);
            return Uri.fromFile(cacheFile).toString();
        } else if (isAlive()) {
            return buildProxyUrl(url);
        } else {
            return url;
        }
    }

    public String getProxyUrl(String url) {
        return resolveProxyUrl(url, true);
    }
    /**
     * Same as registerListener, but creates the session with name when it does not exist yet.
     */
    public void registerListenerWithName(CacheListener2 listener, String url, String name) {
        Checks.checkAllNotNull(new Object[]{listener, url});
        synchronized (this.lock) {
            getOrCreateSession(url, name).registerCacheListener(listener);
        }
    }
    private ResourceSession getOrCreateSession(String url, String name) {
        synchronized (this.lock) {
            // If a session for url already exists, it is returned and name is ignored.
            ResourceSession resourceSession = this.sessions.get(url);
            if (resourceSession == null) {
                resourceSession = new ResourceSession(url, this.config, name);
                this.sessions.put(url, resourceSession);
            }
            return resourceSession;
        }
    }
}
