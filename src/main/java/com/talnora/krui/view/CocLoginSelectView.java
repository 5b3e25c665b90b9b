/*
 * Builds a login chooser panel with a fixed 270:125 shape: a centred row of square icons sits
 * above a notice image, all scaled from the given width. String resources decide whether the
 * Facebook and Google icons appear, while the other two icons are always added. Only icons after
 * the first get a left margin, so the gaps fall between icons. The click setters attach listeners
 * only to icons that were actually created.
 */
package com.talnora.krui.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.util.EfunViewConstant;

public class CocLoginSelectView extends CocBaseView {
	private ImageView fb, gg, guest,coc;

	public CocLoginSelectView(Context context) {
		super(context);
	}

	public void init(int width) {
		// Example: width 540 gives h 250, ivTopMargin 50, ivHeight 102 and marginSize 26. The
		// panel height is also stored in the inherited height field.
		int h = (int) ((width * 125) / 270f);
		int ivTopMargin = (int) ((h * 25) / 125f);
		int ivHeight = (int) ((h * 51) / 125f);
		int marginSize = (int) ((width * 13) / 270f);
		height = h;
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(p);
		RelativeLayout rela = new RelativeLayout(getContext());
		addView(rela);
		RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(width, h);
		rela.setLayoutParams(p2);
		rela.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(
				getContext(), EfunResourceUtil.findDrawableIdByName(
						getContext(), "coc_ui_bg")));
		LinearLayout body = new LinearLayout(getContext());
		RelativeLayout.LayoutParams pBody = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				ivHeight);
		pBody.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		pBody.topMargin = ivTopMargin;
		body.setGravity(Gravity.CENTER);
		body.setLayoutParams(pBody);
		initChildren(body, ivHeight, marginSize);
		rela.addView(body);
		// With width 540: noticeWidth 456, noticeHeight (int)(20520 / 889f) = 23, and
		// noticeTopMargin 38 + 50 + 102 = 190. The left margin of 42 centres it below the icon
		// row.
		int noticeWidth = (int) ((width * 228) / 270f);
		int noticeHeight = (int) ((noticeWidth * 45) / 889f);
		int noticeTopMargin = (int) ((h * 19) / 125f);
		noticeTopMargin = noticeTopMargin + ivTopMargin + ivHeight;
		ImageView iv = new ImageView(getContext());
		RelativeLayout.LayoutParams p3 = new RelativeLayout.LayoutParams(noticeWidth, noticeHeight);
		p3.topMargin = noticeTopMargin;
		p3.leftMargin = (width - noticeWidth) / 2;
		iv.setLayoutParams(p3);
		iv.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(
				getContext(), EfunResourceUtil.findDrawableIdByName(
						getContext(), "coc_ui_selector_notice")));
		rela.addView(iv);

	}

	/**
	 * The order of the isFirst checks decides which icon leads the row without a margin.
	 */
	private void initChildren(LinearLayout body, int height, int margin) {
		String fbShow = EfunResourceUtil.findStringByName(getContext(),
				"efunFBApplicationId");
		String ggShow = EfunResourceUtil.findStringByName(getContext(),
				"efun_show_google_login");
		boolean isFirst = true;
		// No Facebook icon when isEmpt accepts the Facebook application id string.
		if (isEmpt(fbShow)) {
		} else {
			fb = createImage(EfunResourceUtil.findDrawableIdByName(getContext(),
					"coc_ui_selector_fb"), isFirst, height, margin);
			body.addView(fb);
			isFirst = false;
		}
		// The Google icon needs the flag string to equal exactly "Y".
		if (isEmpt(ggShow) || "Y".equals(ggShow) == false) {
		} else {
			gg = createImage(EfunResourceUtil.findDrawableIdByName(getContext(),
					"coc_ui_selector_gg"), isFirst, height, margin);
			body.addView(gg);
			isFirst = false;
		}
		// These two icons are always added, and guest always gets a left margin because coc
		// precedes it.
		coc = createImage(EfunResourceUtil.findDrawableIdByName(getContext(),
				"coc_ui_selector_coc"), isFirst, height, margin);
		body.addView(coc);
		isFirst = false;
		guest = createImage(EfunResourceUtil.findDrawableIdByName(getContext(),
				"coc_ui_selector_guest"), isFirst, height, margin);
		body.addView(guest);
	}

	/**
	 * 创建图片
	 */
	private ImageView createImage(int bitmap, boolean isFirst, int height,
			int margin) {
		ImageView iv = new ImageView(getContext());
		LinearLayout.LayoutParams p3 = new LinearLayout.LayoutParams(height,
				height);
		if (!isFirst) {
			p3.leftMargin = margin;
		}
		iv.setLayoutParams(p3);
		iv.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(
				getContext(), bitmap));
		return iv;
	}

	/**
	 * fb and gg stay null when their resource check hid them or before init, so their listeners
	 * are then dropped.
	 */
	public void setOnClickItemGG(OnClickListener click) {
		if (gg != null) {
			gg.setOnClickListener(click);
		}
	}

	public void setOnClickItemFB(OnClickListener click) {
		if (fb != null) {
			fb.setOnClickListener(click);
		}
	}

	public void setOnClickItemGUEST(OnClickListener click) {
		if (guest != null) {
			guest.setOnClickListener(click);
		}
	}
	public void setOnClickItemCOC(OnClickListener click) {
		if (coc != null) {
			coc.setOnClickListener(click);
		}
	}
}
