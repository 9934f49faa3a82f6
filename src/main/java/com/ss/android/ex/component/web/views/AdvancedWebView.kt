/*
 * Keeps two clients apart: the inner ListenerClient is installed once through super and never
 * replaced, while setWebViewClient only stores the page's client in customClient. Each callback
 * first tells the listener, where it has one, and then delegates to customClient, falling back to
 * the WebViewClient default when none is set. Downloads go to the listener with a guessed file
 * name. Links with other schemes go to the listener only while no custom client decides URL
 * loading.
 */
package com.ss.android.ex.component.web.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import java.lang.ref.WeakReference

/**
 * WebView that reports page events to a [Listener]. The client given to setWebViewClient is kept
 * and called behind an inner client, so both the page's own client and the listener see every
 * page start, finish and error.
 */
open class AdvancedWebView @JvmOverloads constructor(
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

    private var activityRef: WeakReference<Activity>? = null
    private var listener: Listener? = null
    private var customClient: WebViewClient? = null

    init {
        // super is needed because the override below only stores its argument; this inner client
        // is the one the WebView actually calls.
        super.setWebViewClient(ListenerClient())
        // The listener gets a file name guessed from the URL, Content-Disposition and MIME type,
        // along with the raw values.
        setDownloadListener { url, userAgent, contentDisposition, mimeType, contentLength ->
            listener?.onDownloadRequested(url, URLUtil.guessFileName(url, contentDisposition, mimeType),
                mimeType, contentLength, contentDisposition, userAgent)
        }
    }

    fun setListener(activity: Activity?, listener: Listener?) {
        activityRef = if (activity != null) WeakReference(activity) else null
        this.listener = listener
    }

    /**
     * Later calls swap only the delegate; the listener keeps receiving events.
     */
    override fun setWebViewClient(client: WebViewClient) {
        customClient = client
    }

    /**
     * Goes one page back when the history allows it and returns false; returns true when the
     * caller may leave the page.
     */
    fun onBackPressed(): Boolean {
        if (canGoBack()) {
            goBack()
            return false
        }
        return true
    }

    /**
     * This view opens no file chooser of its own, so no activity result is waited for.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
    }

    /**
     * Removes the view from its parent before destroy, so a destroyed WebView is not left in the
     * hierarchy; the view cannot be used afterwards.
     */
    fun onDestroy() {
        (parent as? ViewGroup)?.removeView(this)
        removeAllViews()
        destroy()
    }

    private fun isExternal(url: String?): Boolean {
        // e.g. tel: or mailto: links count as external, while http, https, file, about, javascript
        // and URLs without a scheme load in the view.
        val scheme = if (url == null) null else Uri.parse(url).scheme
        return scheme != null && scheme != "http" && scheme != "https" && scheme != "file"
            && scheme != "about" && scheme != "javascript"
    }

    private inner class ListenerClient : WebViewClient() {

        @Suppress("OverridingDeprecatedMember")
        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
            val client = customClient
            // A custom client alone decides, so external links are then not reported to the
            // listener.
            if (client != null) {
                return client.shouldOverrideUrlLoading(view, url)
            }
            if (isExternal(url)) {
                listener?.onExternalPageRequest(url)
                return true
            }
            // false lets the WebView load the URL itself.
            return false
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            listener?.onPageStarted(url, favicon)
            // The custom client's call returns Unit, not null, so the default runs only when no
            // custom client is set.
            customClient?.onPageStarted(view, url, favicon) ?: super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            listener?.onPageFinished(url)
            customClient?.onPageFinished(view, url) ?: super.onPageFinished(view, url)
        }

        @Suppress("OverridingDeprecatedMember")
        override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
            // Unlike the other callbacks, no default runs after the listener when there is no
            // custom client.
            listener?.onPageError(errorCode, description, failingUrl)
            customClient?.onReceivedError(view, errorCode, description, failingUrl)
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest?, error: WebResourceError?) {
            val client = customClient
            if (client == null) {
                // The default passes main-frame errors on to the older callback above.
                super.onReceivedError(view, request, error)
                return
            }
            // Only main-frame errors that carry an error object reach the listener, so a failing
            // image or script does not mark the page as failed.
            if (request?.isForMainFrame == true && error != null) {
                listener?.onPageError(error.errorCode, error.description?.toString(), request.url?.toString())
            }
            client.onReceivedError(view, request, error)
        }

        override fun onReceivedHttpError(view: WebView, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
            // Without a custom client, an HTTP error status is not reported anywhere.
            customClient?.onReceivedHttpError(view, request, errorResponse)
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            // With no custom client, the WebViewClient default cancels the load.
            customClient?.onReceivedSslError(view, handler, error) ?: super.onReceivedSslError(view, handler, error)
        }

        override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest?): WebResourceResponse? {
            // null lets the WebView fetch the resource from the network.
            val client = customClient ?: return null
            return client.shouldInterceptRequest(view, request)
        }

        override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
            // Without a custom client, the WebViewClient default result is returned.
            return customClient?.onRenderProcessGone(view, detail) ?: super.onRenderProcessGone(view, detail)
        }
    }
}
