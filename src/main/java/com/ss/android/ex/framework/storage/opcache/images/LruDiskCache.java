/*
 * Stores each entry as valueCount files, named key.index, in one directory, next to a version
 * file. open validates the limits and wipes the directory when the stored version differs. edit
 * returns an Editor that writes key.index.tmp files, and commit renames them into place under the
 * cache lock. get returns a Snapshot only when every clean file of the key exists, and it
 * refreshes their modification times. flush is the only place that trims by size: it deletes the
 * least recently modified files until the directory fits maxSize.
 */
package com.ss.android.ex.framework.storage.opcache.images;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Size-bounded disk cache: each entry is a set of valueCount files named key.index in the cache
 * directory. Writes go to temporary files and become visible on commit; when the directory
 * exceeds maxSize the least recently used entries are removed. A change of appVersion empties the
 * cache.
 */
public final class LruDiskCache {

    /**
     * Holds appVersion as text. open compares against it, and flush never deletes it.
     */
    private static final String VERSION_FILE = "cache.version";

    private final File directory;
    private final int valueCount;
    private final long maxSize;

    private LruDiskCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /**
     * The first open has no version file, so readText gives null. Any files already in the
     * directory are then deleted before the version is written.
     */
    public static LruDiskCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize and valueCount must be positive");
        }
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("Cannot create " + directory);
        }
        File versionFile = new File(directory, VERSION_FILE);
        String version = String.valueOf(appVersion);
        if (!version.equals(readText(versionFile))) {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
            writeText(versionFile, version);
        }
        return new LruDiskCache(directory, valueCount, maxSize);
    }

    /**
     * The committed entry for key, or null when there is none.
     */
    public synchronized Snapshot get(String key) throws IOException {
        // An entry exists only if all valueCount clean files exist: with valueCount 2 and only
        // key.0 present, get returns null.
        File[] files = new File[valueCount];
        long now = System.currentTimeMillis();
        for (int i = 0; i < valueCount; i++) {
            files[i] = cleanFile(key, i);
            if (!files[i].exists()) {
                return null;
            }
        }
        // Touching every file marks the entry as recently used, because flush removes files in
        // lastModified order.
        for (File file : files) {
            file.setLastModified(now);
        }
        return new Snapshot(files);
    }

    public synchronized Editor edit(String key) throws IOException {
        return new Editor(key);
    }

    public synchronized boolean remove(String key) {
        boolean removed = false;
        for (int i = 0; i < valueCount; i++) {
            // True when at least one clean file was deleted. Pending .tmp files are left in place.
            removed |= cleanFile(key, i).delete();
        }
        return removed;
    }

    /**
     * Trims the cache to maxSize, oldest entries first.
     */
    public synchronized void flush() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        // The total counts every file in the directory, including the version file and .tmp files,
        // even though flush never deletes those.
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        if (size <= maxSize) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // Deletes files oldest first until the total fits: with maxSize 100 and files of 60
        // (oldest), 50 and 30, only the 60 goes and 80 remains. Files go one at a time, so an
        // entry can lose some of its values, after which get treats it as absent.
        for (File file : files) {
            if (size <= maxSize) {
                break;
            }
            if (VERSION_FILE.equals(file.getName()) || file.getName().endsWith(".tmp")) {
                continue;
            }
            size -= file.length();
            file.delete();
        }
    }

    /**
     * Same sum as flush, taken without the cache lock.
     */
    public long size() {
        long size = 0;
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.length();
            }
        }
        return size;
    }

    /**
     * Key "a" with index 1 gives "a.1", and dirtyFile gives "a.1.tmp", the suffix flush skips.
     */
    private File cleanFile(String key, int index) {
        return new File(directory, key + "." + index);
    }

    private File dirtyFile(String key, int index) {
        return new File(directory, key + "." + index + ".tmp");
    }

    private static String readText(File file) {
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            // Reads with one read call into a buffer sized to the file. An empty file gives "",
            // and a missing or unreadable file gives null, which open treats as a version
            // mismatch.
            byte[] bytes = new byte[(int) file.length()];
            int read = in.read(bytes);
            return read <= 0 ? "" : new String(bytes, 0, read, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    private static void writeText(File file, String text) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
    }

    /**
     * Read access to the files of one committed entry.
     */
    public final class Snapshot {
        private final File[] files;

        private Snapshot(File[] files) {
            this.files = files;
        }

        /**
         * The file is opened at call time, so the stream reads whatever clean file is at that path
         * then, including one a later commit put there.
         */
        public InputStream getInputStream(int index) throws FileNotFoundException {
            return new FileInputStream(files[index]);
        }

        public long getLength(int index) {
            return files[index].length();
        }
    }

    /**
     * Writes the values of one entry; nothing is visible to get() before commit().
     */
    public final class Editor {
        private final String key;

        private Editor(String key) {
            this.key = key;
        }

        /**
         * Writes to key.index.tmp, which get cannot see until commit. The caller owns and closes
         * the returned stream.
         */
        public OutputStream newOutputStream(int index) throws FileNotFoundException {
            return new FileOutputStream(dirtyFile(key, index));
        }

        public void commit() throws IOException {
            synchronized (LruDiskCache.this) {
                // Only indexes with a .tmp file are replaced, and the rest keep their earlier
                // clean file. So a new entry becomes visible to get only once every index has been
                // committed at least once.
                for (int i = 0; i < valueCount; i++) {
                    File dirty = dirtyFile(key, i);
                    if (dirty.exists()) {
                        File clean = cleanFile(key, i);
                        // The old clean file is deleted first so the rename has no existing
                        // target. A failed rename throws, and later indexes stay uncommitted.
                        clean.delete();
                        if (!dirty.renameTo(clean)) {
                            throw new IOException("Cannot commit " + clean);
                        }
                    }
                }
            }
        }

        /**
         * Deletes the .tmp files without taking the cache lock. Clean files stay as they were.
         */
        public void abort() {
            for (int i = 0; i < valueCount; i++) {
                dirtyFile(key, i).delete();
            }
        }
    }
}
