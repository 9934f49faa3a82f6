// Stand-in for the in-house Retrofit fork (not served): what one annotated service-interface method
// means (HTTP method, path, form/multipart/streaming, what each parameter contributes, how the body
// converts), read once by reflection; toRequest(args) then builds the request (a.c) for one call.
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.a.b;
import com.bytedance.retrofit2.a.c;
import com.bytedance.retrofit2.d.g;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;

final class ServiceMethod<T> {
    private static final int QUERY = 1, QUERY_MAP = 2, FIELD = 3, FIELD_MAP = 4, PART = 5, PART_MAP = 6,
            BODY = 7, HEADERS = 8, URL = 9, MAX_TRY = 10, ADD_COMMON = 11, EXTRA = 12;

    private final q retrofit;
    private final Method method;
    private final String httpMethod;
    private final String relativeUrl;
    private final boolean form;
    private final boolean multipart;
    private final boolean streaming;
    private final int[] kinds;
    private final String[] names;
    private final boolean[] encoded;
    final Type responseType;
    final Converter<g, T> converter;

    @SuppressWarnings("unchecked")
    ServiceMethod(q retrofit, Method method) {
        this.retrofit = retrofit;
        this.method = method;
        String verb = null;
        String path = null;
        boolean isForm = false;
        boolean isMultipart = false;
        boolean isStreaming = false;
        for (Annotation annotation : method.getAnnotations()) {
            if (annotation instanceof com.bytedance.retrofit2.b.h) {
                verb = "GET";
                path = ((com.bytedance.retrofit2.b.h) annotation).a();
            } else if (annotation instanceof com.bytedance.retrofit2.b.s) {
                verb = "POST";
                path = ((com.bytedance.retrofit2.b.s) annotation).a();
            } else if (annotation instanceof com.bytedance.retrofit2.b.g) {
                isForm = true;
            } else if (annotation instanceof com.bytedance.retrofit2.b.p) {
                isMultipart = true;
            } else if (annotation instanceof com.bytedance.retrofit2.b.aa) {
                isStreaming = true;
            }
        }
        if (verb == null) {
            throw error("no HTTP method annotation (@h GET / @s POST)");
        }
        this.httpMethod = verb;
        this.relativeUrl = path;
        this.form = isForm;
        this.multipart = isMultipart;
        this.streaming = isStreaming;

        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        int count = parameterAnnotations.length;
        kinds = new int[count];
        names = new String[count];
        encoded = new boolean[count];
        for (int i = 0; i < count; i++) {
            for (Annotation annotation : parameterAnnotations[i]) {
                if (annotation instanceof com.bytedance.retrofit2.b.y) {
                    kinds[i] = QUERY;
                    names[i] = ((com.bytedance.retrofit2.b.y) annotation).a();
                } else if (annotation instanceof com.bytedance.retrofit2.b.z) {
                    kinds[i] = QUERY_MAP;
                    encoded[i] = ((com.bytedance.retrofit2.b.z) annotation).a();
                } else if (annotation instanceof com.bytedance.retrofit2.b.e) {
                    kinds[i] = FIELD;
                    names[i] = ((com.bytedance.retrofit2.b.e) annotation).a();
                } else if (annotation instanceof com.bytedance.retrofit2.b.f) {
                    kinds[i] = FIELD_MAP;
                    encoded[i] = ((com.bytedance.retrofit2.b.f) annotation).a();
                } else if (annotation instanceof com.bytedance.retrofit2.b.u) {
                    kinds[i] = PART;
                    names[i] = ((com.bytedance.retrofit2.b.u) annotation).a();
                } else if (annotation instanceof com.bytedance.retrofit2.b.v) {
                    kinds[i] = PART_MAP;
                } else if (annotation instanceof com.bytedance.retrofit2.b.b) {
                    kinds[i] = BODY;
                } else if (annotation instanceof com.bytedance.retrofit2.b.l) {
                    kinds[i] = HEADERS;
                } else if (annotation instanceof com.bytedance.retrofit2.b.ab) {
                    kinds[i] = URL;
                } else if (annotation instanceof com.bytedance.retrofit2.b.n) {
                    kinds[i] = MAX_TRY;
                } else if (annotation instanceof com.bytedance.retrofit2.b.a) {
                    kinds[i] = ADD_COMMON;
                } else if (annotation instanceof com.bytedance.retrofit2.b.d) {
                    kinds[i] = EXTRA;
                }
            }
            if (kinds[i] == 0) {
                throw error("parameter " + i + " has no request annotation");
            }
        }

        Type returnType = method.getGenericReturnType();
        Class<?> rawReturn = method.getReturnType();
        if (rawReturn != b_2.class && rawReturn != Call.class) {
            throw error("must return b_2<T> or Call<T>, not " + returnType);
        }
        Type bodyType = Object.class;
        if (returnType instanceof ParameterizedType) {
            bodyType = ((ParameterizedType) returnType).getActualTypeArguments()[0];
            if (bodyType instanceof WildcardType) {
                bodyType = ((WildcardType) bodyType).getUpperBounds()[0];
            }
        }
        this.responseType = bodyType;
        this.converter = (Converter<g, T>) retrofit.responseConverter(bodyType, method.getAnnotations());
    }

    private IllegalArgumentException error(String message) {
        return new IllegalArgumentException(message + " (" + method.getDeclaringClass().getName()
                + "." + method.getName() + ")");
    }

    c toRequest(Object[] args) throws Exception {
        String url = relativeUrl;
        boolean addCommonParams = true;
        Object extraInfo = null;
        int maxTryCount = -1;
        List<b> headers = new ArrayList<b>();
        List<String[]> queries = new ArrayList<String[]>();
        FormBody.Builder formBuilder = form ? new FormBody.Builder() : null;
        MultipartBody.Builder multipartBuilder = multipart
                ? new MultipartBody.Builder().setType(MultipartBody.FORM) : null;
        boolean hasParts = false;
        com.bytedance.retrofit2.d.h body = null;

        int count = args == null ? 0 : args.length;
        for (int i = 0; i < count; i++) {
            Object value = args[i];
            switch (kinds[i]) {
                case QUERY:
                    addQuery(queries, names[i], value, false);
                    break;
                case QUERY_MAP:
                    if (value != null) {
                        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                            if (entry.getKey() != null && entry.getValue() != null) {
                                addQuery(queries, String.valueOf(entry.getKey()), entry.getValue(), encoded[i]);
                            }
                        }
                    }
                    break;
                case FIELD:
                    if (formBuilder != null) {
                        for (Object item : values(value)) {
                            formBuilder.add(names[i], String.valueOf(item));
                        }
                    }
                    break;
                case FIELD_MAP:
                    if (formBuilder != null && value != null) {
                        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                            if (entry.getKey() == null || entry.getValue() == null) {
                                continue;
                            }
                            if (encoded[i]) {
                                formBuilder.addEncoded(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                            } else {
                                formBuilder.add(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                            }
                        }
                    }
                    break;
                case PART:
                    if (multipartBuilder != null && value != null) {
                        addPart(multipartBuilder, names[i], value);
                        hasParts = true;
                    }
                    break;
                case PART_MAP:
                    if (multipartBuilder != null && value != null) {
                        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                            if (entry.getKey() != null && entry.getValue() != null) {
                                addPart(multipartBuilder, String.valueOf(entry.getKey()), entry.getValue());
                                hasParts = true;
                            }
                        }
                    }
                    break;
                case BODY:
                    body = (com.bytedance.retrofit2.d.h) value;
                    break;
                case HEADERS:
                    if (value != null) {
                        for (Object header : (List<?>) value) {
                            if (header != null) {
                                headers.add((b) header);
                            }
                        }
                    }
                    break;
                case URL:
                    url = value == null ? null : String.valueOf(value);
                    break;
                case MAX_TRY:
                    maxTryCount = value == null ? -1 : ((Number) value).intValue();
                    break;
                case ADD_COMMON:
                    addCommonParams = value == null || Boolean.TRUE.equals(value);
                    break;
                case EXTRA:
                    extraInfo = value;
                    break;
                default:
                    break;
            }
        }

        HttpUrl base = retrofit.baseHttpUrl();
        HttpUrl resolved = url == null || url.length() == 0 ? base : base.resolve(url);
        if (resolved == null) {
            throw new IllegalArgumentException("bad url: base " + base + ", url " + url);
        }
        HttpUrl.Builder urlBuilder = resolved.newBuilder();
        for (String[] query : queries) {
            if ("1".equals(query[2])) {
                urlBuilder.addEncodedQueryParameter(query[0], query[1]);
            } else {
                urlBuilder.addQueryParameter(query[0], query[1]);
            }
        }

        if (formBuilder != null) {
            body = toBytes(formBuilder.build());
        } else if (multipartBuilder != null && hasParts) {
            body = toBytes(multipartBuilder.build());
        }

        return new c.a()
                .a(urlBuilder.build().toString())
                .a(headers)
                .method(httpMethod, body)
                .addCommonParams(addCommonParams)
                .extraInfo(extraInfo)
                .maxTryCount(maxTryCount)
                .streaming(streaming)
                .a();
    }

    private static void addQuery(List<String[]> queries, String name, Object value, boolean encoded) {
        for (Object item : values(value)) {
            queries.add(new String[]{name, String.valueOf(item), encoded ? "1" : "0"});
        }
    }

    /** null gives nothing; an Iterable or array gives its non-null items; anything else itself. */
    private static List<Object> values(Object value) {
        List<Object> list = new ArrayList<Object>();
        if (value == null) {
            return list;
        }
        if (value instanceof Iterable) {
            for (Object item : (Iterable<?>) value) {
                if (item != null) {
                    list.add(item);
                }
            }
        } else if (value.getClass().isArray()) {
            int length = java.lang.reflect.Array.getLength(value);
            for (int i = 0; i < length; i++) {
                Object item = java.lang.reflect.Array.get(value, i);
                if (item != null) {
                    list.add(item);
                }
            }
        } else {
            list.add(value);
        }
        return list;
    }

    private static void addPart(MultipartBody.Builder builder, String name, Object value) {
        if (value instanceof com.bytedance.retrofit2.d.h) {
            com.bytedance.retrofit2.d.h part = (com.bytedance.retrofit2.d.h) value;
            builder.addFormDataPart(name, part.fileName(), new TypedOutputBody(part));
        } else {
            builder.addFormDataPart(name, String.valueOf(value));
        }
    }

    private static com.bytedance.retrofit2.d.e toBytes(RequestBody requestBody) throws java.io.IOException {
        Buffer buffer = new Buffer();
        requestBody.writeTo(buffer);
        return new com.bytedance.retrofit2.d.e(String.valueOf(requestBody.contentType()), buffer.readByteArray());
    }
}
