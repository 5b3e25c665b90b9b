/*
 * Builds a full-screen web page entirely in code. onCreate asks address() for the URL, which a
 * subclass such as CocBindPhoneNumberActivity can override, then init lays out a black title bar
 * with a close button, a thin progress bar and the web view, and loads that URL. query turns the
 * intent extras into the URL's query string, leaving out the keys that hold the URL itself. init
 * also assigns the inherited pb and wv fields.
 */
package com.talnora.krui.Fragment.login.base;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebViewClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.talnora.krui.util.EfunViewConstant;

import java.net.URLEncoder;

/**
 * Customer-service page: the "url" extra (or "otherURL" when given) with the user centre's values
 * as its query, in a web view that offers the page the ESDK JavaScript interface.
 */
public class CocWebViewActivity extends CocBaseJsInterface {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// address() runs before init, so overriding it changes only which page loads, not the
		// layout.
		setContentView(init(address()));
	}

	protected String address() {
		Bundle extras = getIntent().getExtras();
		String url = extras.getString("otherURL");
		// A non-empty "otherURL" wins; an absent or empty one falls back to "url".
		if (url == null || url.equals("")) {
			url = extras.getString("url");
		}
		return url + (url.contains("?") ? "&" : "?") + query(extras, "url", "otherURL");
	}

	/**
	 * The extras, but for the skipped keys, as "key=value&..." with encoded values.
	 */
	protected String query(Bundle extras, String... skip) {
		StringBuilder sb = new StringBuilder();
		// The label lets a match in the inner loop skip the whole key in the outer loop.
		next:
		for (String key : extras.keySet()) {
			for (String s : skip) {
				if (s.equals(key)) {
					continue next;
				}
			}
			try {
				// Only values are encoded, not keys. String.valueOf turns a non-string extra into
				// its text, so a role id of 5 becomes "role=5". Keys come in keySet order.
				sb.append(sb.length() == 0 ? "" : "&").append(key).append("=")
						.append(URLEncoder.encode(String.valueOf(extras.get(key)), "UTF-8"));
			} catch (Exception e) {
			}
		}
		return sb.toString();
	}

	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
	@SuppressWarnings("deprecation")
	private View init(String url) {
		int[] screens = EfunViewConstant.getSreen(this);
		// A tenth of the shorter screen side keeps the bar the same in both orientations; for
		// example, 720×1280 gives 72.
		int titleHeight = Math.min(screens[0], screens[1]) / 10;

		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);

		LinearLayout title = new LinearLayout(this);
		title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, titleHeight));
		title.setGravity(Gravity.CENTER_VERTICAL);
		title.setBackgroundColor(Color.BLACK);
		ll.addView(title);

		ImageView close = new ImageView(this);
		LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(titleHeight, titleHeight);
		// The close button is titleHeight square with a left gap of a fifth of it, so 72 gives a
		// gap of 14.
		closeParams.leftMargin = titleHeight / 5;
		close.setLayoutParams(closeParams);
		close.setBackgroundDrawable(EfunViewConstant.setClickState(this, "coc_ui_close_down", "coc_ui_close_up"));
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title.addView(close);

		pb = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		pb.setMax(100);
		// The bar is a tenth of titleHeight plus one, so 72 gives 8, and the +1 keeps it at least
		// 1 px on tiny screens.
		pb.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, titleHeight / 10 + 1));
		ll.addView(pb);

		wv = new WebView(this);
		wv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setWebChromeClient(webChromeClient);
		// A plain WebViewClient keeps link clicks inside this web view instead of opening an
		// outside browser.
		wv.setWebViewClient(new WebViewClient());
		// The interface is added before loadUrl so the first page's scripts can already see it.
		wv.addJavascriptInterface(openForJava(), JAVASCRIPTINTERFACE_KEFU);
		wv.loadUrl(url);
		ll.addView(wv);
		return ll;
	}
}
