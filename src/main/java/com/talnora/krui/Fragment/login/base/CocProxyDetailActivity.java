/*
 * Shows a web page from the intent extra load_url under a black title bar, whose close button
 * finishes the activity. init builds the whole view in code, and onCreate sets it as the content.
 */
package com.talnora.krui.Fragment.login.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talnora.krui.util.EfunViewConstant;
import com.talnora.krui.view.CocWebView;

public class CocProxyDetailActivity extends Activity{
	private final int FULL = -1;

	private boolean isLandscape = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int orientation = this.getResources().getConfiguration().orientation; // 获取屏幕方向
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.isLandscape = false;
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			this.isLandscape = true;
		}

		// The launching intent must carry extras; getExtras() returns null without them, and this
		// line would then throw.
		String url = getIntent().getExtras().getString("load_url");
		this.setContentView(init(url));
	}

	@SuppressWarnings("deprecation")
	private View init(String url){
		int[] screens = EfunViewConstant.getSreen(this);
		// Sizes use the shorter screen side, so they come out the same in either orientation.
		int height = Math.min(screens[0], screens[1]);
		
		LinearLayout ll = new LinearLayout(this);
		ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		ll.setOrientation(LinearLayout.VERTICAL);
		
		// The title bar height is a tenth of that side; for example, 1080 gives 108, and the
		// square close button then gets a left margin of 108 / 5 = 21.
		int titleHeight = height / 10;
		
		LinearLayout title = new LinearLayout(this);
		title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, titleHeight));
		title.setOrientation(LinearLayout.HORIZONTAL);
		title.setGravity(Gravity.CENTER_VERTICAL);
		title.setBackgroundColor(Color.BLACK);
		
		ll.addView(title);
		
		ImageView close = new ImageView(this);
		LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(titleHeight, titleHeight);
		closeParams.leftMargin = titleHeight/5;
		close.setLayoutParams(closeParams);
		close.setBackgroundDrawable(EfunViewConstant.setClickState(this, "coc_ui_close_down", "coc_ui_close_up"));
		
		title.addView(close);
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				CocProxyDetailActivity.this.finish();
			}
		});
		
		CocWebView wv = new CocWebView(this);
		
		wv.init(url);
		
		ll.addView(wv);
		
		
		return ll;
	}
}
