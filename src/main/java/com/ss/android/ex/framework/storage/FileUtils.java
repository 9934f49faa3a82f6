/*
 * Creates and deletes files and directories on top of java.io.File. createFile makes missing
 * parent directories and replaces an existing file with a fresh empty one. isWritableDir makes
 * sure a directory exists, replacing a plain file of that name, before checking canWrite. Deletion
 * recurses depth-first through cleanDirectory, forceDeleteFile and deleteDirectory without
 * descending into symbolic links, and cleanDirectory keeps going past failed entries and rethrows
 * the last IOException at the end.
 */
package com.ss.android.ex.framework.storage;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Utility for creating and deleting files and directories.
 */
public class FileUtils {
    public static ChangeQuickRedirect patchRedirect;

    public static void deleteFile(final File file) {
        if (PatchProxy.proxy(new Object[]{file}, null, patchRedirect, true, 25057).isSupported) {
            return;
        }
        // Null and missing files are ignored, and the result of delete is discarded.
        if (null != file && file.exists()) {
            file.delete();
        }
    }

    public static boolean createFile(final File file) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{file}, null, patchRedirect, true, 25058);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Parents are made first so createNewFile does not fail on a missing directory. An
        // existing file is then deleted so the result is a fresh empty file.
        createParentDirs(file);
        if (file.exists()) {
            deleteFile(file);
        }
        try {
            // True only if this call created the file. False when it could not be created,
            // including when the delete above failed and the file still exists.
            return file.createNewFile();
        } catch (IOException e) {
            Logger.e("FileUtils", "catch", e);
        }
        return false;
    }

    public static boolean isWritableDir(final File directory) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{directory}, null, patchRedirect, true, 25059);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A path that exists as a plain file is deleted and replaced by a directory before
        // canWrite is checked.
        if (!ensureDirectory(directory)) {
            return false;
        }
        return directory.canWrite();
    }

    public static void cleanDirectory(final File directory) throws IOException {
        if (PatchProxy.proxy(new Object[]{directory}, null, patchRedirect, true, 25060).isSupported) {
            return;
        }
        // Throws IllegalArgumentException if the directory is missing or not a directory, and
        // IOException if listing fails.
        File[] files = listFilesOrThrow(directory);
        IOException exception = null;
        // Every entry is attempted. Only the last IOException survives and is thrown after the
        // loop, so earlier failures are lost.
        for (File file : files) {
            try {
                forceDeleteFile(file);
            } catch (IOException ioe) {
                exception = ioe;
            }
        }
        if (null != exception) {
            throw exception;
        }
    }

    private static void createParentDirs(final File file) {
        if (PatchProxy.proxy(new Object[]{file}, null, patchRedirect, true, 25061).isSupported) {
            return;
        }
        final File parent = file.getParentFile();
        if (parent == null) {
            return;
        }
        if (!parent.exists()) {
            makeDirs(parent);
        }
    }

    private static boolean makeDirs(File dir) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dir}, null, patchRedirect, true, 25062);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (dir == null) {
            return false;
        }
        return dir.mkdirs();
    }

    private static boolean ensureDirectory(File dir) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dir}, null, patchRedirect, true, 25063);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (dir == null) {
            return false;
        }
        if (!dir.exists()) {
            return dir.mkdirs();
        } else {
            // Example: if dir is an existing plain file, isDirectory is false, so it is deleted
            // and recreated as a directory. The result is true only if both steps succeed.
            return dir.isDirectory() || (forceDelete(dir) && dir.mkdirs());
        }
    }

    private static boolean forceDelete(File dir) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dir}, null, patchRedirect, true, 25064);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        if (dir == null) {
            return false;
        }
        // Errors while emptying are ignored, and dir.delete then reports the overall outcome,
        // returning false if contents remain.
        try {
            if (dir.isDirectory()) {
                cleanDirectory(dir);
            }
        } catch (Exception e) {
        }

        try {
            return dir.delete();
        } catch (Exception e) {
            return false;
        }
    }

    private static void forceDeleteFile(final File file) throws IOException {
        if (PatchProxy.proxy(new Object[]{file}, null, patchRedirect, true, 25065).isSupported) {
            return;
        }
        if (file.isDirectory()) {
            deleteDirectory(file);
        } else {
            // Existence is read before delete so a failed delete can report either an absent file
            // (FileNotFoundException) or one that could not be removed (IOException).
            final boolean filePresent = file.exists();
            if (!file.delete()) {
                if (!filePresent) {
                    throw new FileNotFoundException("File does not exist: " + file);
                }
                final String message =
                        "Unable to delete file: " + file;
                throw new IOException(message);
            }
        }
    }

    /**
     * Canonicalises only the parent, then compares the file's canonical and absolute paths under
     * that parent. If they differ, the last component is treated as a link. I/O errors count as
     * not a link.
     */
    private static boolean isSymlink(final File file) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{file}, null, patchRedirect, true, 25066);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            if (file.getParent() == null) {
                final File fileInCanonicalDir = file;
                return !fileInCanonicalDir.getCanonicalFile().equals(fileInCanonicalDir.getAbsoluteFile());
            } else {
                final File canonicalDir = file.getParentFile().getCanonicalFile();
                final File fileInCanonicalDir = new File(canonicalDir, file.getName());
                return !fileInCanonicalDir.getCanonicalFile().equals(fileInCanonicalDir.getAbsoluteFile());
            }
        } catch (final IOException ignored) {
            return false;
        }
    }

    private static void deleteDirectory(final File directory) throws IOException {
        if (PatchProxy.proxy(new Object[]{directory}, null, patchRedirect, true, 25067).isSupported) {
            return;
        }
        if (!directory.exists()) {
            return;
        }
        // A link is not descended into, so only the link itself is deleted, not the files it
        // points to.
        if (!isSymlink(directory)) {
            cleanDirectory(directory);
        }
        // A failure here becomes an IOException naming the directory.
        if (!directory.delete()) {
            final String message =
                    "Unable to delete directory " + directory + ".";
            throw new IOException(message);
        }
    }

    private static File[] listFilesOrThrow(final File directory) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{directory}, null, patchRedirect, true, 25068);
        if (result.isSupported) {
            return (File[]) result.result;
        }
        if (!directory.exists()) {
            final String message = directory + " does not exist";
            throw new IllegalArgumentException(message);
        }
        if (!directory.isDirectory()) {
            final String message = directory + " is not a directory";
            throw new IllegalArgumentException(message);
        }
        final File[] files = directory.listFiles();
        // listFiles returns null on an I/O error, which is turned into an IOException here.
        if (null == files) {
            throw new IOException("Failed to list contents of " + directory);
        }
        return files;
    }
}
