/*
 * Builds a clickable image button whose picture spans 309/368 of the given width and is centred by
 * equal side margins inside a full-width inner layout. It also records that side margin and the
 * picture height in the margin and height fields inherited from CocBaseView. init must run before
 * setOnClickItem, because the image view only exists after init.
 */
package com.talnora.krui.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talnora.krui.util.EfunViewConstant;

public class CocButtonView extends CocBaseView {
	private ImageView iv;

	public CocButtonView(Context context) {
		super(context);
	}

	public RelativeLayout.LayoutParams init(int width, int drawableId, float dex) {
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		setLayoutParams(p);
		RelativeLayout rela = new RelativeLayout(getContext());
		addView(rela);
		// 图片宽度为父宽度的309/368
		int ivPadding = 0;
		// Example: width 368 and dex 2 give w 309, h (int)154.5 = 154 and ivPadding (368 - 309) /
		// 2 = 29, so both margins plus the picture fill the width.
		int w = (int) ((width * 309) / 368f);
		int h = (int) (w / dex);
		ivPadding = (width - w) / 2;
		margin = ivPadding;
		height = h;
		RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rela.setLayoutParams(p2);

		iv = new ImageView(getContext());
		iv.setClickable(true);
		RelativeLayout.LayoutParams p3 = new RelativeLayout.LayoutParams(w, h);
		p3.leftMargin = ivPadding;
		p3.rightMargin = ivPadding;
		iv.setLayoutParams(p3);
		iv.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(
				getContext(), drawableId));
		rela.addView(iv);
		// Returns the inner layout's params, not the WRAP_CONTENT params set on this view.
		return p2;
	}

	public void setOnClickItem(OnClickListener click) {
		// Before init, iv is null, so the listener is dropped without any error.
		if (iv != null) {
			iv.setOnClickListener(click);
		}
	}
}
