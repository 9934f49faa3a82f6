/*
 * Writes download data into a file opened for reading and writing, with bytes passing through a
 * buffered stream built on the same file descriptor that seek and truncate use. Buffered bytes go
 * to the file at the descriptor's position when they are flushed, not when they are written.
 * Callers should therefore call flush before seek or truncate, and flush also syncs the descriptor
 * to storage.
 */
package com.ss.android.socialbase.downloader.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.socialbase.downloader.exception.BaseException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class RandomFileWriter {
    // Hotfix redirect installed by Robust; consulted at the start of patchable methods.
    public static ChangeQuickRedirect changeQuickRedirect;
    private RandomAccessFile randomAccessFile;
    private FileDescriptor fileDescriptor;
    private BufferedOutputStream bufferedOutput;

    /**
     * Opens or creates the file. Any IOException, including a missing parent directory, is
     * rethrown as a BaseException with that code and the original cause.
     */
    public RandomFileWriter(File file) throws BaseException {
        try {
            this.randomAccessFile = new RandomAccessFile(file, "rw");
            this.fileDescriptor = this.randomAccessFile.getFD();
            this.bufferedOutput = new BufferedOutputStream(new FileOutputStream(this.randomAccessFile.getFD()));
        } catch (IOException e) {
            throw new BaseException(1039, e);
        }
    }

    /**
     * Bytes can sit in the stream's buffer until it fills, or until flush or close. Bad offset or
     * length values fail in BufferedOutputStream.
     */
    public void write(byte[] data, int offset, int length) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data, offset, length}, this, changeQuickRedirect, false, 28313);
        if (proxy.isSupported) {
            return;
        }
        this.bufferedOutput.write(data, offset, length);
    }

    /**
     * Writes out the buffer first and then calls sync, so the synced data includes everything
     * written so far.
     */
    public void flush() throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28314);
        if (proxy.isSupported) {
            return;
        }
        if (this.bufferedOutput != null) {
            this.bufferedOutput.flush();
        }
        if (this.fileDescriptor != null) {
            this.fileDescriptor.sync();
        }
    }

    /**
     * Closing the buffered stream writes any pending bytes before the file is closed, but does not
     * call sync.
     */
    public void close() throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28315);
        if (proxy.isSupported) {
            return;
        }
        this.bufferedOutput.close();
        if (this.randomAccessFile != null) {
            this.randomAccessFile.close();
        }
    }

    /**
     * Moves the shared descriptor position. Bytes still in the buffer will land at the new
     * position, so flush first.
     */
    public void seek(long position) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 28316);
        if (proxy.isSupported) {
            return;
        }
        this.randomAccessFile.seek(position);
    }

    /**
     * Shrinks or extends the file. If the position lies beyond the new length, RandomAccessFile
     * moves it back to the end.
     */
    public void truncate(long length) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{length}, this, changeQuickRedirect, false, 28317);
        if (proxy.isSupported) {
            return;
        }
        this.randomAccessFile.setLength(length);
    }
}
