/*
 * Small file helpers: listing a directory sorted by modification time, ensuring a directory
 * exists, and refreshing a file's modification time. updateLastModified first tries
 * File.setLastModified, and only when that reports failure falls back to touchFile. touchFile
 * rewrites the last byte in place, or deletes and recreates an empty file.
 */
package com.miui.zeus.mimo.sdk;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import mimo_1011.text.codec.StringDecoder;

public class FileUtils {

    /**
     * Sorts in ascending lastModified order, oldest first. A null listing (not a directory, or an
     * I/O error) yields an empty LinkedList. Otherwise the result is the fixed-size Arrays.asList
     * view, so callers cannot add to or remove from it.
     */
    public static List<File> listSortedFiles(File dir) {
        List<File> files = new LinkedList<>();
        File[] fs = dir.listFiles();
        if (fs != null) {
            files = Arrays.asList(fs);
            Collections.sort(files, new LastModifiedComparator());
        }
        return files;
    }

    /**
     * Returns quietly when the directory already exists; throws when mkdirs fails or when the path
     * exists but is not a directory.
     */
    public static void ensureDirectory(File dir) throws IOException {
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                throw new IOException(String.format(StringDecoder.decode(new byte[]{}, ""), dir.getAbsolutePath()));
            }
        } else {
            if (!dir.isDirectory()) {
                throw new IOException(StringDecoder.decode(new byte[]{}, "") + dir + StringDecoder.decode(new byte[]{}, ""));
            }
        }
    }

    // Rewrites the last byte so the file's modification time changes
    public static void touchFile(File file) throws IOException {
        long length = file.length();
        // An empty file has no byte to rewrite, so it is deleted and created again; either step
        // failing throws.
        if (length == 0) {
            recreateFile(file);
        } else {
            RandomAccessFile raf = new RandomAccessFile(file, StringDecoder.decode(new byte[]{}, ""));
            // For a 10-byte file, the byte at offset 9 is read and written back unchanged, so only
            // the modification time moves.
            long lastPosition = length - 1;
            raf.seek(lastPosition);
            byte last = raf.readByte();
            raf.seek(lastPosition);
            raf.write(last);
            raf.close();
        }
    }

    private static void recreateFile(File file) throws IOException {
        if (!file.delete() || !file.createNewFile()) {
            throw new IOException(StringDecoder.decode(new byte[]{}, "") + file);
        }
    }

    public static void updateLastModified(File file) throws IOException {
        // A missing file is left alone without error; touchFile runs only for an existing file
        // whose timestamp could not be set.
        if (file.exists() && !file.setLastModified(System.currentTimeMillis())) {
            FileUtils.touchFile(file);
        }
    }

    private static final class LastModifiedComparator implements Comparator<File> {
        /**
         * Returns exactly -1, 0 or 1 by comparison, without subtracting the two longs.
         */
        private int compareLong(long x, long y) {
            return (x < y) ? -1 : ((x == y) ? 0 : 1);
        }

        @Override
        public int compare(File lhs, File rhs) {
            return compareByLastModified(lhs, rhs);
        }

        public int compareByLastModified(File lhs, File rhs) {
            return compareLong(lhs.lastModified(), rhs.lastModified());
        }
    }
}
