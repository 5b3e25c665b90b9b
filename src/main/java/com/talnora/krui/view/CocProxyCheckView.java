package com.talnora.krui.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talnora.krui.util.EfunViewConstant;

/**
 * Terms row: a check box, the terms label and an arrow that opens the terms. A tap on the box or
 * the label toggles the box.
 */
public class CocProxyCheckView extends CocBaseView {
	private ImageView cb, next;
	private boolean checked = false;

	public CocProxyCheckView(Context context) {
		super(context);
	}

	/**
	 * The row is 309/368 of width, centred. Example: width 600 gives a row of 503×72, side margins
	 * of 48, a 31×31 box and arrow, and with widthToHeight 8.775 a label of 210×24.
	 */
	public RelativeLayout.LayoutParams init(int width, int drawableId, float widthToHeight) {
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		setLayoutParams(p);
		int w = (int) ((width * 309) / 368f);
		int lh = (int) (width * 0.04f);
		int h = lh * 3;
		int box = (int) (lh * 1.3f);
		int gap = lh / 2;
		margin = (width - w) / 2;
		height = h;
		RelativeLayout rela = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(w, h);
		p2.leftMargin = margin;
		p2.rightMargin = margin;
		rela.setLayoutParams(p2);
		addView(rela);

		OnClickListener toggle = new OnClickListener() {
			@Override
			public void onClick(View v) {
				checked = !checked;
				setImage(cb, checked ? "coc_ui_cb_checked" : "coc_ui_cb_uncheck");
			}
		};
		cb = new ImageView(getContext());
		RelativeLayout.LayoutParams pCb = new RelativeLayout.LayoutParams(box, box);
		pCb.addRule(RelativeLayout.CENTER_VERTICAL);
		cb.setLayoutParams(pCb);
		cb.setScaleType(ImageView.ScaleType.FIT_CENTER);
		setImage(cb, "coc_ui_cb_uncheck");
		cb.setOnClickListener(toggle);
		rela.addView(cb);

		// The label is narrowed if it would reach the arrow.
		int lw = (int) (lh * widthToHeight);
		int maxW = w - 2 * box - 2 * gap;
		if (lw > maxW) {
			lw = maxW;
			lh = (int) (lw / widthToHeight);
		}
		ImageView label = new ImageView(getContext());
		RelativeLayout.LayoutParams pLabel = new RelativeLayout.LayoutParams(lw, lh);
		pLabel.addRule(RelativeLayout.CENTER_VERTICAL);
		pLabel.leftMargin = box + gap;
		label.setLayoutParams(pLabel);
		label.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(getContext(), drawableId));
		label.setOnClickListener(toggle);
		rela.addView(label);

		next = new ImageView(getContext());
		RelativeLayout.LayoutParams pNext = new RelativeLayout.LayoutParams(box, box);
		pNext.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		pNext.addRule(RelativeLayout.CENTER_VERTICAL);
		next.setLayoutParams(pNext);
		next.setScaleType(ImageView.ScaleType.FIT_CENTER);
		setImage(next, "coc_ui_proxy_next");
		rela.addView(next);
		return p2;
	}

	public boolean isChecked() {
		return checked;
	}

	/**
	 * Does nothing before init.
	 */
	public void setOnClickForward(OnClickListener click) {
		if (next != null) {
			next.setOnClickListener(click);
		}
	}
}
