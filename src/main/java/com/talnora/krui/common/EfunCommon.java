/*
 * Each public method builds a form with params, adds its own fields and calls post with a path and
 * an Answer. post runs the HTTP request off the main thread under a progress dialog, then
 * dispatches on the answer's code on the main thread. Login, register and bind answers come from
 * login(), which stores the login and closes the activity. Forgotten and changed passwords use
 * backToLogin, which returns to the login page. The class keeps no state between calls.
 */
package com.talnora.krui.common;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.http.HttpRequest;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.krui.Fragment.EfunFragmentManager;
import com.talnora.krui.Fragment.login.base.CocBaseFragment;
import com.talnora.krui.Fragment.login.base.CocLoginFragment;
import com.talnora.krui.callback.EfunBindCallback;
import com.talnora.krui.callback.EfunCallbackManager;
import com.talnora.krui.util.Constant;
import com.talnora.krui.util.EfunAsyncTaskKRBean;
import com.talnora.krui.util.EfunAsyncTaskOfKRUI;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.CallBackServer;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The account service at the efunLoginURL setting. Each call posts a form and reads a JSON answer:
 * code 1000 (1006 for a new third-party account) accepts, 1010 asks the user to bind an account
 * first, any other code refuses with the answer's message.
 */
public class EfunCommon extends EfunBaseCommon {
	/**
	 * Every saved login value goes into this one store.
	 */
	private static final String DB = Constant.DatabaseValue.EFUN_FILE;
	/**
	 * This code acts only when the caller passed a bind callback; otherwise a 1010 answer's
	 * message is shown like any refusal.
	 */
	private static final String BIND_FIRST = "1010";

	/** What an accepted answer does. */
	private interface Answer {
		/**
		 * This runs on the main thread from onPostExecute. A JSONException thrown here is caught
		 * in post, which then shows the raw response text.
		 */
		void accepted(FragmentActivity activity, JSONObject answer) throws JSONException;
	}

	@Override
	public void efunLogin(CocBaseFragment fragment, String userName, String password, String advertisersName,
			String partnerName) {
		Map<String, String> params = params(fragment, advertisersName, partnerName, Constant.PLAT_FORM);
		params.put("loginName", userName);
		// Every password field in this class is sent as its toMd5 digest; the plain password goes
		// only to login(), which stores it encrypted.
		params.put("loginPwd", EfunStringUtil.toMd5(password, false));
		post(fragment, "login_login.shtml", params, null, login("EFUN", userName, password, null, true));
	}

	@Override
	public void efunThirdLogin(CocBaseFragment fragment, String thirdPlatId, String advertisersName,
			String partnerName, String platform, String thirdPlate) {
		// With a null callback, a 1010 answer just shows its message.
		efunThirdLogin(fragment, thirdPlatId, advertisersName, partnerName, platform, thirdPlate, null);
	}

	@Override
	public void efunThirdLogin(CocBaseFragment fragment, String thirdPlatId, String advertisersName,
			String partnerName, String platform, String thirdPlate, EfunBindCallback bindCallback) {
		Map<String, String> params = params(fragment, advertisersName, partnerName, platform);
		params.put("thirdPlatId", thirdPlatId);
		params.put("thirdPlate", thirdPlate);
		// A null userName makes login() leave any saved name and password untouched; loginType
		// gives the stored login type.
		post(fragment, "login_thirdLogin.shtml", params, bindCallback,
				login(loginType(thirdPlate), null, null, thirdPlatId, true));
	}

	@Override
	public void efunThirdBindLoginIn(CocBaseFragment fragment, String thirdPlatId, String userName,
			String password, String email, String advertisersName, String partnerName, String platform,
			String thirdPlate) {
		// true: the game's login listener is told of the bind login.
		bind(fragment, thirdPlatId, userName, password, email, advertisersName, partnerName, platform, thirdPlate,
				true);
	}

	@Override
	public void efunThirdBindLoginOut(CocBaseFragment fragment, String thirdPlatId, String userName,
			String password, String email, String advertisersName, String partnerName, String platform,
			String thirdPlate) {
		// false: the user sees the answer's message instead of the listener being called.
		bind(fragment, thirdPlatId, userName, password, email, advertisersName, partnerName, platform, thirdPlate,
				false);
	}

	@Override
	public void efunRegister(CocBaseFragment fragment, String userName, String password, String email,
			String advertisersName, String partnerName, String platform) {
		Map<String, String> params = params(fragment, advertisersName, partnerName, platform);
		params.put("loginName", userName);
		params.put("loginPwd", EfunStringUtil.toMd5(password, false));
		params.put("email", email);
		post(fragment, "login_register.shtml", params, null, login("EFUN", userName, password, null, true));
	}

	@Override
	public void efunForgetPwd(CocBaseFragment fragment, String userName, String email) {
		// The password calls send empty advertiser and partner names and the default platform.
		Map<String, String> params = params(fragment, "", "", Constant.PLAT_FORM);
		params.put("loginName", userName);
		params.put("email", email);
		post(fragment, "login_findPwd.shtml", params, null, backToLogin());
	}

	@Override
	public void efunChangePwd(CocBaseFragment fragment, String userName, String oldPassword, String newPassword) {
		Map<String, String> params = params(fragment, "", "", Constant.PLAT_FORM);
		params.put("loginName", userName);
		params.put("oldPwd", EfunStringUtil.toMd5(oldPassword, false));
		params.put("newPwd", EfunStringUtil.toMd5(newPassword, false));
		post(fragment, "login_changePwd.shtml", params, null, backToLogin());
	}

	private Map<String, String> params(CocBaseFragment fragment, String advertisersName, String partnerName,
			String platform) {
		Map<String, String> params = new HashMap<String, String>();
		// The game code is a string resource found by name through the fragment's activity, so the
		// fragment must be attached when the call is made.
		params.put("gameCode", EfunResourceUtil.findStringByName(fragment.getActivity(), "efunGameCode"));
		params.put("advertisersName", advertisersName);
		params.put("partnerName", partnerName);
		params.put("platform", platform);
		return params;
	}

	/**
	 * Binds the third-party id to a new account and logs in with it; report says whether the game's
	 * login listener hears of it.
	 */
	private void bind(CocBaseFragment fragment, String thirdPlatId, String userName, String password, String email,
			String advertisersName, String partnerName, String platform, String thirdPlate, boolean report) {
		Map<String, String> params = params(fragment, advertisersName, partnerName, platform);
		params.put("thirdPlatId", thirdPlatId);
		params.put("thirdPlate", thirdPlate);
		params.put("loginName", userName);
		params.put("loginPwd", EfunStringUtil.toMd5(password, false));
		params.put("email", email);
		// The bound account logs in as "EFUN" with its name and password saved, and thirdPlatId is
		// carried into the user.
		post(fragment, "login_bind.shtml", params, null, login("EFUN", userName, password, thirdPlatId, report));
	}

	private static String loginType(String thirdPlate) {
		// Any thirdPlate other than MAC or GOOGLE_PLUS, null included, is stored as "FACEBOOK".
		if (Constant.Platform.MAC.equals(thirdPlate)) {
			return "MAC";
		} else if (Constant.Platform.GOOGLE_PLUS.equals(thirdPlate)) {
			return "GOOGLE";
		}
		return "FACEBOOK";
	}

	/**
	 * Keeps the login for the next open and the user centre, then either reports it to the game's
	 * login listener or, for a bind from the user centre, shows the answer's message; then closes.
	 */
	private Answer login(final String loginType, final String userName, final String password,
			final String thirdPlatId, final boolean report) {
		return new Answer() {
			@Override
			public void accepted(FragmentActivity activity, JSONObject answer) throws JSONException {
				LoginParameters user = new LoginParameters();
				// getString and getLong throw when a field is missing, and all four are read
				// before anything is saved, so an incomplete answer saves nothing and shows the
				// raw text.
				user.setCode(answer.getString("code"));
				user.setUserId(answer.getLong("userId"));
				user.setSign(answer.getString("sign"));
				user.setTimestamp(answer.getLong("timestamp"));
				user.setThirdPlateId(thirdPlatId);
				EfunDatabase.saveSimpleInfo(activity, DB, Constant.DatabaseValue.LOGIN_TYPE,
						EfunCipher.encryptEfunData(loginType));
				// Third-party logins pass a null userName, so this step keeps any earlier saved
				// credentials.
				if (userName != null) {
					EfunDatabase.saveSimpleInfo(activity, DB, Constant.DatabaseValue.LOGIN_USERNAME,
							EfunCipher.encryptEfunData(userName));
					EfunDatabase.saveSimpleInfo(activity, DB, Constant.DatabaseValue.LOGIN_PASSWORD,
							EfunCipher.encryptEfunData(password));
				}
				EfunDatabase.saveSimpleInfo(activity, DB, Constant.DatabaseValue.IS_LOGINGOUT, false);
				// Only a MAC login sets this flag; it is never cleared here.
				if ("MAC".equals(loginType)) {
					EfunDatabase.saveSimpleInfo(activity, DB, Constant.DatabaseValue.NOT_FIRSTMAC, true);
				}
				// The user is stored before the listener runs, so the listener can already read
				// it.
				EfunCallbackManager.setUser(activity, user);
				OnEfunLoginListener listener = CallBackServer.getInstance(activity).getOnEfunLoginListener();
				// With report false the listener is skipped even when set; with report true and no
				// listener nothing is told, yet the activity still closes.
				if (!report) {
					Toast.makeText(activity, answer.optString("message"), Toast.LENGTH_SHORT).show();
				} else if (listener != null) {
					listener.onFinishLoginProcess(user);
				}
				activity.finish();
			}
		};
	}

	private Answer backToLogin() {
		return new Answer() {
			@Override
			public void accepted(FragmentActivity activity, JSONObject answer) {
				Toast.makeText(activity, answer.optString("message"), Toast.LENGTH_LONG).show();
				// A new login page replaces the shown page in the container whose view id is named
				// "fragmentid".
				EfunFragmentManager.startFragment(activity, EfunResourceUtil.findViewIdByName(activity, "fragmentid"),
						new CocLoginFragment());
			}
		};
	}

	private void post(CocBaseFragment fragment, String path, final Map<String, String> params,
			final EfunBindCallback bindCallback, final Answer answer) {
		// The activity is taken once, before the task starts, and the callbacks use it even if the
		// fragment detaches meanwhile.
		final FragmentActivity activity = fragment.getActivity();
		EfunAsyncTaskKRBean bean = new EfunAsyncTaskKRBean();
		// The address is the efunLoginURL setting plus the path, and asyncExcute passes it in as
		// address[0].
		bean.setAddress(EfunResourceUtil.findStringByName(activity, "efunLoginURL") + path);
		bean.setProgressMessage("Loading...");
		// If the user cancels the progress dialog, the task is cancelled and onPostExecute is not
		// called, so no answer is handled.
		new EfunAsyncTaskOfKRUI(activity, bean) {
			@Override
			protected String doInBackground(String... address) {
				return HttpRequest.post(address[0], params);
			}

			@Override
			protected void onPostExecute(String result) {
				// super dismisses the progress dialog before any toast or page change.
				super.onPostExecute(result);
				if (result == null) {
					Toast.makeText(activity, EfunResourceUtil.findStringByName(activity, "wifi_error"),
							Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					JSONObject json = new JSONObject(result);
					// optString returns "" for a missing code, which falls to the refusal branch.
					String code = json.optString("code");
					if ("1000".equals(code) || "1006".equals(code)) {
						answer.accepted(activity, json);
					} else if (BIND_FIRST.equals(code) && bindCallback != null) {
						// This branch shows no toast; the callback decides what the user sees.
						bindCallback.bind();
					} else {
						Toast.makeText(activity, json.optString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A response that is not JSON is shown as it came.
					Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
				}
			}
		}.asyncExcute();
	}
}
