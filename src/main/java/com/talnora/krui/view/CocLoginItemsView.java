package com.talnora.krui.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.util.EfunViewConstant;

/**
 * Row of the register, change-password and reset-password links, split by vertical lines.
 */
public class CocLoginItemsView extends CocBaseView {
	private ImageView register, changePwd, resetPwd;

	public CocLoginItemsView(Context context) {
		super(context);
	}

	/**
	 * The row is 309/368 of width, centred like CocButtonView. Example: width 600 gives a row of
	 * 503×40, side margins of 48 and three cells 166 wide.
	 */
	public RelativeLayout.LayoutParams init(int width) {
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		setLayoutParams(p);
		int w = (int) ((width * 309) / 368f);
		int h = (int) (w * 0.08f);
		margin = (width - w) / 2;
		height = h;
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(w, h);
		p2.leftMargin = margin;
		p2.rightMargin = margin;
		row.setLayoutParams(p2);
		addView(row);
		int cell = (w - 4) / 3;
		register = createImage(row, "coc_ui_l_register_txt", cell, h);
		createLine(row, h);
		changePwd = createImage(row, "coc_ui_l_changepwd_txt", cell, h);
		createLine(row, h);
		resetPwd = createImage(row, "coc_ui_l_resetpwd_txt", cell, h);
		return p2;
	}

	/**
	 * The text keeps its own aspect inside the cell.
	 */
	private ImageView createImage(LinearLayout row, String name, int w, int h) {
		ImageView iv = new ImageView(getContext());
		iv.setLayoutParams(new LinearLayout.LayoutParams(w, h));
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		iv.setImageDrawable(EfunViewConstant.getBitmapDrawable(getContext(),
				EfunResourceUtil.findDrawableIdByName(getContext(), name)));
		row.addView(iv);
		return iv;
	}

	private void createLine(LinearLayout row, int h) {
		ImageView line = new ImageView(getContext());
		line.setLayoutParams(new LinearLayout.LayoutParams(2, (int) (h * 0.6f)));
		line.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(getContext(),
				EfunResourceUtil.findDrawableIdByName(getContext(), "coc_ui_line_v")));
		row.addView(line);
	}

	/**
	 * These setters do nothing before init.
	 */
	public void setOnClickRegister(OnClickListener click) {
		if (register != null) {
			register.setOnClickListener(click);
		}
	}

	public void setOnClickChangePwd(OnClickListener click) {
		if (changePwd != null) {
			changePwd.setOnClickListener(click);
		}
	}

	public void setOnClickResetPwd(OnClickListener click) {
		if (resetPwd != null) {
			resetPwd.setOnClickListener(click);
		}
	}
}
