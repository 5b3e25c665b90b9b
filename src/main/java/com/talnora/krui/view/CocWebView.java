/*
 * Wraps a full-size WebView that loads a given URL with JavaScript on and caching off. From API
 * 21, it also allows mixed HTTP and HTTPS content. Load errors replace the page with an HTML
 * message from a string resource, and SSL errors cancel the load. init must run first, because
 * stopLoad uses the WebView it creates.
 */
package com.talnora.krui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.talnora.core.tools.EfunResourceUtil;

public class CocWebView extends LinearLayout {
	WebView webView;
	private final int FULL = android.widget.RelativeLayout.LayoutParams.MATCH_PARENT;

	public CocWebView(Context context) {
		super(context);
	}

	@SuppressLint("NewApi")
	public LayoutParams init(String url) {
		LayoutParams p = new LayoutParams(FULL,FULL);
		setLayoutParams(p);
		webView = new WebView(getContext());
		webView.setLayoutParams(new ViewGroup.LayoutParams(FULL,FULL));
		{
			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 关闭webview中缓存

			// setMixedContentMode exists only from API 21, hence this check and the NewApi
			// suppression.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
			}
			settings.setDefaultTextEncodingName("UTF-8");
		}
		webView.setWebViewClient(new WebViewClient() {
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// The charset travels in the MIME type, so the encoding argument is null.
				view.loadData(
						EfunResourceUtil.findStringByName(getContext(),
								"coc_protocol_connect_error"),
						"text/html;charset=UTF-8", null);
			}

			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Cancelling refuses any page whose certificate fails validation.
				handler.cancel();
			}
		});
		webView.setBackgroundColor(Color.WHITE);
		webView.loadUrl(url);
		this.addView(webView);
		return p;
	}
	/**
	 * Stops the page's load. WebView timers are process-wide, so the pause and resume here reach
	 * every WebView in the app.
	 */
	public void stopLoad(){
		// webView is created in init, so calling this before init fails.
		webView.stopLoading();
		webView.pauseTimers();
		webView.resumeTimers();
	}
}
