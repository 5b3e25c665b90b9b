/*
 * Builds the dialog in code, with sizes taken from the screen width. The submit button and the
 * optional bind button each dismiss the dialog, then call the listener stored by
 * setOnClickListener or setOnClickListenerByOther. Because the listener fields are read at click
 * time, setters called after the constructor has shown the dialog still take effect.
 */
package com.talnora.krui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.util.EfunViewConstant;

/**
 * Message dialog with a title image and a submit button. Type 1 adds a bind button. The dialog
 * shows itself as soon as it is constructed.
 */
public class CocAlertDialog extends Dialog {
	/**
	 * This view is kept so setMessage can fill it after construction.
	 */
	private TextView message;
	/**
	 * Both are null until set; clicking with a null listener only dismisses.
	 */
	private DialogInterface.OnClickListener submitClick, bindClick;

	public CocAlertDialog(Context context) {
		// Type 0 gives the submit button alone.
		this(context, 0);
	}

	public CocAlertDialog(Context context, int type) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Example: a base width of 600 gives a dialog 510 wide, padding 25, a 255×45 title box and
		// 204×61 buttons (229×68 for the single submit).
		int w = (int) (EfunViewConstant.getSreen(context)[0] * 0.85f);
		int pad = w / 20;
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		root.setPadding(pad, pad, pad, pad);
		// The background art is drawn on the root and stretched to the padded box.
		root.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(context,
				EfunResourceUtil.findDrawableIdByName(context, "coc_dialogbg")));

		ImageView title = new ImageView(context);
		title.setLayoutParams(new LinearLayout.LayoutParams(w / 2, (int) (w * 0.09f)));
		title.setScaleType(ImageView.ScaleType.FIT_CENTER);
		title.setImageDrawable(EfunViewConstant.getBitmapDrawable(context,
				EfunResourceUtil.findDrawableIdByName(context, "coc_dialogtitle")));
		root.addView(title);

		message = new TextView(context);
		LinearLayout.LayoutParams pMsg = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		pMsg.topMargin = pad;
		pMsg.bottomMargin = pad;
		message.setLayoutParams(pMsg);
		message.setGravity(Gravity.CENTER);
		message.setTextSize(14);
		message.setTextColor(Color.WHITE);
		root.addView(message);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		buttons.setGravity(Gravity.CENTER);
		root.addView(buttons);
		// Buttons are narrower in type 1 so two fit: with w 510, 204 + 25 + 204 = 433, inside the
		// 460 left after padding.
		int bw = type == 1 ? (int) (w * 0.4f) : (int) (w * 0.45f);
		int bh = (int) (bw * 0.3f);
		ImageView submit = createButton(buttons, "coc_dialog_submit_down", "coc_dialog_submit_up", bw, bh);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing first lets the listener open another dialog or page without this one
				// staying on top.
				dismiss();
				if (submitClick != null) {
					// Submit reports BUTTON_POSITIVE and bind reports BUTTON_NEUTRAL, so a shared
					// listener can tell them apart.
					submitClick.onClick(CocAlertDialog.this, DialogInterface.BUTTON_POSITIVE);
				}
			}
		});
		if (type == 1) {
			ImageView bind = createButton(buttons, "coc_dialog_bind_down", "coc_dialog_bind_up", bw, bh);
			((LinearLayout.LayoutParams) bind.getLayoutParams()).leftMargin = pad;
			bind.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					if (bindClick != null) {
						bindClick.onClick(CocAlertDialog.this, DialogInterface.BUTTON_NEUTRAL);
					}
				}
			});
		}

		// The width is fixed at w, and the height follows the content.
		setContentView(root, new ViewGroup.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Drops the theme's frame so only coc_dialogbg shows.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// show() comes after the content and window background are set, so the first frame already
		// has the final look.
		show();
	}

	/**
	 * The art keeps its own aspect inside the bw×bh box.
	 */
	private ImageView createButton(LinearLayout parent, String down, String up, int bw, int bh) {
		ImageView iv = new ImageView(getContext());
		iv.setLayoutParams(new LinearLayout.LayoutParams(bw, bh));
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		iv.setImageDrawable(EfunViewConstant.setClickState(getContext(), down, up));
		parent.addView(iv);
		return iv;
	}

	public void setMessage(String text) {
		// This can be called at any time after construction, including while the dialog is
		// showing.
		message.setText(text);
	}

	public void setOnClickListener(DialogInterface.OnClickListener click) {
		// A new listener replaces any earlier one.
		submitClick = click;
	}

	public void setOnClickListenerByOther(DialogInterface.OnClickListener click) {
		bindClick = click;
	}
}
