/*
 * Installs its own InnerClient through super.setWebViewClient and overrides setWebViewClient to
 * store the caller's client, so InnerClient stays in place and forwards each callback to the
 * listener first, then to the stored client. Downloads go through a DownloadListener that derives
 * a file name from the URL. The activity given to setListener is held only weakly.
 */
package com.ss.android.ex.classroom.slide

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.util.AttributeSet
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import java.lang.ref.WeakReference

/**
 * A WebView that reports its page life to one Listener (setListener): page started and finished,
 * load errors of the main page, download requests, and links that leave the page's host (which open
 * nowhere). A WebViewClient set with setWebViewClient still gets every call after the listener.
 */
class AdvancedWebView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = android.R.attr.webViewStyle
) : WebView(context, attrs, defStyleAttr) {

    interface Listener {
        fun onPageStarted(url: String?, favicon: Bitmap?)

        fun onPageFinished(url: String?)

        fun onPageError(errorCode: Int, description: String?, failingUrl: String?)

        fun onDownloadRequested(url: String?, suggestedFilename: String?, mimeType: String?,
                                contentLength: Long, contentDisposition: String?, userAgent: String?)

        fun onExternalPageRequest(url: String?)
    }

    private var activity: WeakReference<Activity>? = null
    private var listener: Listener? = null
    private var customClient: WebViewClient? = null

    init {
        // The super call is needed: the overridden setWebViewClient only stores a client and would
        // install nothing.
        super.setWebViewClient(InnerClient())
        setDownloadListener { url, userAgent, contentDisposition, mimeType, contentLength ->
            val fileName = Uri.parse(url).lastPathSegment
            listener?.onDownloadRequested(url, fileName, mimeType, contentLength, contentDisposition, userAgent)
        }
    }

    fun setListener(activity: Activity, listener: Listener) {
        this.activity = WeakReference(activity)
        this.listener = listener
    }

    /**
     * Super is not called, so InnerClient keeps receiving every callback; a second call replaces
     * the stored client.
     */
    override fun setWebViewClient(client: WebViewClient) {
        customClient = client
    }

    /**
     * Returns false when the link, the current URL or either host is missing, so such links are
     * never treated as external. Hosts compare ignoring case, so a subdomain counts as external.
     */
    private fun isExternal(url: String?): Boolean {
        val host = Uri.parse(url ?: return false).host ?: return false
        val current = Uri.parse(this.url ?: return false).host ?: return false
        return !host.equals(current, ignoreCase = true)
    }

    private inner class InnerClient : WebViewClient() {
        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
            listener?.onPageStarted(url, favicon)
            customClient?.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView, url: String?) {
            listener?.onPageFinished(url)
            customClient?.onPageFinished(view, url)
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            // Sub-resource failures skip the listener and reach only the stored client.
            if (request.isForMainFrame) {
                listener?.onPageError(error.errorCode, error.description?.toString(), request.url?.toString())
            }
            customClient?.onReceivedError(view, request, error)
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val url = request.url?.toString()
            if (isExternal(url)) {
                listener?.onExternalPageRequest(url)
                // True cancels the load, and the stored client never sees external links.
                return true
            }
            // Without a client, false lets the WebView load the link itself.
            return customClient?.shouldOverrideUrlLoading(view, request) ?: false
        }

        override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
            return customClient?.onRenderProcessGone(view, detail) ?: false
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            val client = customClient
            // Without a client, WebViewClient's default handling of the certificate error applies.
            if (client != null) client.onReceivedSslError(view, handler, error) else super.onReceivedSslError(view, handler, error)
        }

        override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
            // Null lets the WebView fetch the resource normally.
            return customClient?.shouldInterceptRequest(view, request)
        }

        override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
            customClient?.onReceivedHttpError(view, request, errorResponse)
        }
    }
}
