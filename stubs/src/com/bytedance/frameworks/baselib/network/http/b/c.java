// Stand-in for the in-house network base library (not served): c = converter factory for bodies the
// service declares as String (decoded with the charset of the content type, UTF-8 by default) or as
// the raw body (com.bytedance.retrofit2.d.g, handed on as is).
package com.bytedance.frameworks.baselib.network.http.b;

import com.bytedance.retrofit2.Converter;
import com.bytedance.retrofit2.d.g;
import com.bytedance.retrofit2.q;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;

public class c extends Converter.Factory {
    @Override
    public Converter<g, ?> responseBodyConverter(Type type, Annotation[] annotations, q retrofit) {
        if (type == String.class) {
            return new Converter<g, String>() {
                @Override
                public String convert(g body) throws IOException {
                    return new String(readAll(body), charset(body));
                }
            };
        }
        if (type == g.class) {
            return new Converter<g, g>() {
                @Override
                public g convert(g body) {
                    return body;
                }
            };
        }
        return null;
    }

    static Charset charset(g body) {
        MediaType mediaType = body.mimeType() == null ? null : MediaType.parse(body.mimeType());
        Charset charset = mediaType == null ? null : mediaType.charset();
        return charset != null ? charset : Charset.forName("UTF-8");
    }

    static byte[] readAll(g body) throws IOException {
        InputStream in = body.in();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
