package com.talnora.krui.Fragment.login.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.http.HttpRequest;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.krui.Fragment.EfunFragmentManager;
import com.talnora.krui.callback.EfunCallbackManager;
import com.talnora.krui.inter.EfunManager;
import com.talnora.krui.view.CocImageView;
import com.talnora.krui.view.CocLoginSelectView;
import com.talnora.os.entrance.EfunPlatform;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;
import com.talnora.server.PlatformServer;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as the game joins it: a game activity, the stand-in server on the settings' port,
 * a device with an Android id whose user grants the permissions asked.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class UiTest {
	protected static final String BASE = "http://127.0.0.1:18098/";
	protected HttpServer server;
	protected Application app;
	protected Cocos2dxActivity host;
	protected final List<LoginParameters> logins = new ArrayList<LoginParameters>();
	protected final OnEfunLoginListener listener = new OnEfunLoginListener() {
		@Override
		public void onFinishLoginProcess(LoginParameters parameters) {
			logins.add(parameters);
		}
	};

	@Before
	public void startDevice() throws Exception {
		server = PlatformServer.start(18098);
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c");
		EfunCallbackManager.cleanUserStom(app);
		EfunPlatform.setPaid(false);
		host = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/** The game asks for the login UI; the CocMainActivity it starts. */
	protected CocMainActivity openLogin(boolean allowQuickly) {
		EfunManager.init(host).efunBaseLogin(listener, allowQuickly);
		return open(CocMainActivity.class);
	}

	/** Opens the activity the app started last, which must be of that class. */
	protected <T extends Activity> T open(Class<T> type) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	protected static CocBaseFragment page() {
		return EfunFragmentManager.getPointFragment();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until done, while background work goes on. */
	protected static void await(BooleanSupplier done) {
		for (int i = 0; i < 500; i++) {
			idle();
			if (done.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out");
	}

	protected static void click(View v) {
		v.performClick();
		idle();
	}

	/** The views under root that react to a tap, in layout order. */
	protected static List<View> clickables(View root) {
		List<View> out = new ArrayList<View>();
		if (root.hasOnClickListeners()) {
			out.add(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				out.addAll(clickables(((ViewGroup) root).getChildAt(i)));
			}
		}
		return out;
	}

	protected static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The first page's icons: Facebook, Google, account, guest. */
	protected static List<View> icons() {
		return clickables(find(page().getView(), CocLoginSelectView.class));
	}

	/** The page's button: login, register, submit or logout. */
	protected static void pressButton() {
		click(find(page().getView(), CocImageView.class));
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static List<String> logs(String tag) {
		List<String> out = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			out.add(item.msg);
		}
		return out;
	}

	protected String string(String name) {
		return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
	}

	protected String stored(String key) {
		return EfunDatabase.getSimpleString(app, "Efun.db", key);
	}

	/** A request of the stand-in server's own, as another device would make it. */
	protected static String post(String path, String... pairs) {
		Map<String, String> form = new HashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2) {
			form.put(pairs[i], pairs[i + 1]);
		}
		return HttpRequest.post(BASE + path, form);
	}

	protected static void register(String name, String password, String email) {
		post("login_register.shtml", "loginName", name, "loginPwd", EfunStringUtil.toMd5(password, false), "email", email);
	}

	protected void termsRead() {
		EfunDatabase.saveSimpleInfo(app, "Efun.db", "PROXY_READ", true);
	}

	/** The buttons of the latest dialog: submit, and bind in the guest dialog's second form. */
	protected static List<View> dialogButtons() {
		return clickables(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	/** Fills the register page for a new account name. */
	protected static void fillRegister(CocRegsiterFragment page, String name) {
		page.name.setTextView(name);
		page.password.setTextView("pw1234");
		page.againPwd.setTextView("pw1234");
		page.email.setTextView(name + "@mail.com");
	}

	/** Logs in as a guest through the first page; the user the game gets. */
	protected LoginParameters loginAsGuest() {
		termsRead();
		openLogin(false);
		click(icons().get(3));
		int before = logins.size();
		click(dialogButtons().get(0));
		await(() -> logins.size() > before);
		return logins.get(logins.size() - 1);
	}

	/** Logs in with an account of the server through the login page; the user the game gets. */
	protected LoginParameters loginWithAccount(String name, String password) {
		termsRead();
		openLogin(false);
		click(icons().get(2));
		CocLoginFragment login = (CocLoginFragment) page();
		login.userName.setTextView(name);
		login.password.setTextView(password);
		int before = logins.size();
		pressButton();
		await(() -> logins.size() > before);
		return logins.get(logins.size() - 1);
	}
}
