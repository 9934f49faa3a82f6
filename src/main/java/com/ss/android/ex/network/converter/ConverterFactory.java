/*
 * Picks a converter by the requested response type. g is returned unchanged. String is read fully
 * into text. Any other type is decoded from the JSON body with a Gson TypeAdapter. All three are
 * chosen once, in responseBodyConverter, and reused for every response of that type.
 */
package com.ss.android.ex.network.converter;

import com.bytedance.retrofit2.Converter;
import com.bytedance.retrofit2.d.g;
import com.bytedance.retrofit2.q;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

/**
 * Response converters for the services RetrofitProvider builds: a raw body (d.g) is handed on as
 * it is, String gets the body text, and every other type, such as CommonResult of a bean, is read
 * from the JSON body by Gson. Bodies are read as UTF-8.
 */
public class ConverterFactory extends Converter.Factory {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * One Gson instance serves every converter this factory creates.
     */
    private final Gson gson = new Gson();

    @Override
    public Converter<g, ?> responseBodyConverter(Type type, Annotation[] annotations, q retrofit) {
        // The body is passed through unread, so the caller reads and closes its stream.
        if (type == g.class) {
            return new Converter<g, g>() {
                @Override
                public g convert(g value) {
                    return value;
                }
            };
        }
        if (type == String.class) {
            return new Converter<g, String>() {
                @Override
                public String convert(g value) throws IOException {
                    return readText(value);
                }
            };
        }
        // The adapter is looked up once per requested type, when the converter is made. Each
        // convert call then decodes a fresh body with it.
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new Converter<g, Object>() {
            @Override
            public Object convert(g value) throws IOException {
                InputStream in = value.in();
                Reader reader = new InputStreamReader(in, UTF_8);
                try {
                    return adapter.fromJson(reader);
                } finally {
                    // Closing the reader also closes the body stream, even when parsing throws.
                    reader.close();
                }
            }
        };
    }

    /**
     * Copies the whole stream into memory in 4096-byte chunks and decodes it as UTF-8 only at the
     * end, so multi-byte characters split across chunks stay intact.
     */
    private static String readText(g value) throws IOException {
        InputStream in = value.in();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return new String(out.toByteArray(), UTF_8);
        } finally {
            in.close();
        }
    }
}
