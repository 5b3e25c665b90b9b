package com.talnora.krui.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talnora.krui.util.EfunViewConstant;

/**
 * Clickable image button of a fixed width. Its height is set by init().
 */
public class CocImageView extends ImageView {
	private int width;
	private int height;

	public CocImageView(Context context, int width) {
		super(context);
		this.width = width;
		setClickable(true);
	}

	/**
	 * Example: width 500 and heightToWidth 0.116 give 500×58. The returned params are the
	 * view's own, so margins set on them still apply.
	 */
	public LinearLayout.LayoutParams init(float heightToWidth) {
		height = (int) (width * heightToWidth);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(width, height);
		setLayoutParams(p);
		return p;
	}

	public int getHeightByEfun() {
		return height;
	}

	public void setBackgroundByEfun(String down, String up) {
		setBackgroundDrawable(EfunViewConstant.setClickState(getContext(), down, up));
	}
}
