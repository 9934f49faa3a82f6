/*
 * Supplies the account SDK's configuration: the service host, the application context, settings
 * that turn SSO off, and an INetWork that performs GET and form POST requests through the shared
 * OkHttp client. The static executeGet and executPost send a request, read the body through
 * StreamParser via getString, and turn non-2xx replies into HttpResponseException. The INetWork
 * adapter rethrows POST failures wrapped in IllegalArgumentException, and checkResponseException
 * unwraps them back to the HTTP status to pick a code for the SDK.
 */
package com.ss.android.ex.parent.third.login;

import android.content.Context;
import android.content.Intent;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.sdk.account.INetWork;
import com.bytedance.sdk.account.auth.weibo.IWeiboAccountSettings;
import com.ss.android.IExtendConfig;
import com.ss.android.IPlatFormConfig;
import com.ss.android.TTAccountConfig;
import com.ss.android.account.app.social.ISpipeDependService;
import com.ss.android.ex.parent.AppContext;
import com.ss.android.ex.parent.third.network.HttpResponseException;
import com.ss.android.ex.parent.third.network.OkHttpClientFactory;
import com.ss.android.ex.parent.third.network.StreamParser;

import java.io.InputStream;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AccountConfigImpl implements TTAccountConfig {
    @Override
    public Intent getAuthActivityIntent(Context context) {
        return null;
    }

    @Override
    public boolean isUseWeiboSdk() {
        return false;
    }

    @Override
    public String host() {
        return "security.app.example";
    }

    @Override
    public Intent getAuthorizeActivityIntent(Context context) {
        return null;
    }

    @Override
    public IPlatFormConfig getPlatformConfig() {
        return null;
    }

    @Override
    public IExtendConfig getExtendConig() {
        return null;
    }

    @Override
    public Context getApplicationContext() {
        return AppContext.getInstance().getContext();
    }

    @Override
    public ISpipeDependService getSpipeService() {
        return null;
    }

    @Override
    public IWeiboAccountSettings getWeiboSettings() {
        return new IWeiboAccountSettings() {
            @Override
            public boolean canUseWeiBoSso() {
                return false;
            }
        };
    }

    /**
     * Reads the whole stream, closing it even if reading throws, copies only the bytes reported in
     * offset[0] into an array of exact size, optionally decodes it, and builds a String.
     */
    private static String getString(final InputStream stream,
        String responseContentType, boolean responseEncodeingGzip, int strIndex)
        throws Exception {
        byte[] buf = null;
        // readResponse writes the number of bytes read into offset[0]
        int[] offset = new int[1];
        try {
            offset[0] = 0;
            buf = StreamParser.readResponse(responseEncodeingGzip, strIndex, stream, offset);

        } finally {
            StreamParser.safeClose(stream);
        }

        // If readResponse returned null or reported zero bytes, the array is empty and the method
        // returns the empty string.
        byte[] destBuf = new byte[offset[0]];
        if (buf != null && offset[0] > 0) {
            System.arraycopy(buf, 0, destBuf, 0, offset[0]);
        }

        // testIsSSBinary decides from the Content-Type whether decodeSSBinary runs; its return
        // value is not used, so the decoding takes effect only through destBuf itself.
        if (StreamParser.testIsSSBinary(responseContentType) && destBuf != null) {
            StreamParser.decodeSSBinary(destBuf, destBuf.length);
        }

        // new String(byte[]) decodes with the platform default charset.
        return new String(destBuf);
    }

    /**
     * A null or empty URL skips the request and returns null; otherwise the call runs
     * synchronously on the calling thread, so Android does not allow it on the main thread.
     */
    public static String executeGet(int index, String url) throws Exception {
        String nativeResponseString = null;

        if (StringUtils.isEmpty(url)) {
            url = null;
        } else {
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
            okhttp3.Request request;

            request = builder.url(url).build();

            Response response = OkHttpClientFactory.getInstance().getOkHttpClient().newCall(request).execute();
            // isSuccessful covers HTTP 200 to 299; any other status closes the response and throws
            // HttpResponseException carrying its code and message.
            if (response.isSuccessful()) {

                String contentType = response.header("Content-Type");
                String encodeResponseStr = response.header("Content-Encoding");
                boolean gzip = false;
                // gzip is true only for a case-insensitive "gzip" Content-Encoding; a missing
                // header leaves it false.
                if (encodeResponseStr != null) {
                    gzip = "gzip".equalsIgnoreCase(encodeResponseStr);
                }

                // index is passed through unchanged as the strIndex argument of
                // StreamParser.readResponse.
                nativeResponseString = getString(
                    response.body().byteStream(), contentType, gzip, index);

            } else {
                response.close();
                throw new HttpResponseException(response.code(), response.message());
            }
        }
        return nativeResponseString;
    }

    /**
     * Same flow as executeGet, but the params go out in a POST body; a null map sends an empty
     * form.
     */
    public static String executPost(int index, String url,
        Map<String, String> params) throws Exception {

        String nativeResponseString = null;
        if (StringUtils.isEmpty(url)) {
            url = null;
        } else {
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
            okhttp3.Request request;
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }
            final FormBody.Builder formBuilder = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    formBuilder.add(entry.getKey(), entry.getValue());
                }
            }
            final RequestBody formBody = formBuilder.build();
            // Passing the FormBody to post() makes OkHttp send it as
            // application/x-www-form-urlencoded.
            request = builder.url(url).post(formBody).build();

            Response response = OkHttpClientFactory.getInstance().getOkHttpClient().newCall(request).execute();
            if (response.isSuccessful()) {

                String contentType = response.header("Content-Type");
                String encodeResponseStr = response.header("Content-Encoding");
                boolean gzip = false;
                if (encodeResponseStr != null) {
                    gzip = "gzip".equalsIgnoreCase(encodeResponseStr);
                }

                nativeResponseString = getString(
                    response.body().byteStream(), contentType, gzip, index);
            } else {
                response.close();
                throw new HttpResponseException(response.code(), response.message());
            }
        }

        return nativeResponseString;
    }

    @Override
    public INetWork getNetwork() {
        // A new adapter is returned on each call; it delegates to the static methods above.
        return new INetWork() {

            @Override
            public String executeGet(int strIndex, String url) throws Exception {
                return AccountConfigImpl.executeGet(strIndex, url);
            }

            @Override
            public String executePost(int strIndex, String url, Map<String, String> params)
                throws Exception {

                // Any POST failure, including HttpResponseException, is printed and rethrown
                // wrapped in IllegalArgumentException, which checkResponseException unwraps.
                try {
                    return AccountConfigImpl.executPost(strIndex, url, params);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new IllegalArgumentException(e);
                }
            }

            @Override
            public int checkResponseException(Context context, Throwable t) {
                int exception_status = 0;
                // Unwraps one level so a wrapped POST failure is judged by its HTTP status; GET
                // failures arrive unwrapped.
                if (t instanceof IllegalArgumentException
                    && t.getCause() instanceof HttpResponseException) {
                    t = t.getCause();
                }
                if (t instanceof HttpResponseException) {
                    HttpResponseException responseException =
                        (HttpResponseException) t;
                    // HTTP 503 maps to 19, any other HTTP status to 16, and a throwable that
                    // carries no HTTP status, such as an I/O error, to 0; for example a wrapped
                    // 500 reply returns 16.
                    if (responseException.getStatusCode() == 503) {
                        exception_status = 19;
                    } else {
                        exception_status = 16;
                    }
                }
                return exception_status;
            }
        };
    }
}
