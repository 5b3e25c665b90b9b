/*
 * Builds the password reset screen in code and sends the reset request. onAttach sizes the page
 * from the screen width. onCreateView calls init, which stacks a title bar and a scrolling column
 * holding a user name field, an email field and a submit image button. The button's listener
 * checks the network, the user name and the email in turn, then passes both values to
 * EfunManager's common efunForgetPwd together with this fragment. The title's back arrow and the
 * back key both replace this page with a new CocLoginFragment in the container found by the
 * resource id name fragmentid.
 */
package com.talnora.krui.Fragment.login.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
 * This fragment defines the password recovery page style.
 */
public class CocResetpwdFragment extends CocBaseFragment {
	/**
	 * Input fields created in init and read by forgetClick; they stay null until init has run.
	 */
	CocEditText name;
	CocEditText email;

	/**
	 * Page size in pixels, set in onAttach before onCreateView uses them; height keeps a 295 to
	 * 208 width-to-height shape.
	 */
	private int height;
	private int width;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		width = EfunViewConstant.getSreen(getActivity())[0];
		// Worked example: a 1080 px wide screen gives 1080 * 208 / 295.0 = 761.49, truncated to
		// 761 px.
		height = (int) (width * 208 / 295.0F);
	}

	public View init() {
		//define the return a view.
		LinearLayout bodyLayout = new LinearLayout(getActivity());
		bodyLayout.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
		bodyLayout.setOrientation(LinearLayout.VERTICAL);
		bodyLayout.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(getActivity(), EfunResourceUtil
				.findDrawableIdByName(getActivity(), "coc_ui_bg")));

		//------------------------------------------title-------------------------
		CocTitleView title = new CocTitleView(getActivity());
		title.init(width, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPress();
			}
		}, null, EfunResourceUtil.findDrawableIdByName(getActivity(), "coc_ui_forgetpwdtitle"),
				6.088889F);
		title.setBackgrounByTitle("efun_kr_basetitlebg");
		bodyLayout.addView(title);
		//define the items of page,include username and userpassword,userpassword must is email address.
		int margin = (int) (width * 0.85F * 0.17634173F / 2.0F);
		// The margin above is about 7.5% of the width; for 1080 px, 1080 * 0.85 * 0.17634173 / 2 =
		// 80.9, so margin is 80 and the half gaps used below are 40.
		ScrollView sv = new ScrollView(getActivity());
		// The scroll area fills what is left under the title after its top gap, e.g. 761 - title
		// height - 40 in the 1080 px case, so the fields scroll instead of stretching the
		// fixed-height page.
		LinearLayout.LayoutParams svParams = new LinearLayout.LayoutParams(width, height - title.getViewHeight()
				- margin / 2);
		svParams.topMargin = margin / 2;
		sv.setLayoutParams(svParams);
		sv.setFadingEdgeLength(0);
		bodyLayout.addView(sv);

		//------------------------------------------------内部容器-------------------
		LinearLayout ll = new LinearLayout(getActivity());
		// The inner column gets the same fixed height as the scroll view, so its horizontally
		// centred children sit in a block exactly one viewport tall.
		ll.setLayoutParams(new LinearLayout.LayoutParams(width, height - title.getViewHeight() - margin / 2));
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setGravity(Gravity.CENTER_HORIZONTAL);
		sv.addView(ll);

		//---------------------------------------------username------------------

		name = new CocEditText(getActivity(), (int) (width * edittextWidthDex));
		// init returns the field's layout params, which is why the top gap is set on them after
		// the call; the email field keeps the params init gives it with no extra gap.
		LinearLayout.LayoutParams nameParams = name.init(edittextHeightDex, null,
				"coc_editicon_close_up", "coc_editicon_close_down");
		nameParams.topMargin = margin / 2;
		name.setHint(EfunResourceUtil.findStringByName(getActivity(), "efun_username_hint"));
		ll.addView(name);

		//---------------------------------------------email------------------

		email = new CocEditText(getActivity(), (int) (width * edittextWidthDex));
		email.init(edittextHeightDex, null, "coc_editicon_close_up", "coc_editicon_close_down");
		email.setHint(EfunResourceUtil.findStringByName(getActivity(), "efun_email_hint"));
		email.setDismissSoftInfo(true);
		ll.addView(email);

		dismissView = email;
		//------------------------------------- forget btn-----------------------------
		CocImageView forgetBtn = new CocImageView(getActivity(), (int) (width * edittextWidthDex));
		// The returned params get half-margin gaps above and below, spacing the button from the
		// email field and from the bottom of the column.
		LinearLayout.LayoutParams forgetParams = forgetBtn.init(0.116100766F);
		forgetParams.topMargin = margin / 2;
		forgetParams.bottomMargin = margin / 2;
		forgetBtn.setBackgroundByEfun("coc_ui_l_login_btn_down", "coc_ui_l_login_btn_up");
		forgetBtn.setOnClickListener(forgetClick);
		ll.addView(forgetBtn);

		return bodyLayout;
	}

	/**
	 * Creates the view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return init();
	}

	/**
	 * Handles the back key by returning to the login page.
	 */
	@Override
	public void onBackPress() {
		super.onBackPress();
		// A new CocLoginFragment is created on every call; the title's back arrow routes here too,
		// so both exits lead to the same login page.
		CocLoginFragment fragment = new CocLoginFragment();
		EfunFragmentManager.startFragment(getActivity(),
				EfunResourceUtil.findViewIdByName(getActivity(), "fragmentid"), fragment);
	}

	/**
	 * Validates the input and sends the password recovery request.
	 */
	private View.OnClickListener forgetClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The && chain runs left to right and stops at the first failing check, so the name is
			// checked only with a network and the email only after a valid name. Spaces anywhere
			// in the email are removed both for the check and for the request, and null email text
			// becomes an empty string, while the name is only trimmed at its ends, e.g. " a b " is
			// sent as "a b".
			if (UserMessageCheck.isNetWorkCheck(getActivity())
					&& UserMessageCheck.isUserNameByLoginCheck(getActivity(), name.getTextView())
					&& UserMessageCheck.isEmailCheck(getActivity(), email.getTextView()!=null ? email.getTextView().replace(" ", "") : "")) {
				//this method recovers the password.
				EfunManager.init(getActivity()).getCommon()
						.efunForgetPwd(CocResetpwdFragment.this, name.getTextView().trim(), email.getTextView()!=null ? email.getTextView().replace(" ", "") : "");
			}
		}
	};
}
