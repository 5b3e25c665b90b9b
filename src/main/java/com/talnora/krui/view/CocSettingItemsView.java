package com.talnora.krui.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
	 * Two cells in the row of initRow; width 600 gives cells 250 wide.
	 */
	public RelativeLayout.LayoutParams init(int width) {
		LinearLayout row = initRow(width);
		int cell = (row.getLayoutParams().width - 2) / 2;
		bind = addImage(row, allowBind ? "coc_ui_setting_bind" : "coc_ui_setting_bind_unclick", cell);
		// The tap only reaches bindClick while binding is allowed.
		bind.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (allowBind && bindClick != null) {
					bindClick.onClick(v);
				}
			}
		});
		addLine(row);
		service = addImage(row, "coc_ui_setting_service", cell);
		return (RelativeLayout.LayoutParams) row.getLayoutParams();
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
