// Stand-in for the in-house network base library (not served): a growable char buffer.
package com.bytedance.frameworks.baselib.network.http.util;

/**
 * Collects appended strings in a char array that grows to twice its size or to the needed size,
 * whichever is larger.
 */
public final class CharArrayBuffer {
    private char[] buffer;
    private int length;

    public CharArrayBuffer(int capacity) {
        if (capacity < 0) {
            throw new IllegalArgumentException("Buffer capacity may not be negative");
        }
        this.buffer = new char[capacity];
    }

    public void append(String str) {
        String text = str != null ? str : "null";
        int add = text.length();
        ensureCapacity(add);
        text.getChars(0, add, buffer, length);
        length += add;
    }

    public void clear() {
        length = 0;
    }

    /** Makes room for at least required more chars. */
    public void ensureCapacity(int required) {
        if (required <= 0) {
            return;
        }
        if (required > buffer.length - length) {
            char[] grown = new char[Math.max(buffer.length << 1, length + required)];
            System.arraycopy(buffer, 0, grown, 0, length);
            buffer = grown;
        }
    }

    public int length() {
        return length;
    }

    @Override
    public String toString() {
        return new String(buffer, 0, length);
    }
}
