// Stand-in for the ads service's wall page: a plain dialog, full screen or not, with a web view on the
// wall address and a close button; closing it in any way calls CloseCallBack.webViewClosed.
package com.talnora.web.ads.inter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

public class EfunAdsWeb extends Dialog {

	public interface CloseCallBack {
		void webViewClosed();
	}

	public EfunAdsWeb(Activity activity, boolean fullScreen, String address, final CloseCallBack callBack) {
		super(activity, fullScreen ? android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen
				: android.R.style.Theme_DeviceDefault_Dialog);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		Button close = new Button(activity);
		close.setText("Close");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		layout.addView(close);
		WebView web = new WebView(activity);
		web.loadUrl(address);
		layout.addView(web, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 600));
		setContentView(layout);
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				callBack.webViewClosed();
			}
		});
	}
}
