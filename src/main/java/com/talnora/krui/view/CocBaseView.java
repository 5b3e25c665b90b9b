package com.talnora.krui.view;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Base of the composite views. Subclasses fill margin and height in their init().
 */
public class CocBaseView extends RelativeLayout {
	protected int margin;
	protected int height;

	public CocBaseView(Context context) {
		super(context);
	}

	/**
	 * 0 until init() has run.
	 */
	public int getViewHeight() {
		return height;
	}

	public int getViewMargin() {
		return margin;
	}

	protected boolean isEmpt(String s) {
		return s == null || s.equals("");
	}
}
