package com.talnora.krui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.util.EfunViewConstant;

/**
 * Row of the bind and customer-service links, split by a vertical line. Bind can be greyed out
 * with setAllowBind(false).
 */
public class CocSettingItemsView extends CocBaseView {
	private ImageView bind, service;
	private OnClickListener bindClick;
	private boolean allowBind = true;

	public CocSettingItemsView(Context context) {
		super(context);
	}

	/**
	 * Same sizing as CocLoginItemsView with two cells. Example: width 600 gives a row of 503×40
	 * and cells 250 wide.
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
		int cell = (w - 2) / 2;
		bind = createImage(row, allowBind ? "coc_ui_setting_bind" : "coc_ui_setting_bind_unclick", cell, h);
		// The tap only reaches bindClick while binding is allowed.
		bind.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (allowBind && bindClick != null) {
					bindClick.onClick(v);
				}
			}
		});
		ImageView line = new ImageView(getContext());
		line.setLayoutParams(new LinearLayout.LayoutParams(2, (int) (h * 0.6f)));
		line.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(getContext(),
				EfunResourceUtil.findDrawableIdByName(getContext(), "coc_ui_line_v")));
		row.addView(line);
		service = createImage(row, "coc_ui_setting_service", cell, h);
		return p2;
	}

	private ImageView createImage(LinearLayout row, String name, int w, int h) {
		ImageView iv = new ImageView(getContext());
		iv.setLayoutParams(new LinearLayout.LayoutParams(w, h));
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		setImage(iv, name);
		row.addView(iv);
		return iv;
	}

	private void setImage(ImageView iv, String name) {
		iv.setImageDrawable(EfunViewConstant.getBitmapDrawable(getContext(),
				EfunResourceUtil.findDrawableIdByName(getContext(), name)));
	}

	/**
	 * Kept even before init, and only called while binding is allowed.
	 */
	public void setOnClickBind(OnClickListener click) {
		bindClick = click;
	}

	/**
	 * Does nothing before init.
	 */
	public void setOnClickService(OnClickListener click) {
		if (service != null) {
			service.setOnClickListener(click);
		}
	}

	/**
	 * Before init only the flag is kept, and init draws the matching image.
	 */
	public void setAllowBind(boolean allow) {
		allowBind = allow;
		if (bind != null) {
			setImage(bind, allow ? "coc_ui_setting_bind" : "coc_ui_setting_bind_unclick");
		}
	}
}
