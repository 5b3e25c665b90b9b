package com.talnora.krui.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.util.EfunViewConstant;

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

	/**
	 * A row of links 309/368 of width, centred like CocButtonView, with its height and margin
	 * recorded. Example: width 600 gives a row of 503×40 and side margins of 48.
	 */
	protected LinearLayout initRow(int width) {
		setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		int w = (int) ((width * 309) / 368f);
		margin = (width - w) / 2;
		height = (int) (w * 0.08f);
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(w, height);
		p2.leftMargin = margin;
		p2.rightMargin = margin;
		row.setLayoutParams(p2);
		addView(row);
		return row;
	}

	/**
	 * The image keeps its own aspect inside the w×h cell.
	 */
	protected ImageView addImage(LinearLayout row, String name, int w) {
		ImageView iv = new ImageView(getContext());
		iv.setLayoutParams(new LinearLayout.LayoutParams(w, height));
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		setImage(iv, name);
		row.addView(iv);
		return iv;
	}

	protected void setImage(ImageView iv, String name) {
		iv.setImageDrawable(EfunViewConstant.getBitmapDrawable(getContext(),
				EfunResourceUtil.findDrawableIdByName(getContext(), name)));
	}

	protected void addLine(LinearLayout row) {
		ImageView line = new ImageView(getContext());
		line.setLayoutParams(new LinearLayout.LayoutParams(2, (int) (height * 0.6f)));
		line.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(getContext(),
				EfunResourceUtil.findDrawableIdByName(getContext(), "coc_ui_line_v")));
		row.addView(line);
	}

	protected boolean isEmpt(String s) {
		return s == null || s.equals("");
	}
}
