package com.ss.android.ex.base.utils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the ID-value pairs of an APK's signing block (where the channel config is written at
 * packaging time). Each value is returned as UTF-8 text, keyed by its ID.
 */
public final class ApkUtil {

    private static final int EOCD_MIN_SIZE = 22;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final long APK_SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L;
    private static final long APK_SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L;

    private ApkUtil() {
    }

    /**
     * An empty map when the file cannot be read or has no signing block.
     */
    public static Map<Integer, String> readApkIdValues(String apkPath) {
        Map<Integer, String> values = new HashMap<>();
        if (apkPath == null) {
            return values;
        }
        try (RandomAccessFile file = new RandomAccessFile(apkPath, "r")) {
            long centralDirOffset = findCentralDirectoryOffset(file);
            if (centralDirOffset < 32) {
                return values;
            }
            // The block ends with: size (8 bytes) and the 16-byte magic, right before the central
            // directory.
            ByteBuffer footer = read(file, centralDirOffset - 24, 24);
            long blockSize = footer.getLong();
            if (footer.getLong() != APK_SIG_BLOCK_MAGIC_LO || footer.getLong() != APK_SIG_BLOCK_MAGIC_HI) {
                return values;
            }
            long blockStart = centralDirOffset - blockSize - 8;
            if (blockStart < 0 || blockSize > Integer.MAX_VALUE) {
                return values;
            }
            // Pairs sit between the leading size field and the trailing size + magic.
            ByteBuffer pairs = read(file, blockStart + 8, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                long pairLength = pairs.getLong();
                if (pairLength < 4 || pairLength > pairs.remaining()) {
                    break;
                }
                int id = pairs.getInt();
                byte[] value = new byte[(int) (pairLength - 4)];
                pairs.get(value);
                values.put(id, new String(value, Charset.forName("UTF-8")));
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        return values;
    }

    private static long findCentralDirectoryOffset(RandomAccessFile file) throws IOException {
        long length = file.length();
        if (length < EOCD_MIN_SIZE) {
            return -1;
        }
        // The end-of-central-directory record may be followed by a comment of up to 64 KiB.
        int searchSize = (int) Math.min(length, EOCD_MIN_SIZE + 0xffff);
        ByteBuffer tail = read(file, length - searchSize, searchSize);
        for (int pos = searchSize - EOCD_MIN_SIZE; pos >= 0; pos--) {
            if (tail.getInt(pos) == EOCD_SIGNATURE) {
                return tail.getInt(pos + 16) & 0xffffffffL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
