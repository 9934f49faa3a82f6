/*
 * Null-tolerant helpers for collections, lists and joining strings, in which a null collection
 * counts as size zero. Each method first hands its arguments to PatchProxy and returns the patched
 * result when it reports isSupported. sizeOf underlies the emptiness checks and truncate, so their
 * null handling comes from it.
 */
package com.ss.android.ex.toolkit.utils;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionUtils {
    public static ChangeQuickRedirect patchRedirect;

    public static final int sizeOf(Collection<?> collection) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{collection}, null, patchRedirect, true, 25985);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // A null collection reports size 0, so isEmpty(null) is true and isNotEmpty(null) is
        // false.
        if (collection != null) {
            return collection.size();
        }
        return 0;
    }

    public static final boolean isEmpty(Collection<?> collection) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{collection}, null, patchRedirect, true, 25986);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return sizeOf(collection) == 0;
    }

    public static final boolean isNotEmpty(Collection<?> collection) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{collection}, null, patchRedirect, true, 25987);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return sizeOf(collection) > 0;
    }

    public static final boolean areBothNotEmpty(Collection<?> collection, Collection<?> collection2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{collection, collection2}, null, patchRedirect, true, 25988);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // False if either argument is null or empty; the second is not checked once the first
        // fails.
        return isNotEmpty(collection) && isNotEmpty(collection2);
    }

    public static final <T> T getLast(List<T> list) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{list}, null, patchRedirect, true, 25998);
        if (proxy.isSupported) {
            return (T) proxy.result;
        }
        // A null or empty list yields null, and so does a list whose last element is null, so
        // callers cannot tell these cases apart.
        if (list == null || list.size() <= 0) {
            return null;
        }
        return list.get(list.size() - 1);
    }

    public static String joinList(List<String> list, String separator) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{list, separator}, null, patchRedirect, true, 26005);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (isEmpty(list)) {
            return "";
        }
        // Each item is appended with the separator in front, then the leading separator is cut
        // off: ["a","b"] with "," builds ",a,b" and returns "a,b".
        String joined = "";
        for (String item : list) {
            joined = joined + separator + item;
        }
        if (!StringUtils.isEmpty(joined)) {
            return joined.substring(separator.length());
        }
        return "";
    }

    public static String joinArray(String separator, String... items) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{separator, items}, null, patchRedirect, true, 26006);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (items == null || items.length == 0) {
            return "";
        }
        // A null separator is treated as empty, so the items are simply concatenated.
        if (separator == null) {
            separator = "";
        }
        StringBuilder sb = new StringBuilder();
        for (String item : items) {
            // Null items are skipped and add no separator: ("-", "a", null, "b") builds "-a-b" and
            // returns "a-b".
            if (item != null) {
                sb.append(separator);
                sb.append(item);
            }
        }
        // If every item is null the builder stays empty, and returning here avoids a substring
        // past its end.
        if (sb.length() == 0) {
            return "";
        }
        return sb.substring(separator.length());
    }

    public static <K, V> Map<K, V> singletonMap(K k, V v) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{k, v}, null, patchRedirect, true, 26012);
        if (proxy.isSupported) {
            return (Map) proxy.result;
        }
        // Returns a new mutable HashMap with one entry, so callers may add to it.
        Map<K, V> map = new HashMap<>();
        map.put(k, v);
        return map;
    }

    public static <T> void truncate(List<T> list, int maxSize) {
        if (PatchProxy.proxy(new Object[]{list, Integer.valueOf(maxSize)}, null, patchRedirect, true, 26013).isSupported) {
            return;
        }
        // A negative limit leaves the list untouched, while zero empties it.
        if (maxSize < 0) {
            return;
        }
        // A null list counts as size 0, so nothing is removed; otherwise the last element is
        // removed until the size reaches maxSize, e.g. size 5 with maxSize 3 removes index 4 then
        // index 3.
        while (sizeOf(list) > maxSize) {
            list.remove(list.size() - 1);
        }
    }
}
