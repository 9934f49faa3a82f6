// Stand-in for the in-house network base library (not served): a.a.a = Gson converter factory;
// a() makes one with a default Gson. Handles any body type; an empty body gives null.
package com.bytedance.frameworks.baselib.network.http.b.a.a;

import com.bytedance.retrofit2.Converter;
import com.bytedance.retrofit2.d.g;
import com.bytedance.retrofit2.q;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;

public final class a extends Converter.Factory {
    private final Gson gson;

    private a(Gson gson) {
        this.gson = gson;
    }

    public static a a() {
        return new a(new Gson());
    }

    @Override
    public Converter<g, ?> responseBodyConverter(Type type, Annotation[] annotations, q retrofit) {
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new Converter<g, Object>() {
            @Override
            public Object convert(g body) throws IOException {
                PushbackInputStream in = new PushbackInputStream(body.in());
                try {
                    int first = in.read();
                    if (first == -1) {
                        return null;
                    }
                    in.unread(first);
                    JsonReader reader = gson.newJsonReader(new InputStreamReader(in, charset(body)));
                    Object result = adapter.read(reader);
                    if (reader.peek() != JsonToken.END_DOCUMENT) {
                        throw new IOException("JSON document was not fully consumed.");
                    }
                    return result;
                } finally {
                    in.close();
                }
            }
        };
    }

    private static Charset charset(g body) {
        MediaType mediaType = body.mimeType() == null ? null : MediaType.parse(body.mimeType());
        Charset charset = mediaType == null ? null : mediaType.charset();
        return charset != null ? charset : Charset.forName("UTF-8");
    }
}
