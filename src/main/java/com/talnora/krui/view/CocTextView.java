/*
 * Builds a read-only underlined label: a vertical layout holding a horizontal row (optional left
 * icon, TextView) above a 2-pixel line. The width must be set through the constructor or setWidth
 * before init. The row height is width times efunFloat minus the line. The icon height comes from
 * text metrics, so it follows font size rather than row height. allowShowLine and the text setters
 * rely on views that only init creates.
 */
package com.talnora.krui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;

public class CocTextView extends LinearLayout {
	private TextView et;
	private ImageView right;
	private ImageView line;
	LinearLayout.LayoutParams ll;
	private int width;
	private int height;
	private boolean allowRightShowAllay = false;
	private int leftWidth = 0;

	public CocTextView setWidth(int width) {
		this.width = width;
		return this;
	}

	public CocTextView(Context context) {
		super(context);
	}

	public CocTextView(Context context, int width) {
		super(context);
		this.width = width;

	}

	public LinearLayout.LayoutParams init(float efunFloat, String leftDrawable,
			float drawableDex) {
		if (width == 0) {
			Log.e("efun", "未设置EfunEditText的width,导致控件不可见");
		}
		TextView tv = new TextView(getContext());
		tv.setTextSize(14);
		// Example: if "M" measures 20 pixels at size 14, the icon height is 28. A drawableDex of
		// 0.72 then gives an icon width of (int)20.16 = 20.
		float curw = tv.getPaint().measureText("M");
		int h = (int) (curw * 1.4);
		// As in the input field, the total height is width times efunFloat, and the inner row is 2
		// pixels shorter to leave room for the underline.
		height = (int) (width * efunFloat);
		this.setOrientation(LinearLayout.VERTICAL);
		ll = new LinearLayout.LayoutParams(width, height);
		this.setLayoutParams(ll);
		height = height - 2;// 减去底部2像素横线的高度
		LinearLayout child = new LinearLayout(getContext());
		child.setOrientation(LinearLayout.HORIZONTAL);
		child.setGravity(Gravity.CENTER_VERTICAL);
		child.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		this.addView(child);
		int w = (int) (h * drawableDex);
		if (leftDrawable != null && !leftDrawable.equals("")) {
			ImageView left = new ImageView(getContext());
			LinearLayout.LayoutParams llTemp = new LinearLayout.LayoutParams(w,
					h);
			left.setLayoutParams(llTemp);
			left.setImageResource(EfunResourceUtil.findDrawableIdByName(
					getContext(), leftDrawable));
			child.addView(left);
			leftWidth = w;
		} else {
			leftWidth = 0;
		}
		et = new TextView(getContext());
		et.setSingleLine(true);
		// The text fills whatever width the left icon leaves.
		et.setLayoutParams(new LinearLayout.LayoutParams(width - leftWidth,
				height));
		et.setBackgroundColor(Color.TRANSPARENT);
		et.setHintTextColor(Color.WHITE);
		et.setGravity(Gravity.CENTER_VERTICAL);
		child.addView(et);
		et.setTextSize(14);
		// The padding is one "M" width on the left and half of that on the right.
		et.setPadding((int) curw, 0, (int) curw / 2, 0);
		et.setTextColor(Color.argb(225, 181, 181, 181));
		if (allowRightShowAllay) {
			if (right.getVisibility() == View.GONE) {
				right.setVisibility(View.VISIBLE);
				et.setLayoutParams(new LinearLayout.LayoutParams(width - height,
						height));
			}
		}
		line = new ImageView(getContext());
		line.setLayoutParams(new LinearLayout.LayoutParams(width, 2));
		line.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(
				getContext(), "coc_ui_line_h"));
		this.addView(line);
		return ll;
	}

	public int getWidthByEfun() {
		return width;
	}

	/**
	 * Takes a View visibility constant and must follow init, since line is created there.
	 */
	public void allowShowLine(int visibility) {
		line.setVisibility(visibility);
	}

	public int getHeightByEfun() {
		// Returns the row height (total minus 2), or 0 before init.
		return height;
	}

	public String getTextView() {
		if (et == null) {
			return null;
		}
		if (et.getText() != null) {
			return et.getText().toString();
		} else {
			return null;
		}
	}

	public void setTextView(String text) {
		if (et != null) {
			et.setText(text);
		}
	}

	public void setTextColor(int color) {
		if (et != null) {
			et.setTextColor(color);
		}
	}

	public void setSignLine(boolean isSignLine) {
		if (et != null) {
			et.setSingleLine(isSignLine);
		}
	}

	/**
	 * After this, getTextView returns null and the setters do nothing.
	 */
	public void onDestoryByEfun() {
		try {
			et = null;
			right = null;
			ll = null;
			this.destroyDrawingCache();
		} catch (Exception e) {

		}
	}
}
