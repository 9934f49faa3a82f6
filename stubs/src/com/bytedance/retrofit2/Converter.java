// Stand-in for the in-house Retrofit fork (not served): turns a response body (d.g) into the type a
// service method declares (b_2<T>). Converter.Factory is what q.a().a(factory) installs; the first
// factory that answers non-null for a type wins.
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.d.g;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public interface Converter<F, T> {
    T convert(F value) throws IOException;

    abstract class Factory {
        /** A converter for bodies of this type, or null if this factory does not handle it. */
        public Converter<g, ?> responseBodyConverter(Type type, Annotation[] annotations, q retrofit) {
            return null;
        }
    }
}
