/*
 * Builds a change-password screen in code: a title bar over a scroll view that holds four input
 * fields (account, old password, new password, confirmation) and a submit button, all sized from
 * the screen width. onAttach records the width and derives the panel height from it, so it must
 * run before onCreateView calls init. The submit button runs a chain of checks and, only when all
 * pass, sends the account, old password and new password to the common manager along with this
 * fragment. Going back replaces this screen with the login fragment in the "fragmentid" container.
 */
package com.talnora.krui.Fragment.login.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.Fragment.EfunFragmentManager;
import com.talnora.krui.Fragment.login.base.check.UserMessageCheck;
import com.talnora.krui.inter.EfunManager;
import com.talnora.krui.util.EfunViewConstant;
import com.talnora.krui.view.CocEditText;
import com.talnora.krui.view.CocImageView;
import com.talnora.krui.view.CocTitleView;

/**
 * 修改密码的界面
 */
public class CocChangePwdFragment extends CocBaseFragment {

	private int width;// 屏幕的宽
	private int height;// 界面的高

	CocEditText name;
	CocEditText password;
	CocEditText newPwd;
	CocEditText againNewPwd;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		int res[] = EfunViewConstant.getSreen(getActivity());
		width = res[0];
		// Height is a fixed ratio of the width, not the real screen height: a width of 590 gives
		// 590 * 271 / 295 = 542.
		height = (int) (width * 271 / 295f);
	}

	public View init() {
		LinearLayout root = new LinearLayout(getActivity());
		LayoutParams rootLayout = new LayoutParams(width,
				LayoutParams.WRAP_CONTENT);
		root.setLayoutParams(rootLayout);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(
				getActivity(), EfunResourceUtil.findDrawableIdByName(
						getActivity(), "coc_ui_bg")));

		CocTitleView title = new CocTitleView(getActivity());
		title.init(width, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPress();
			}
		}, null,
				EfunResourceUtil.findDrawableIdByName(getActivity(),
						"coc_ui_changepwdtitle"), 6f);
		title.setBackgrounByTitle("efun_kr_basetitlebg");
		root.addView(title);

		// The gap is derived from the width: for width 1000, 1000 * 0.85 * 0.17634173 / 2 ≈ 74.9,
		// cast to 74. Half of it (37) becomes the scroll view's top margin and is also subtracted
		// from its height, so the title, gap and scroll area together fill the derived height.
		int margin = (int) (width * 0.85f * 0.17634173f / 2);
		ScrollView sv = new ScrollView(getActivity());
		LayoutParams svParams = new LayoutParams(width, (height
				- title.getViewHeight() - margin / 2));
		svParams.topMargin = margin / 2;
		sv.setLayoutParams(svParams);
		// A fading-edge length of zero turns off the fade drawn at the scroll view's edges.
		sv.setFadingEdgeLength(0);
		root.addView(sv);

		LinearLayout lineLayout = new LinearLayout(getActivity());
		lineLayout.setLayoutParams(new LayoutParams(width, (height
				- title.getViewHeight() - margin / 2)));
		lineLayout.setOrientation(LinearLayout.VERTICAL);
		lineLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		sv.addView(lineLayout);

		// Each field's width is the screen width times the inherited edittextWidthDex ratio, so
		// all four fields and the button share one width.
		name = new CocEditText(getActivity(), (int) (width
				* edittextWidthDex));
		name.init(edittextHeightDex, null, "coc_editicon_close_up",
				"coc_editicon_close_down");
		name.setHint(EfunResourceUtil.findStringByName(getActivity(),
				"efun_username_hint"));
		lineLayout.addView(name);

		password = new CocEditText(getActivity(), (int) (width
				* edittextWidthDex));
		password.init(edittextHeightDex, null, "coc_editicon_close_up",
				"coc_editicon_close_down");
		password.setHint(EfunResourceUtil.findStringByName(getActivity(),
				"efun_oldpassword_hint"));
		password.isPassword();
		lineLayout.addView(password);

		newPwd = new CocEditText(getActivity(), (int) (width
				* edittextWidthDex));
		newPwd.init(edittextHeightDex, null, "coc_editicon_close_up",
				"coc_editicon_close_down");
		newPwd.setHint(EfunResourceUtil.findStringByName(getActivity(),
				"efun_newpassword_hint"));
		newPwd.isPassword();
		lineLayout.addView(newPwd);

		againNewPwd = new CocEditText(getActivity(), (int) (width
				* edittextWidthDex));
		againNewPwd.init(edittextHeightDex, null, "coc_editicon_close_up",
				"coc_editicon_close_down");
		againNewPwd.setHint(EfunResourceUtil.findStringByName(getActivity(),
				"efun_againpassword_hint"));
		againNewPwd.isPassword();
		// Of the four fields, only the last one sets this flag.
		againNewPwd.setDismissSoftInfo(true);
		lineLayout.addView(againNewPwd);
		
		dismissView = againNewPwd;
		
		CocImageView changeBtn = new CocImageView(getActivity(),
				(int) (width * edittextWidthDex));
		LayoutParams changeParams = changeBtn
				.init(0.116100766f);
		changeParams.topMargin = margin / 2;
		changeParams.bottomMargin = margin / 2;
		changeBtn.setBackgroundByEfun("coc_ui_l_login_btn_down",
				"coc_ui_l_login_btn_up");
		changeBtn.setOnClickListener(changeClick);
		lineLayout.addView(changeBtn);

		return root;
	}

	/**
	 * 修改密码的点击事件
	 */
	private OnClickListener changeClick = new OnClickListener() {
		// Fields are checked top to bottom, and the pairwise rules (new differs from old,
		// confirmation equals new) run only after every field has passed on its own. The checks
		// receive the untrimmed text, while the request below sends trimmed values.
		@Override
		public void onClick(View v) {
			
            // 依次校验，前一项不通过时不再继续校验
            if (UserMessageCheck.isNetWorkCheck(getActivity())
            		&& UserMessageCheck.isUserNameByLoginCheck(getActivity(), name.getTextView())
            		&& UserMessageCheck.isPasswordByLoginCheck(getActivity(), password.getTextView())
            		&& UserMessageCheck.isPasswordByLoginCheck(getActivity(), newPwd.getTextView())
            		&& UserMessageCheck.isPasswordByLoginCheck(getActivity(), againNewPwd.getTextView())
            		&& UserMessageCheck.isNewAndOldPwdDifferent(getActivity(), password.getTextView(), newPwd.getTextView())
            		&& UserMessageCheck.isConfirmPwdCheck(getActivity(), againNewPwd.getTextView(), newPwd.getTextView())) {
            	// The confirmation value is not sent because it has already been required to equal
            	// the new password.
            	EfunManager.init(getActivity()).getCommon().efunChangePwd(CocChangePwdFragment.this, 
            			name.getTextView().trim(), 
            			password.getTextView().trim(), 
            			newPwd.getTextView().trim()
                );
            }

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The view from super.onCreateView is discarded; the returned layout is built entirely by
		// init.
		return init();
	}

	/**
	 * 回退
	 */
	@Override
	public void onBackPress() {
		super.onBackPress();
		// A new login fragment is created on every back press and replaces this one in the
		// "fragmentid" container.
		CocLoginFragment mLoginFragment = new CocLoginFragment();
		EfunFragmentManager.startFragment(getActivity(), EfunResourceUtil
				.findViewIdByName(getActivity(), "fragmentid"),
				mLoginFragment);
	}

}
