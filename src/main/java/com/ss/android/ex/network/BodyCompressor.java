/*
 * Compresses a request body with gzip or deflate, posts it through a Retrofit INetworkApi service
 * and returns the response as a string. postCompressed first calls compress, which returns the
 * bytes to send paired with the Content-Encoding name, or with null when the body was left as it
 * is. Headers are then built from that name and the caller's content type, and the URL is split
 * into a base URL and a path with query before the service is obtained. An empty URL, an
 * unsplittable URL or a missing service makes the method return null.
 */
package com.ss.android.ex.network;

import android.util.Pair;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.retrofit2.a.b;
import com.bytedance.ttnet.INetworkApi;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.GZIPOutputStream;

public class BodyCompressor {
    public static ChangeQuickRedirect quickRedirect;

    /**
     * 本方法可以把body字节流数据进行压缩后，通过POST上传到服务器.
     *
     * @param maxRetryCount maxRetryCount
     * @param baseUrl       服务器 baseUrl
     * @param bytes         需要压缩再上传的 body字节流
     * @param ct            压缩方式
     * @param contentType   原始内容类型
     * @return Response from the request, or null if the request could not be made
     */
    public static String postCompressed(int maxRetryCount, String baseUrl, byte[] bytes, NetworkUtils.CompressType ct, String contentType) throws Exception {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{
         maxRetryCount, baseUrl, bytes, ct, contentType
        }, null, quickRedirect, true, 25304);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (StringUtils.isEmpty(baseUrl)) {
            return null;
        }

        //get pair.
        Pair<byte[], String> compressResult = compress(bytes, ct);
        if (compressResult == null) {
            return null;
        }
        byte[] postData = compressResult.first;
        String compressType = compressResult.second;

        //add header.
        List<b> list = new ArrayList<b>();
        if (compressType != null) {
            // Content-Encoding is added only when compression actually happened, so an
            // uncompressed body is sent without it.
            list.add(new b("Content-Encoding", compressType));
        }
        if (contentType != null && contentType.length() > 0) {
            list.add(new b("Content-Type", contentType));
        }

        //get base url and pathAndQuery
        LinkedHashMap<String, String> queryMap = new LinkedHashMap<String, String>();
        // queryMap starts empty and is passed both to this split and to postBody; the returned
        // pair holds the base URL and the path with query.
        Pair<String, String> urlPair = com.bytedance.frameworks.baselib.network.http.util.h.a(baseUrl, queryMap);
        if (urlPair == null) {
            return null;
        }

        String newBaseUrl = urlPair.first;
        String pathAndQuery = urlPair.second;
        INetworkApi service = RetrofitUtils.a(newBaseUrl, INetworkApi.class);
        String result = null;
        // When RetrofitUtils gives no service, the result stays null. The body part carries a null
        // content type, so the original type is sent only in the Content-Type header built above.
        if (service != null) {
            //do request post.
            result = service.postBody(maxRetryCount, pathAndQuery, queryMap, new com.bytedance.retrofit2.d.e(null, postData), list).a().e();
        }
        return result;
    }

    /**
     * body进行压缩
     *
     * @param bytes 传入的原始请求数据
     * @param ct    压缩类型，可以支持gzip和deflater压缩方式
     */
    private static Pair<byte[], String> compress(byte[] bytes, NetworkUtils.CompressType ct) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{
                bytes, ct
        }, null, quickRedirect, true, 25305);
        if (proxy.isSupported) {
            return (Pair) proxy.result;
        }
        byte[] result = bytes;
        String compressType = null;
        // A null body comes back as (null, null), which postCompressed still posts rather than
        // treating as a failure.
        if (bytes == null) {
            return new Pair(result, compressType);
        }
        try {
            final int buffer = 8192;
            final int minThresholdLen = 128;
            int originSize = bytes.length;
            // Bodies of 128 bytes or less, or with any other compression type, are left unchanged
            // with a null encoding. A 100-byte body is sent as it is, while a 200-byte gzip body
            // is compressed.
            if (NetworkUtils.CompressType.GZIP == ct && originSize > minThresholdLen) {
                ByteArrayOutputStream out = new ByteArrayOutputStream(buffer);
                GZIPOutputStream gos = new GZIPOutputStream(out);
                try {
                    gos.write(bytes);
                } catch (Throwable e) {
                    Logger.w("ExTTNetworkUtil", "compress with gzip exception: " + e);
                    result = bytes;
                    // A write failure falls back to the original bytes with no encoding, after the
                    // finally block closes the stream.
                    return new Pair(result, compressType);
                } finally {
                    // Closing finishes the gzip stream, so out holds the complete compressed data
                    // only after this line.
                    gos.close();
                }
                result = out.toByteArray();
                compressType = "gzip";

            } else if (NetworkUtils.CompressType.DEFLATER == ct && originSize > minThresholdLen) {
                ByteArrayOutputStream out = new ByteArrayOutputStream(buffer);

                Deflater compresser = new Deflater();
                compresser.setInput(bytes);
                compresser.finish();
                byte[] compressBuff = new byte[buffer];
                // Each deflate pass fills at most 8192 bytes. The loop drains output until the
                // compressor reports all input done, and end() then frees its resources.
                while (!compresser.finished()) {
                    int count = compresser.deflate(compressBuff);
                    out.write(compressBuff, 0, count);
                }
                compresser.end();
                result = out.toByteArray();
                compressType = "deflate";
            }

        } catch (Throwable e) {
            // Any other failure is only logged. result and compressType keep the values assigned
            // so far, which are the original bytes and null if the failure came before compression
            // finished.
            e.printStackTrace();
        }
        return new Pair(result, compressType);
    }
}
