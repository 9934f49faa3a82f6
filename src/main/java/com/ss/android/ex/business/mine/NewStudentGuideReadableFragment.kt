/*
 * Shows a web page inside a fragment whose URL arrives through the arguments that newInstance
 * builds. The view is inflated in onCreateView, and the URL is loaded in onActivityCreated once
 * the WebView exists. A WebViewClient keeps every navigation inside this view and maps page start,
 * finish and error to the base class's loading, content and error states. The fragment's resume,
 * pause and destroy are forwarded to the WebView, and a retry reloads the same argument URL.
 */
package com.ss.android.ex.business.mine

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.Fragment

import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.mvp.view.ExSuperFragment

class NewStudentGuideReadableFragment : ExSuperFragment<BasePresenter<Any>>() {

    companion object {

        /**
         * A null url still works: Bundle.getString with a default returns the default when the
         * stored value is null, so onActivityCreated reads "" and loads nothing.
         */
        fun newInstance(url: String?): Fragment {
            val fragment = NewStudentGuideReadableFragment()
            val args = Bundle()
            args.putString("web_url", url)
            fragment.arguments = args
            return fragment
        }
    }

    private var webView: WebView? = null
    private var webUrl: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with no parent, so the container's layout params are not applied; the WebView
        // reference is kept for every later lifecycle call.
        val view = inflater.inflate(R.layout.new_student_guide_readble, null)
        webView = view.findViewById<View>(R.id.web_view) as WebView
        return view
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // JavaScript is enabled before the first loadUrl, so scripts run on the initial page.
        webView!!.settings.javaScriptEnabled = true
        webView!!.settings.javaScriptEnabled = true

        // This requires the fragment to have arguments, as newInstance always sets; a fragment
        // built any other way throws here.
        webUrl = arguments!!.getString("web_url", "")
        // With an empty or null URL nothing loads, but the client below is still installed.
        if (!TextUtils.isEmpty(webUrl)) {
            webView!!.loadUrl(webUrl)
        }

        webView!!.webViewClient = object : WebViewClient() {
            // Loading the URL here and returning true keeps every link navigation in this same
            // WebView instead of handing it to the system.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                view?.loadUrl(url)
                return true
            }

            override fun onPageStarted(webView: WebView?, url: String?, bitmap: android.graphics.Bitmap?) {
                super.onPageStarted(webView, url, bitmap)
                if (webView is com.bytedance.sdk.bridge.js.webview.a) {
                    webView.setPageStartUrl(url)
                }
                // Each new page switches the fragment to loading until onPageFinished or
                // onReceivedError replaces that state.
                showLoading()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                showContent()
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                showError()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Lets the WebView's own processing follow the fragment's visibility; it relies on
        // onCreateView having assigned webView.
        webView!!.onResume()
    }

    override fun onPause() {
        super.onPause()
        webView!!.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        webView!!.destroy()
    }

    /**
     * Retry reuses the stored argument URL, so a fragment that never had a URL stays blank after
     * retrying.
     */
    override fun onRetryClick(view: View) {
        super.onRetryClick(view)
        if (!TextUtils.isEmpty(webUrl)) {
            webView!!.loadUrl(webUrl)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
