/*
 * Shows the signed-in user's account page: rows for login type, account id and email, a logout
 * button, and a CocSettingItemsView with bind and service actions. onAttach caches the size and
 * the static gameCode and jifenURL strings, and onCreateView builds the layout and then starts two
 * async flows. One waits 500 ms and posts to handler, which sends the user's credentials on a
 * worker thread to the member info endpoint and hands the reply to handlerLoadUser to fill the
 * rows and the bind state. The other asks EfunSwitchHelper for the service, cafe and social
 * switches and routes the result through showViewHandler, which stores the service address read
 * later by serviceClick.
 */
package com.talnora.krui.Fragment.login.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.http.HttpRequest;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.Fragment.EfunFragmentManager;
import com.talnora.krui.callback.EfunCallbackManager;
import com.talnora.krui.util.EfunViewConstant;
import com.talnora.krui.view.CocImageView;
import com.talnora.krui.view.CocSettingItemsView;
import com.talnora.krui.view.CocTextView;
import com.talnora.krui.view.CocTitleView;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.bean.SwitchKRplatformBean;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.callback.EfunLogoutListener;
import com.talnora.platform.login.comm.callback.OnEfunSwitchCallBack;
import com.talnora.platform.login.comm.utils.EfunSwitchHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * desc   : 这个类用于用户设置信息
 */
public class CocSettingFragment extends CocBaseFragment {
	/**
	 * Rows filled by handlerLoadUser once member info arrives; view's bind action is kept off
	 * until that reply is handled.
	 */
	CocTextView loginType;
	CocTextView loginId;
	CocTextView loginEmail;
	CocSettingItemsView view;

	/**
	 *参数类型
	 */
	private int width;
	private int height = 0;

	/**
	 * 记录数据信息
	 */
	private String type = "userSetting";
	private String userLoginType = null;
	/**
	 * accountName starts null and email starts empty; a failed or unparsable reply leaves them
	 * unchanged before they are written into the rows.
	 */
	private String accountName = null;
	private String email = "";
	private String errorMessage;
	/**
	 * addressKefu and audited_service are set by showViewHandler from the service switch and read
	 * by serviceClick; until that reply arrives addressKefu is null and serviceClick opens
	 * nothing.
	 */
	private String addressKefu;
	/**
	 * Static, so every instance shares the values read in the latest onAttach; handler and its
	 * worker thread read them from here.
	 */
	private static String gameCode;
	private static String jifenURL = "";
	private boolean audited_service;
	/**
	 * Host activity kept from onAttach and passed by bindClick to EfunFragmentManager; the cast
	 * throws ClassCastException if the host is not a FragmentActivity.
	 */
	private FragmentActivity activity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (FragmentActivity) activity;
		width = EfunViewConstant.getSreen(getActivity())[0];
		// Worked example: a 1080 px wide screen gives 1080 * 0.8877551 = 958.77, truncated to 958
		// px.
		height = (int) (width * 0.8877551F);
		gameCode = EfunResourceUtil.findStringByName(getActivity(), "efunGameCode");
		jifenURL = EfunResourceUtil.findStringByName(getActivity(), "efunJifenURL");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		//---------------------------初始化View控件----------------------------------------------------
		LinearLayout bodyLayout = new LinearLayout(getActivity());
		bodyLayout.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		bodyLayout.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(getActivity(),
				EfunResourceUtil.findDrawableIdByName(getActivity(), "coc_ui_bg")));
		bodyLayout.setOrientation(LinearLayout.VERTICAL);
		bodyLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		//---------------------------初始化导航栏----------------------------------------------------
		CocTitleView title = new CocTitleView(getActivity());
		title.init(width, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The title's back arrow closes the whole activity, the same exit as onBackPress.
				getActivity().finish();
			}
		}, null, EfunResourceUtil.findDrawableIdByName(getActivity(), "coc_ui_setting_title"),
				4.133333F);
		title.setBackgrounByTitle("efun_kr_basetitlebg");

		bodyLayout.addView(title);
		//-----------------------------------------设置主体界面----------------------------------------------
		int margin = (int) (width * edittextWidthDex * edittextHeightDex);
		// Half of the margin sits above the scroll view and is subtracted from its height, so
		// title, gap and scroll view together stay height px tall.
		ScrollView sv = new ScrollView(getActivity());
		LinearLayout.LayoutParams svParams = new LinearLayout.LayoutParams(width, height - title.getViewHeight()
				- margin / 2);
		svParams.topMargin = margin / 2;
		sv.setFadingEdgeLength(0);
		sv.setLayoutParams(svParams);
		bodyLayout.addView(sv);
		//-----------------------------------------设置主内容----------------------------------------------
		LinearLayout sonLayout = new LinearLayout(getActivity());
		// Wrap-content height lets this column grow past the scroll view, so the rows scroll once
		// they overflow.
		LinearLayout.LayoutParams sonParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
		sonLayout.setLayoutParams(sonParams);
		sonLayout.setOrientation(LinearLayout.VERTICAL);
		sonLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		//------------------------------------------------------------------------------------------
		sv.addView(sonLayout);
		//--------------------------------增加第一个选项---------------------------------------------
		loginType = new CocTextView(getActivity(), (int) (width * edittextWidthDex));
		loginType.init(edittextHeightDex, "coc_ui_setting_logintype",
				3.0769231F);
		sonLayout.addView(loginType);
		//---------------------------------- 增加第二个选项----------------------------------------------------
		loginId = new CocTextView(getActivity(), (int) (width * edittextWidthDex));
		loginId.init(edittextHeightDex, "coc_ui_setting_id", 3.0769231F);
		sonLayout.addView(loginId);

		//---------------------------------- 增加第三个选项----------------------------------------------------
		loginEmail = new CocTextView(getActivity(), (int) (width * edittextWidthDex));
		loginEmail.init(edittextHeightDex, "coc_ui_setting_mail",
				3.0769231F);
		loginEmail.allowShowLine(View.GONE);
		sonLayout.addView(loginEmail);

		//---------------------------------- 增加第四个选项----------------------------------------------------

		CocImageView loginBtn = new CocImageView(getActivity(), (int) (width * edittextWidthDex));
		LinearLayout.LayoutParams loginParams = loginBtn.init(0.11584699F);
		// The top gap is half the button's own height as computed by init from its size factor.
		loginParams.topMargin = loginBtn.getHeightByEfun() / 2;
		loginBtn.setBackgroundByEfun("coc_ui_setting_logout", "coc_ui_setting_logout");

		loginBtn.setOnClickListener(loginOutClick);
		sonLayout.addView(loginBtn);
		//---------------------------------- 增加第五个选项----------------------------------------------------
		view = new CocSettingItemsView(getActivity());
		RelativeLayout.LayoutParams viewParams = view.init(width);
		// Integer division runs before the multiply, so a margin of 12 gives 12 / 5 * 2 = 4, not
		// 4.8.
		viewParams.topMargin = (view.getViewMargin()) / 5 * 2;
		sonLayout.addView(view);
		view.setOnClickBind(bindClick);
		view.setOnClickService(serviceClick);

		// Binding stays off until handlerLoadUser decides from the member info reply.
		view.setAllowBind(false);
		// load the member info after a short delay
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The pause only delays the request; the message goes to handler, which
					// Handler() bound to the looper of the thread that created the fragment, so
					// the member info work starts there. An interruption is swallowed and then no
					// request is made.
					Thread.sleep(500);
					handler.sendMessage(handler.obtainMessage());
				} catch (Exception e) {

				}
			}
		}).start();
		//-------------------请求客服开关配置-----------------------------------------------
		EfunSwitchHelper.switchInitByTypeNames(getActivity(), "service,cafe,social", new OnEfunSwitchCallBack() {

			@Override
			public void switchCallBack(SwitchParameters switchParameters) {
				// The callback only forwards the parameters as message what 1, so the fields are
				// read and set on showViewHandler's looper.
				showViewHandler.sendMessage(showViewHandler.obtainMessage(1, switchParameters));

			}

		});

		return bodyLayout;

	}

	/**
	 * 获取请求数据
	 */
	private Handler showViewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Skips everything once the fragment is detached. Only the service bean is read, and
			// getAudited is turned into a boolean with Boolean.valueOf, so only "true" in any
			// letter case counts as audited.
			if (getActivity() != null) {
				SwitchParameters switchParameters = (SwitchParameters) msg.obj;
				SwitchKRplatformBean bean = switchParameters.getSwitchServiceBean();
				if (bean != null) {
					Log.i("efun", "service [ url:" + bean.getUrl() + "  code:" + bean.getCode() + "  artificial:"
							+ bean.getArtificial() + "  audited:" + bean.getAudited() + "  rawdata" + bean.getRawdata()
							+ "]");
					addressKefu = bean.getUrl();
					String code = bean.getCode();
					audited_service = Boolean.valueOf(bean.getAudited());
					if (view != null && code != null) {
						code.equals("1000");
					}
				} else {
					Log.e("efun", "service [null 或者没调用EfunSwitchHelper.sdkSwitchInit未进行初始化  或者该选型关闭]");
				}
			}

		}
	};

	/**
	 * 退出登录
	 */
	private View.OnClickListener loginOutClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Logout work runs only when an EfunLogoutListener is registered: the efunfbid
			// preference is cleared, IS_LOGINOUT is set true and LOGIN_TYPE emptied in Efun.db
			// before afterLogout is called, so the listener already sees the logged-out state. The
			// activity closes in either case.
			if (getActivity() != null) {
				EfunLogoutListener listener = EfunCallbackManager.getInstands().getRestarGame();
				if (listener != null) {
					Log.i("efun", "执行账号登出功能");
					saveSharedPreferences(getActivity(), "efunfbid", "");
					EfunDatabase.saveSimpleInfo(getActivity(), "Efun.db", "IS_LOGINOUT", true);
					EfunDatabase.saveSimpleInfo(getActivity(), "Efun.db", "LOGIN_TYPE", "");
					listener.afterLogout();
				}
				getActivity().finish();

			}

		}
	};

	/**
	 * Handles the back key by closing the activity.
	 */
	@Override
	public void onBackPress() {
		super.onBackPress();
		if (getActivity() != null) {
			getActivity().finish();
		}
	}

	// --------------------------------------------page bind action-------------------------------------
	public View.OnClickListener bindClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if ("efun".equals(userLoginType)) {
				return;
			}
			if (getActivity() == null) {
				return;
			}
			// The stored LOGIN_TYPE is decrypted and compared ignoring case; only a non-empty type
			// other than efun opens CocRegsiterFragment with type macBind, e.g. MAC or GOOGLE
			// proceed while EFUN or an empty value does nothing.
			String loginType = EfunCipher.decryptEfunData(EfunDatabase.getSimpleString(getActivity(), "Efun.db",
					"LOGIN_TYPE"));
			if (loginType != null && !loginType.equals("") && !loginType.toLowerCase().equals("efun")) {
				Bundle bundle = new Bundle();
				bundle.putString("type", "macBind");
				CocRegsiterFragment fragment = new CocRegsiterFragment();
				EfunFragmentManager.startFragment(activity,
						EfunResourceUtil.findViewIdByName(getActivity(), "fragmentid"), fragment, bundle);
			}
		}
	};

	public View.OnClickListener serviceClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (getActivity() == null) {
				return;
			}
			// Without a service address, a non-empty errorMessage is shown as a toast; otherwise
			// the tap does nothing.
			if (addressKefu != null && !addressKefu.equals("")) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), CocWebViewActivity.class);
				// The fragment's own arguments bundle gets otherURL, url and audited and is then
				// passed whole as the activity extras, so the web page also receives every
				// argument the fragment was started with.
				Bundle bundle = getArguments();
				bundle.putString("otherURL", "");
				bundle.putString("url", addressKefu);
				bundle.putBoolean("audited", audited_service);
				intent.putExtras(getArguments());
				startActivity(intent);
			} else if (errorMessage != null && !errorMessage.equals("")) {
				Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
			}
		}
	};

	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			// With no current user nothing is sent and the rows keep their built state. The map
			// carries uid, sign and timestamp from LoginParameters, the fixed platform and
			// fromType values and the static gameCode.
			Map<String, String> map = new HashMap<String, String>();
			LoginParameters user = EfunCallbackManager.getUser(getActivity());
			if (user != null) {
				map.put("uid", "" + user.getUserId());
				map.put("platform", "krly");
				map.put("sign", user.getSign());
				map.put("timestamp", "" + user.getTimestamp());
				map.put("gameCode", gameCode);
				map.put("fromType", "app");
				new Thread(new Runnable() {

					@Override
					public void run() {
						// A slash is added only when missing, e.g. "base" and "base/" both become
						// "base/member_getMemberInfo.shtml".
						String address = jifenURL;

						if (!address.endsWith("/")) {
							address += "/";
						}
						address += "member_getMemberInfo.shtml";
						String result = null;
						try {
							// On an exception result stays null; msg.obj is set only for a
							// non-empty reply, so handlerLoadUser treats failed and empty replies
							// alike as a failed load.
							result = HttpRequest.post(address, map);
						} catch (Exception e) {
							e.printStackTrace();
							Log.e("efun", "个人中心界面请求:" + address + "出问1");
						}
						Log.i("efun", "获取会员信息:" + result);
						Message msg = new Message();
						if (result != null && !result.equals("")) {
							msg.obj = result;
						}
						handlerLoadUser.sendMessage(msg);
					}

				}).start();
			}
		}

	};

	private Handler handlerLoadUser = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Object ob = msg.obj;
			boolean allowBind = false;
			// Returns early when detached, because every later step needs the activity for
			// database reads, toasts and views.
			if (getActivity() == null) {
				return;
			}
			// Compared below in upper case: EFUN, MAC, GOOGLE and FACEBOOK.
			String loginType = EfunCipher.decryptEfunData(EfunDatabase.getSimpleString(getActivity(), "Efun.db",
					"LOGIN_TYPE"));
			if (ob != null && !ob.toString().equals("")) {
				String result = ob.toString();
				try {
					JSONObject job = new JSONObject(result);
					String userAccount = "정식회원이 아닙니다.";
					String userEmail = "정식회원만 메일연동 가능.";
					boolean bindEfunAccount;
					// EFUN logins count as bound without reading the reply; other types need
					// bindEfunAccount, and a missing key throws into the catch, which skips the
					// remaining fields and shows the failure toast.
					if (!"EFUN".equals(loginType)) {
						bindEfunAccount = job.getBoolean("bindEfunAccount");
					} else {
						bindEfunAccount = true;
					}

					// An unbound account, or a bound one whose accountName is empty by isEmpt,
					// shows the fixed account fallback text.
					if (bindEfunAccount) {
						accountName = isEmpt(job.getString("accountName")) ? userAccount : job.getString("accountName");
					} else {
						accountName = userAccount;
					}
					email = isEmpt(job.getString("email")) ? userEmail : job.getString("email");
					// Binding is allowed only when the reply gave no email, detected by the field
					// holding the fallback email text.
					if (email.equals(userEmail)) {
						allowBind = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (getActivity() != null) {
						Toast.makeText(getActivity(), "정보 가져오기 실패", Toast.LENGTH_SHORT).show();
					}
				}

			} else {
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "정보 가져오기 실패", Toast.LENGTH_SHORT).show();
				}
			}

			// Any type other than the four listed leaves the label empty.
			String loginTypeLabel = "";
			if ("EFUN".equals(loginType)) {
				loginTypeLabel = "정식 회원";
			} else if ("MAC".equals(loginType)) {
				loginTypeLabel = "Guest";
			} else if ("GOOGLE".equals(loginType)) {
				loginTypeLabel = "Google";
			} else if ("FACEBOOK".equals(loginType)) {
				loginTypeLabel = "Facebook";
			}
			// A YHKL prefix is cut off before display, e.g. YHKL12345 shows as 12345.
			if (!isEmpt(accountName) && accountName.startsWith("YHKL")) {
				accountName = accountName.substring(4);
			}
			CocSettingFragment.this.loginType.setTextView(loginTypeLabel);
			loginId.setTextView(accountName);
			loginEmail.setTextView(email);

			// Set on every reply, so a failed load turns binding off.
			if (allowBind) {
				view.setAllowBind(true);
			} else {
				view.setAllowBind(false);
			}
		}

	};

}
