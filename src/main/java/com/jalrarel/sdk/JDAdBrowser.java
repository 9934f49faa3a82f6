/*
 * Shows an ad link in an in-app web view with back, forward, reload and close controls, or, for
 * property 1, first hands the link to another app. startDefault packs the URL and property into an
 * Intent. onCreate reads them, builds the BrowserView and wires the nested clients and listeners.
 * It then either loads the URL or converts it with setUrl and calls CommonUtils.openJdApp, and
 * DelayedCheckRunnable decides one second later whether to close or fall back to the web view. The
 * nested classes each hold the activity and drive its shared _webView and button images through
 * updatePreviousNextState and EnableUpdateWebView.
 */
package com.jalrarel.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarel.sdk.ui.BrowserView;
import com.jalrarel.sdk.util.CommonUtils;

import org.json.JSONObject;

public class JDAdBrowser extends Activity {
	private static final String URL_EXTRA = "URL_EXTRA";
	/**
	 * onCreate reads this key and onSaveInstanceState saves it, but startDefault never puts it, so
	 * with that entry point the title comes from BrowserChromeClient instead.
	 */
	private static final String URL_TITLE = "URL_TITLE";
	private static final String PROPERTY = "property";

	private BrowserView mBroswerView;

	private String mUrl;
	private String mTitle;
	/**
	 * The intent value overwrites this default of 4, and the same 4 is the fallback when the extra
	 * is absent. Only 1 takes the hand-off branch in onCreate; any other value loads directly in
	 * the web view.
	 */
	int mProperty = 4;

	/**
	 * Each control is a pair of stacked images, one active and one inactive, and exactly one of
	 * each pair is visible at a time.
	 */
	private ImageView _previousBtn, _nextBtn, _updateBtn;
	private ImageView _previousBtnInactive, _nextBtnInactive, _updateBtnInactive;
	TextView _titleView;
	WebView _webView;

	public JDAdBrowser() {
	}

	public static void startDefault(Context context, String url, int property) {
		if (null == context) {
			return;
		}
		Intent intent = new Intent();
		// Starting an activity from a non-activity context such as an Application needs
		// FLAG_ACTIVITY_NEW_TASK, or startActivity fails.
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.putExtra(URL_EXTRA, url);
		intent.putExtra(PROPERTY, property);
		intent.setClass(context, JDAdBrowser.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		mUrl = intent.getStringExtra(URL_EXTRA);
		mTitle = intent.getStringExtra(URL_TITLE);
		mProperty = intent.getIntExtra(PROPERTY, 4);
		// noUrl
		if (TextUtils.isEmpty(mUrl)) {
			finish();
		}
		mBroswerView = new BrowserView(this);
		setContentView(mBroswerView);
		_titleView = mBroswerView.getTitleView();
		if (!TextUtils.isEmpty(mTitle)) {
			_titleView.setText(mTitle);
		}

		// Accepting cookies before any load lets pages opened here store cookies in the shared
		// CookieManager, which setUrl later reads back.
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);

		_webView = mBroswerView.getWebView();
		WebSettings settings = _webView.getSettings();
		settings.setJavaScriptEnabled(true);
		_webView.setWebChromeClient(new BrowserChromeClient(this));
		_webView.setWebViewClient(new BrowserWebViewClient(this, cookieManager));

		_previousBtn = mBroswerView.getPreviousButton();
		_previousBtnInactive = mBroswerView.getPreviousInactiveButton();
		_previousBtn.setOnClickListener(new PreviousClickListener(this)); // previous
		_nextBtn = mBroswerView.getNextButton();
		_nextBtnInactive = mBroswerView.getNextInactiveButton();
		_nextBtn.setOnClickListener(new NextClickListener(this)); // next

		_updateBtn = mBroswerView.getUpdateButton();
		_updateBtnInactive = mBroswerView.getUpdateInactiveButton();
		_updateBtn.setOnClickListener(new UpdateClickListener(this)); // update

		View closeBton = mBroswerView.getCloseButton();
		closeBton.setOnClickListener(new CloseClickListener(this));

		// With property 1, an empty URL or one matching the two listed hosts opens here with the
		// browser layout made visible. Any other URL is turned into an openapp link, and the
		// layout stays as it was until DelayedCheckRunnable runs.
		if (mProperty == 1) {
			// 空链接或中间跳板链接在WebView内打开
			if (TextUtils.isEmpty(mUrl)
					|| mUrl.contains("ccc.x.jd.com") || mUrl.contains("ccc-x.jd.com")) {
				mBroswerView.getBrowserLayout().setVisibility(View.VISIBLE);
				loadWebView(mUrl);
				updatePreviousNextState();
			} else {
				// 组装链接
				String newUrl = setUrl(mUrl, cookieManager);
				// The check is posted before the hand-off, which gives the external app one second
				// to take over.
				new Handler().postDelayed(new DelayedCheckRunnable(this), 1000);

				// 用京东App打开
				CommonUtils.openJdApp(this, newUrl);
			}
		} else {
			loadWebView(mUrl);
			updatePreviousNextState();
		}
	}

	/**
	 * Reads canGoBack and canGoForward on every call, so it must run after history changes. On the
	 * first page both are false, so only the two inactive images show.
	 */
	final void updatePreviousNextState() {
		_nextBtn.setVisibility((_webView.canGoForward()) ? View.VISIBLE : View.INVISIBLE);
		_nextBtn.setEnabled(_webView.canGoForward());
		_nextBtnInactive.setVisibility((_webView.canGoForward()) ? View.INVISIBLE : View.VISIBLE);
		_previousBtn.setVisibility((_webView.canGoBack()) ? View.VISIBLE : View.INVISIBLE);
		_previousBtn.setEnabled(_webView.canGoBack());
		_previousBtnInactive.setVisibility((_webView.canGoBack()) ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * Loading passes false and onPageFinished passes true, so the active reload button shows only
	 * while a finished page is on screen.
	 */
	final void EnableUpdateWebView(boolean value) {
		_updateBtn.setVisibility((value) ? View.VISIBLE : View.INVISIBLE);
		_updateBtn.setEnabled(value);
		_updateBtnInactive.setVisibility((value) ? View.INVISIBLE : View.VISIBLE);
	}

	final void loadWebView(String url) {
		_webView.loadUrl(url);
		EnableUpdateWebView(false);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putString(URL_EXTRA, mUrl);
		outState.putString(URL_TITLE, mTitle);
	}

	/**
	 * 读取Cookie并组装带m_param的openapp链接
	 * 
	 * @param url
	 *            需要打开的url
	 * @param cookieManager
	 *            管理登陆相关cookie
	 * @return 组装m_param后的openapp链接
	 */
	final String setUrl(String url, CookieManager cookieManager) {
		// Assembles the JSON text by hand: fixed category, des and action fields, then the url
		// placed between quotes as given, then m_param built as a JSONObject from selected
		// cookies, then an optional SE field. The whole string is URL-encoded and appended to the
		// openapp scheme.
		StringBuilder sb = new StringBuilder();
		String param = "\"url\":\"" + url + "\"";

		// A null or empty cookie string skips parsing, so m_param is written as {} and no SE field
		// is added.
		String cookie = cookieManager.getCookie("jd.com");
		JSONObject obj = new JSONObject();
		String seStr = "";
		if (!TextUtils.isEmpty(cookie)) {
			try {
				String[] cookies = cookie.split(";");
				if (cookies != null && cookies.length > 0) {
					for (String cooki : cookies) {
						// Only the text between the first and second '=' is kept as the value, so
						// "a=b=c" gives "b". Pairs without '=' are skipped.
						String[] rgx = cooki.split("=");
						if (rgx != null && rgx.length > 1) {
							// 拼接m_param的cookie
							if (rgx[0].contains("jda")) {
								obj.put("jda", rgx[1]);
							} else if (rgx[0].contains("jdv")) {
								obj.put("jdv", rgx[1]);
							} else if (rgx[0].contains("mt_xid")) {
								obj.put("mt_xid", rgx[1]);
							} else if (rgx[0].contains("unpl")) {
								obj.put("unpl", rgx[1]);
							} else if (rgx[0].contains("CCC_SE")) {
								// The SE value is encoded once here and placed both inside m_param
								// and as a top-level field. The encode at the end encodes it a
								// second time.
								rgx[1] = CommonUtils.encodeUrl(rgx[1]);
								obj.put("SE", rgx[1]);
								seStr = "\"SE\":\"" + rgx[1] + "\"";
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The two branches differ only in whether the SE field follows m_param. An empty seStr
		// means no cookie name contained CCC_SE.
		if (TextUtils.isEmpty(seStr)) {
			sb.append("{\"category\":\"jump\",\"des\":\"getCoupon\",\"action\":\"to\",");
			sb.append(param);
			sb.append(",\"m_param\":");
			sb.append(obj.toString());
			sb.append("}");
		} else {
			sb.append("{\"category\":\"jump\",\"des\":\"getCoupon\",\"action\":\"to\",");
			sb.append(param);
			sb.append(",\"m_param\":");
			sb.append(obj.toString());
			sb.append(",");
			sb.append(seStr);
			sb.append("}");
		}
		// Encoding the whole JSON string is what lets it travel as the single params query value
		// of the scheme URL.
		url = CommonUtils.encodeUrl(sb.toString());
		url = "openapp.jdmobile://virtual?params=" + url;

		return url;
	}


	/**
	 * Shows the page's own title unless the caller gave one.
	 */
	static class BrowserChromeClient extends android.webkit.WebChromeClient {
		private final JDAdBrowser browser;

		BrowserChromeClient(JDAdBrowser browser) {
			this.browser = browser;
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// mTitle is checked on every title event, so a caller-supplied title is never
			// replaced, and a null page title leaves the view unchanged.
			if (TextUtils.isEmpty(browser.mTitle) && title != null) {
				browser._titleView.setText(title);
			}
		}
	}

	/**
	 * Keeps http(s) links in the web view and hands openapp links to the JD app. Reload is
	 * offered once a page has finished, and the cookies (jd.com's among them) are saved then.
	 */
	static class BrowserWebViewClient extends android.webkit.WebViewClient {
		private final JDAdBrowser browser;
		private final CookieManager cookieManager;

		BrowserWebViewClient(JDAdBrowser browser, CookieManager cookieManager) {
			this.browser = browser;
			this.cookieManager = cookieManager;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the web view load null, http and https URLs itself. Any other
			// scheme is passed to CommonUtils.openJdApp, and returning true stops the web view
			// from trying it.
			if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
				return false;
			}
			CommonUtils.openJdApp(browser, url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Together with onPageFinished, this makes the reload button available only between
			// the end of one load and the start of the next.
			browser.EnableUpdateWebView(false);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			cookieManager.flush();
			// History is refreshed here because links clicked inside the page change it without
			// going through the click listeners.
			browser.updatePreviousNextState();
			browser.EnableUpdateWebView(true);
		}
	}

	static class PreviousClickListener implements View.OnClickListener {
		private final JDAdBrowser browser;

		PreviousClickListener(JDAdBrowser browser) {
			this.browser = browser;
		}

		@Override
		public void onClick(View v) {
			// With no history the click does nothing, but the button state is refreshed either
			// way, and onPageFinished refreshes it again after the page lands.
			if (browser._webView.canGoBack()) {
				browser._webView.goBack();
			}
			browser.updatePreviousNextState();
		}
	}

	static class NextClickListener implements View.OnClickListener {
		private final JDAdBrowser browser;

		NextClickListener(JDAdBrowser browser) {
			this.browser = browser;
		}

		@Override
		public void onClick(View v) {
			if (browser._webView.canGoForward()) {
				browser._webView.goForward();
			}
			browser.updatePreviousNextState();
		}
	}

	static class UpdateClickListener implements View.OnClickListener {
		private final JDAdBrowser browser;

		UpdateClickListener(JDAdBrowser browser) {
			this.browser = browser;
		}

		@Override
		public void onClick(View v) {
			// Disabling first hides the button at once, before onPageStarted fires. onPageFinished
			// turns it back on.
			browser.EnableUpdateWebView(false);
			browser._webView.reload();
		}
	}

	static class CloseClickListener implements View.OnClickListener {
		private final JDAdBrowser browser;

		CloseClickListener(JDAdBrowser browser) {
			this.browser = browser;
		}

		@Override
		public void onClick(View v) {
			browser.finish();
		}
	}

	/**
	 * Runs a second after the hand-off to the JD app: with the JD app there, this screen has done
	 * its job and closes; without it, the link is shown here in the web view instead.
	 */
	static class DelayedCheckRunnable implements Runnable {
		private final JDAdBrowser browser;

		DelayedCheckRunnable(JDAdBrowser browser) {
			this.browser = browser;
		}

		@Override
		public void run() {
			// If the screen was closed during the one-second delay, nothing is done.
			if (browser.isFinishing()) {
				return;
			}
			if (CommonUtils.isJdAppInstalled(browser)) {
				browser.finish();
			} else {
				// The fallback loads the original mUrl, not the openapp link, and shows the layout
				// the same way the direct-load branch does.
				browser.mBroswerView.getBrowserLayout().setVisibility(View.VISIBLE);
				browser.loadWebView(browser.mUrl);
				browser.updatePreviousNextState();
			}
		}
	}
}
