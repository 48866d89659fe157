/*
 * Stores source bytes in a file on disk, keeping unfinished data under a name with a suffix added
 * and renaming it to the plain name when complete() is called. Whether the cache is complete is
 * read from the file name alone, so the rename is what switches append from writing to refusing.
 * The data methods are synchronized on the instance and share one RandomAccessFile, which close()
 * releases and complete() reopens. The CacheListener is told about the file after each close and
 * again after the rename.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.ad.videocache.ProxyCacheException;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * {@link Source} that uses file for source storing.
 */
public class FileCache implements Source {

    private static final String TEMP_SUFFIX = mimo_1011.s.s.s_2.d(new byte[]{}, "");
    private static final String COMPLETED_SUFFIX = mimo_1011.s.s.s_2.d(new byte[]{}, "");
    private final CacheListener listener;
    public File file;
    private RandomAccessFile randomAccessFile;

    public FileCache(File file) throws ProxyCacheException {
        this(file, new DefaultCacheListener());
    }

    /**
     * A null listener raises a NullPointerException directly, since only IOException is wrapped
     * into ProxyCacheException below.
     */
    public FileCache(File file, CacheListener cacheListener) throws ProxyCacheException {
        try {
            if (cacheListener == null) {
                throw new NullPointerException();
            }
            this.listener = cacheListener;
            FileUtils.ensureDirectory(file.getParentFile());
            // An existing file at the plain path counts as already complete and is opened as is;
            // otherwise data goes to a sibling file with the suffix added, opened in a different
            // mode.
            boolean completed = file.exists();
            File realFile = completed ? file : new File(file.getParentFile(), file.getName() + mimo_1011.s.s.s_2.d(new byte[]{}, ""));
            String mode = completed ? mimo_1011.s.s.s_2.d(new byte[]{}, "") : mimo_1011.s.s.s_2.d(new byte[]{}, "");
            this.file = realFile;
            this.randomAccessFile = new RandomAccessFile(this.file, mode);
        } catch (IOException e) {
            throw new ProxyCacheException(mimo_1011.s.s.s_2.d(new byte[]{}, "") + file + mimo_1011.s.s.s_2.d(new byte[]{}, ""), e);
        }
    }

    public FileCache(String file) throws ProxyCacheException {
        try {
            this.listener = new DefaultCacheListener();
            this.file = new File(file);
            // When the given path does not exist but ends with the checked suffix, the last 6
            // characters are dropped and that shorter path is opened instead.
            if (!this.file.exists() && file.endsWith(mimo_1011.s.s.s_2.d(new byte[]{}, ""))) {
                String originPath = file.substring(0, file.length() - 6);
                this.file = new File(originPath);
            }
            this.randomAccessFile = new RandomAccessFile(this.file, mimo_1011.s.s.s_2.d(new byte[]{}, ""));
        } catch (Exception e) {
            throw new ProxyCacheException(mimo_1011.s.s.s_2.d(new byte[]{}, "") + this.file + mimo_1011.s.s.s_2.d(new byte[]{}, ""), e);
        }
    }

    @Override
    public synchronized long length() throws ProxyCacheException {
        // Any failure, such as a closed file, is reported as a length of 0 rather than thrown.
        try {
            return this.randomAccessFile.length();
        } catch (Exception e) {
        }
        return 0;
    }

    @Override
    public synchronized void append(byte[] data, int length) throws ProxyCacheException {
        try {
            // This exception is itself caught below and rethrown wrapped in the formatted message.
            if (isCompleted()) {
                throw new ProxyCacheException(mimo_1011.s.s.s_2.d(new byte[]{}, "") + this.file + mimo_1011.s.s.s_2.d(new byte[]{}, ""));
            }
            // Seeking to the current length first makes every call append, wherever an earlier
            // read left the file pointer.
            this.randomAccessFile.seek(length());
            this.randomAccessFile.write(data, 0, length);
        } catch (Exception e) {
            String error = String.format(mimo_1011.s.s.s_2.d(new byte[]{}, ""), Integer.valueOf(length), this.randomAccessFile, Integer.valueOf(data.length));
            throw new ProxyCacheException(error, e);
        }
    }

    @Override
    public synchronized int read(byte[] buffer, long offset, int length) throws ProxyCacheException {
        try {
            this.randomAccessFile.seek(offset);
            // The buffer is filled from index 0 regardless of offset; at end of file
            // RandomAccessFile returns -1.
            return this.randomAccessFile.read(buffer, 0, length);
        } catch (Exception e) {
            String error = String.format(mimo_1011.s.s.s_2.d(new byte[]{}, ""),
                    Integer.valueOf(length), offset, Long.valueOf(length()), Integer.valueOf(buffer.length));
            throw new ProxyCacheException(error, e);
        }
    }

    @Override
    public synchronized void close() throws ProxyCacheException {
        try {
            this.randomAccessFile.close();
            this.listener.onFileUsed(this.file);
        } catch (Exception e) {
            throw new ProxyCacheException(mimo_1011.s.s.s_2.d(new byte[]{}, "") + this.file, e);
        }
    }

    @Override
    public synchronized void complete() throws ProxyCacheException {
        if (!isCompleted()) {
            close();
            // Strips the suffix by length: 6 characters when the name ends with COMPLETED_SUFFIX,
            // otherwise 9, so a 20-character name ending in COMPLETED_SUFFIX keeps its first 14
            // characters.
            String originPath = file.getName().endsWith(COMPLETED_SUFFIX) ? file.getName().substring(0, file.getName().length() - 6) : file.getName().substring(0, file.getName().length() - 9);
            File newFile = new File(file.getParentFile(), originPath);
            boolean renamed = file.renameTo(newFile);
            if (!renamed) {
                throw new ProxyCacheException(mimo_1011.s.s.s_2.d(new byte[]{}, "") + file + mimo_1011.s.s.s_2.d(new byte[]{}, "") + newFile + mimo_1011.s.s.s_2.d(new byte[]{}, ""));
            }
            // file changes only after a successful rename, so isCompleted reports true only once
            // the plain name is in place.
            file = newFile;
            try {
                randomAccessFile = new RandomAccessFile(file, mimo_1011.s.s.s_2.d(new byte[]{}, ""));
                listener.onFileUsed(file);
            } catch (Exception e) {
                throw new ProxyCacheException(mimo_1011.s.s.s_2.d(new byte[]{}, "") + file + mimo_1011.s.s.s_2.d(new byte[]{}, ""), e);
            }
        }
    }


    @Override
    public synchronized boolean isCompleted() {
        // Complete means the name ends with neither TEMP_SUFFIX nor COMPLETED_SUFFIX.
        return !isTempFile(file);
    }

    private boolean isTempFile(File file) {
        return file.getName().endsWith(TEMP_SUFFIX) || file.getName().endsWith(COMPLETED_SUFFIX);
    }

    public File getFile() {
        return file;
    }
}
