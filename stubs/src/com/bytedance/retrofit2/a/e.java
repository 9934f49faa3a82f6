// Stand-in for the in-house Retrofit fork (not served): a.e = one raw HTTP exchange made by a
// client (a.a): a() runs it and returns the raw response, b() cancels it.
package com.bytedance.retrofit2.a;

import java.io.IOException;

public interface e {
    d a() throws IOException;

    void b();
}
