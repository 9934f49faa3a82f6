/*
 * Builds a single OkHttpClient whose TLS setup is swapped in only while
 * ApiEnvironment.isLoggingEnabled is set. The swapped-in trust manager and hostname verifier both
 * hand every check to the platform defaults, so certificates and hostnames are verified as usual.
 * Each method first asks PatchProxy, and when the patch reports it is supported, the patch result
 * is used and the body is skipped.
 */
package com.ss.android.ex.network

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.classroom.base.api.ApiEnvironment
import okhttp3.MediaType
import okhttp3.OkHttpClient
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class DebugOkHttpClient {
    private val client: OkHttpClient

    init {
        val builder = OkHttpClient.Builder()
        // When logging is off, the client keeps OkHttp's default socket factory and verifier.
        if (ApiEnvironment.isLoggingEnabled) {
            configureSsl(builder)
        }
        client = builder.build()
    }

    private fun configureSsl(builder: OkHttpClient.Builder) {
        val patch = PatchProxy.proxy(arrayOf(builder), this, patchRedirect, false, 25280)
        if (patch.isSupported) {
            return
        }
        try {
            // The same instance goes into the SSLContext and into sslSocketFactory, so the context
            // and OkHttp use one trust manager.
            val sslTrustManagers = arrayOf<TrustManager>(TrustAllManager())
            val sslContext = SSLContext.getInstance("SSL")
            // A null key manager array means no client certificate is presented.
            sslContext.init(null, sslTrustManagers, SecureRandom())
            val sslSocketFactory = sslContext.socketFactory
            builder.sslSocketFactory(sslSocketFactory, sslTrustManagers[0] as X509TrustManager)
            builder.hostnameVerifier(AcceptAllHostnameVerifier)
        } catch (e: Exception) {
            // Failures are rethrown unchecked, so they escape the constructor and no client is
            // built.
            throw RuntimeException(e)
        }

    }

    /**
     * Despite the name, this accepts a hostname only when the platform default verifier does.
     */
    object AcceptAllHostnameVerifier : HostnameVerifier {
        override fun verify(hostname: String, session: SSLSession): Boolean {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
        }
    }

    private class TrustAllManager : X509TrustManager {
        /**
         * Initialising with a null KeyStore loads the system's default trust store; first() throws
         * if the factory offers no X509 trust manager.
         */
        private val platformTrustManager: X509TrustManager = TrustManagerFactory
                .getInstance(TrustManagerFactory.getDefaultAlgorithm())
                .run {
                    init(null as KeyStore?)
                    trustManagers.filterIsInstance<X509TrustManager>().first()
                }

        @Throws(CertificateException::class)
        override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {
            // Delegate to the platform trust manager
            val patch = PatchProxy.proxy(arrayOf(chain, authType), this, patchRedirect, false, 25291)
            if (patch.isSupported) {
                return
            }
            platformTrustManager.checkClientTrusted(chain, authType)
        }

        @Throws(CertificateException::class)
        override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
            // Delegate to the platform trust manager
            val patch = PatchProxy.proxy(arrayOf(chain, authType), this, patchRedirect, false, 25292)
            if (patch.isSupported) {
                return
            }
            // A chain the platform rejects makes this throw CertificateException, which fails the
            // handshake.
            platformTrustManager.checkServerTrusted(chain, authType)
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> {
            // Reports the platform's accepted issuers, so it matches the checks above.
            return platformTrustManager.acceptedIssuers
        }

        companion object {
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }
    }

    companion object {
        private val JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8")
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
