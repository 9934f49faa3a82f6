/*
 * Shows one URL in a web view. launch puts the URL into an intent under urlKey and starts this
 * activity, and onCreate reads it back under the same key and loads it.
 */
package com.ss.android.ex.business.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import kotlinx.android.synthetic.main.pure_web_view_activity.mWebView

open class PureWebViewActivity : Activity() {

  private var currentUrl = ""

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.pure_web_view_activity)
    // The key matches the one launch writes.
    currentUrl = intent.getStringExtra(urlKey)

    mWebView.loadUrl(currentUrl)
  }

  override fun onResume() {
    super.onResume()
  }

  override fun onDestroy() {
    super.onDestroy()
  }

  companion object {

    /**
     * Can be changed only inside this class.
     */
    var urlKey = "key_url"
      private set

    /** The caller-facing launcher: `PureWebViewActivity.launcher.launch(ctx, url)`. */
    val launcher: Companion
      get() = this

    fun launch(ctx: Context, url: String) {
      val intent = Intent(ctx, PureWebViewActivity::class.java)
      intent.putExtra(urlKey, url)

      ctx.startActivity(intent)
    }
  }
}
