/*
 * Stand-in for the in-house hot-patch SDK (not served): listener for patch results, errors,
 * downloads and patch-info responses.
 */
package com.bytedance.frankie;

import com.meituan.robust.Patch;

public interface e {
    void a(boolean success, Patch patch);

    void a(String log);

    void a(int resultCode, String patchMd5);

    void b(String patchInfo);
}
