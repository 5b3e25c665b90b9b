package com.talnora.krui.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.util.EfunViewConstant;

/**
 * Title bar with a back button on the left, the title image centred and an optional close button
 * on the right.
 */
public class CocTitleView extends CocBaseView {

	public CocTitleView(Context context) {
		super(context);
	}

	/**
	 * closeClick may be null, and then no close button is added. Example: width 600 gives a bar
	 * 72 high, 43×43 buttons 24 from the edges, and with ratio 6 a title of 216×36.
	 */
	public void init(int width, View.OnClickListener backClick, View.OnClickListener closeClick,
			int titleDrawableId, float titleWidthToHeight) {
		int h = (int) (width * 0.12f);
		int btn = (int) (h * 0.6f);
		height = h;
		margin = (int) (width * 0.04f);
		setLayoutParams(new RelativeLayout.LayoutParams(width, h));

		addButton("coc_ui_back_down", "coc_ui_back_up", btn, RelativeLayout.ALIGN_PARENT_LEFT, backClick);

		// The title is half the bar high, narrowed if it would reach the buttons.
		int th = h / 2;
		int tw = (int) (th * titleWidthToHeight);
		int maxW = width - 4 * margin - 2 * btn;
		if (tw > maxW) {
			tw = maxW;
			th = (int) (tw / titleWidthToHeight);
		}
		ImageView title = new ImageView(getContext());
		RelativeLayout.LayoutParams pTitle = new RelativeLayout.LayoutParams(tw, th);
		pTitle.addRule(RelativeLayout.CENTER_IN_PARENT);
		title.setLayoutParams(pTitle);
		title.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(getContext(), titleDrawableId));
		addView(title);

		if (closeClick != null) {
			addButton("coc_ui_close_down", "coc_ui_close_up", btn, RelativeLayout.ALIGN_PARENT_RIGHT, closeClick);
		}
	}

	/**
	 * A size×size button at the side the rule names, margin from the edge.
	 */
	private void addButton(String down, String up, int size, int side, View.OnClickListener click) {
		ImageView button = new ImageView(getContext());
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(size, size);
		p.addRule(side);
		p.addRule(RelativeLayout.CENTER_VERTICAL);
		p.leftMargin = margin;
		p.rightMargin = margin;
		button.setLayoutParams(p);
		button.setBackgroundDrawable(EfunViewConstant.setClickState(getContext(), down, up));
		button.setOnClickListener(click);
		addView(button);
	}

	public void setBackgrounByTitle(String drawableName) {
		setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(getContext(),
				EfunResourceUtil.findDrawableIdByName(getContext(), drawableName)));
	}
}
