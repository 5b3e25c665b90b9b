package com.talnora.krui.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Row of the register, change-password and reset-password links, split by vertical lines.
 */
public class CocLoginItemsView extends CocBaseView {
	private ImageView register, changePwd, resetPwd;

	public CocLoginItemsView(Context context) {
		super(context);
	}

	/**
	 * Three cells in the row of initRow; width 600 gives cells 166 wide.
	 */
	public RelativeLayout.LayoutParams init(int width) {
		LinearLayout row = initRow(width);
		int cell = (row.getLayoutParams().width - 4) / 3;
		register = addImage(row, "coc_ui_l_register_txt", cell);
		addLine(row);
		changePwd = addImage(row, "coc_ui_l_changepwd_txt", cell);
		addLine(row);
		resetPwd = addImage(row, "coc_ui_l_resetpwd_txt", cell);
		return (RelativeLayout.LayoutParams) row.getLayoutParams();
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
