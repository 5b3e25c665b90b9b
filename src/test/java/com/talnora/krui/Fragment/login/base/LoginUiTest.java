/*
 * Walks the login screens of CocMainActivity as a player would: the terms dialog, account, guest,
 * Google and Facebook login, registration, password change and reset, and back navigation. Each
 * test checks what the screens report through the logins list, the toasts and the values kept in
 * "Efun.db", such as the encrypted LOGIN_TYPE and flags like PROXY_READ. The helpers below read
 * those stored values, tap the page's links and run the sign-in activity that a login icon starts.
 */
package com.talnora.krui.Fragment.login.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fblogin.BaseFacebookSignInActivity;
import com.googleplus.BaseGooglePluseSignInActivity;
import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.krui.view.CocLoginItemsView;
import com.talnora.krui.view.CocTitleView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class LoginUiTest extends UiTest {

	/**
	 * LOGIN_TYPE is stored encrypted, so it is decrypted before it is compared with "EFUN", "MAC",
	 * "GOOGLE" or "FACEBOOK".
	 */
	private String loginType() {
		return EfunCipher.decryptEfunData(stored("LOGIN_TYPE"));
	}

	/**
	 * Reads a boolean kept in "Efun.db" under key, such as PROXY_READ or IS_FIRST_ML.
	 */
	private boolean flag(String key) {
		return EfunDatabase.getSimpleBoolean(app, "Efun.db", key);
	}

	/**
	 * index picks among the clickable views of the page's CocLoginItemsView: 0 opens registration,
	 * 1 password change and 2 password reset, as the tests below use them.
	 */
	private void link(int index) {
		click(clickables(find(page().getView(), CocLoginItemsView.class)).get(index));
	}

	/** Runs the sign-in stand-in the page started and hands its answer back. */
	private void signIn(CocMainActivity activity, Class<? extends Activity> type) {
		// The intent the page started must name type. That activity is built with the same intent,
		// and its result code and data are handed to activity as a finished sign-in.
		Intent request = shadowOf(app).getNextStartedActivity();
		assertEquals(type.getName(), request.getComponent().getClassName());
		Activity signIn = Robolectric.buildActivity(type, request).setup().get();
		shadowOf(activity).receiveResult(request, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
	}

	@Test
	public void termsNeedBothChecksAndOpenTheirRewrittenAddresses() {
		// While the terms are unread, the first page is CocProxyDialog.
		openLogin(true);
		CocProxyDialog terms = (CocProxyDialog) page();
		List<View> game = clickables(terms.termsCheckView);
		List<View> privacy = clickables(terms.privacyCheckView);
		// Only the privacy box is checked, so submit leaves the dialog open and PROXY_READ unset;
		// both boxes are needed.
		click(privacy.get(0));
		click(clickables(terms.submit).get(0));
		assertSame(terms, page());
		assertFalse(flag("PROXY_READ"));

		// Index 2 of a terms row's clickables is its arrow. Each row opens its own address under
		// BASE, passed as load_url.
		click(game.get(2));
		CocProxyDetailActivity detail = open(CocProxyDetailActivity.class);
		assertEquals(BASE + "terms/kyzhmx/android/0/useterms.html", detail.getIntent().getStringExtra("load_url"));
		click(privacy.get(2));
		assertEquals(BASE + "terms/all/android/0/privacy.html",
				shadowOf(app).getNextStartedActivity().getStringExtra("load_url"));

		// With both boxes checked, submit stores PROXY_READ, shows the notice toast and moves on
		// to CocFirstFragment.
		click(game.get(0));
		click(clickables(terms.submit).get(0));
		assertTrue(flag("PROXY_READ"));
		assertTrue(toast().startsWith(string("coc_proxy_notice")));
		assertTrue(page() instanceof CocFirstFragment);
	}

	@Test
	public void accountLoginReportsTheUserAndRefusesWrongInput() {
		register("gamer01", "pw1234", "gamer01@mail.com");
		termsRead();
		CocMainActivity activity = openLogin(true);
		click(icons().get(2));
		CocLoginFragment login = (CocLoginFragment) page();
		// Empty fields are refused with the account notice before any request is made.
		pressButton();
		assertEquals(string("notify_account"), toast());

		login.userName.setTextView("gamer01");
		// A wrong password is refused by the server; its toast is awaited because the answer
		// arrives later, and no login is reported.
		login.password.setTextView("wrong");
		pressButton();
		await(() -> "계정 또는 비밀번호가 올바르지 않습니다.".equals(toast()));
		assertTrue(logins.isEmpty());

		login.password.setTextView("pw1234");
		pressButton();
		await(() -> !logins.isEmpty());
		// A successful account login reports code "1000" with a positive id, a sign and a
		// timestamp, stores LOGIN_TYPE EFUN and finishes the activity.
		assertEquals("1000", logins.get(0).getCode());
		assertTrue(logins.get(0).getUserId() > 0);
		assertFalse(logins.get(0).getSign().isEmpty());
		assertTrue(logins.get(0).getTimestamp() > 0);
		assertEquals("EFUN", loginType());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void quickLoginRepeatsTheLastLoginUntilLogout() {
		register("gamer02", "pw1234", "gamer02@mail.com");
		long userId = loginWithAccount("gamer02", "pw1234").getUserId();
		// Opening again repeats the last login without input; it is reported as a second entry
		// with the same user id.
		CocMainActivity again = openLogin(true);
		await(() -> logins.size() == 2);
		assertEquals(userId, (long) logins.get(1).getUserId());
		assertTrue(again.isFinishing());

		// With IS_LOGINOUT set there is no repeat: the login page shows the last account name
		// filled in, and no third login is reported after idle.
		EfunDatabase.saveSimpleInfo(app, "Efun.db", "IS_LOGINOUT", true);
		openLogin(true);
		assertTrue(page() instanceof CocLoginFragment);
		assertEquals("gamer02", ((CocLoginFragment) page()).userName.getTextView());
		idle();
		assertEquals(2, logins.size());
	}

	@Test
	public void registerChangeAndResetFromTheLoginPageLinks() {
		termsRead();
		openLogin(false);
		click(icons().get(2));
		link(0);
		CocRegsiterFragment reg = (CocRegsiterFragment) page();
		reg.name.setTextView("gamer03");
		reg.password.setTextView("pw1234");
		reg.againPwd.setTextView("pw9999");
		reg.email.setTextView("gamer03@mail.com");
		// A mismatched confirmation and then the address "gamer03@mail" are each refused with
		// their own toast before registration succeeds.
		pressButton();
		assertEquals(string("notify_passwrod_different"), toast());
		reg.againPwd.setTextView("pw1234");
		reg.email.setTextView("gamer03@mail");
		pressButton();
		assertEquals(string("notify_email"), toast());
		reg.email.setTextView("gamer03@mail.com");
		pressButton();
		await(() -> logins.size() == 1);

		openLogin(false);
		link(1);
		CocChangePwdFragment change = (CocChangePwdFragment) page();
		change.name.setTextView("gamer03");
		change.password.setTextView("pw1234");
		change.newPwd.setTextView("pw1234");
		change.againNewPwd.setTextView("pw1234");
		// A new password equal to the old one is refused; a different one returns to
		// CocLoginFragment with a confirmation toast.
		pressButton();
		assertEquals("기존 비밀번호와 동일한 비밀번호입니다.", toast());
		change.newPwd.setTextView("pw5678");
		change.againNewPwd.setTextView("pw5678");
		pressButton();
		await(() -> page() instanceof CocLoginFragment);
		assertEquals("비밀번호가 변경되었습니다.", toast());

		link(2);
		CocResetpwdFragment reset = (CocResetpwdFragment) page();
		reset.name.setTextView("gamer03");
		reset.email.setTextView("other@mail.com");
		// An email that does not match the account is refused. With the right one, the toast ends
		// with a temporary password after its last space, which then logs in as the same user.
		pressButton();
		await(() -> "계정과 이메일이 일치하지 않습니다.".equals(toast()));
		reset.email.setTextView("gamer03@mail.com");
		pressButton();
		await(() -> page() instanceof CocLoginFragment);
		String temporary = toast().substring(toast().lastIndexOf(' ') + 1);
		((CocLoginFragment) page()).password.setTextView(temporary);
		pressButton();
		await(() -> logins.size() == 2);
		assertEquals(logins.get(0).getUserId(), logins.get(1).getUserId());
	}

	@Test
	public void guestLoginThenBindOnALaterGuestLogin() {
		termsRead();
		openLogin(false);
		click(icons().get(3));
		// The first guest login shows a one-button dialog. After it, the next guest dialog has two
		// buttons, and the second opens registration of type "bind".
		assertEquals(1, dialogButtons().size());
		click(dialogButtons().get(0));
		await(() -> logins.size() == 1);
		assertEquals("1006", logins.get(0).getCode());
		assertEquals("MAC", loginType());
		assertTrue(flag("IS_FIRST_ML"));

		openLogin(false);
		click(icons().get(3));
		List<View> buttons = dialogButtons();
		assertEquals(2, buttons.size());
		click(buttons.get(1));
		CocRegsiterFragment bind = (CocRegsiterFragment) page();
		assertEquals("bind", bind.type);
		fillRegister(bind, "gamer04");
		pressButton();
		await(() -> logins.size() == 2);
		// Binding keeps the guest's user id and switches LOGIN_TYPE from MAC to EFUN.
		assertEquals(logins.get(0).getUserId(), logins.get(1).getUserId());
		assertEquals("EFUN", loginType());
	}

	@Test
	public void guestAskedByTheServiceToBindGetsTheBindPage() {
		String device = EfunLocalUtil.getEfunUUid(app);
		for (int i = 0; i < 5; i++) {
			// Five third-party posts with this device's id come first; after them the guest login
			// lands on the bind page and no login is reported.
			post("login_thirdLogin.shtml", "thirdPlate", "mac", "thirdPlatId", device);
		}
		termsRead();
		openLogin(false);
		click(icons().get(3));
		click(dialogButtons().get(0));
		await(() -> page() instanceof CocRegsiterFragment);
		assertEquals("bind", ((CocRegsiterFragment) page()).type);
		assertTrue(logins.isEmpty());
	}

	@Test
	public void googleAndFacebookLoginThroughTheirSignIn() {
		termsRead();
		CocMainActivity activity = openLogin(false);
		// Icon 1 starts Google sign-in and icon 0 Facebook. openLogin(true) starts Google sign-in
		// again with no tap and reports the same user id.
		click(icons().get(1));
		signIn(activity, BaseGooglePluseSignInActivity.class);
		await(() -> logins.size() == 1);
		assertEquals("GOOGLE", loginType());

		activity = openLogin(true);
		signIn(activity, BaseGooglePluseSignInActivity.class);
		await(() -> logins.size() == 2);
		assertEquals(logins.get(0).getUserId(), logins.get(1).getUserId());

		activity = openLogin(false);
		click(icons().get(0));
		signIn(activity, BaseFacebookSignInActivity.class);
		await(() -> logins.size() == 3);
		assertEquals("1006", logins.get(2).getCode());
		assertEquals("FACEBOOK", loginType());
		// The Facebook login's third-party id is also kept under efunfbid in shared preferences.
		assertEquals(logins.get(2).getThirdPlateId(), page().getSharedPreferences(app, "efunfbid"));
	}

	@Test
	public void backFollowsEachPageAndCancelsOnTheFirst() {
		termsRead();
		CocMainActivity activity = openLogin(false);
		click(icons().get(2));
		// Back from each of the three link pages returns to CocLoginFragment, as does the title
		// bar's first clickable.
		for (int i = 0; i < 3; i++) {
			link(i);
			activity.onBackPressed();
			idle();
			assertTrue(page() instanceof CocLoginFragment);
		}
		link(0);
		click(clickables(find(page().getView(), CocTitleView.class)).get(0));
		assertTrue(page() instanceof CocLoginFragment);
		// From the login page, back goes to CocFirstFragment. Back there cancels with code "1101"
		// and finishes the activity.
		activity.onBackPressed();
		idle();
		assertTrue(page() instanceof CocFirstFragment);
		activity.onBackPressed();
		assertEquals("1101", logins.get(0).getCode());
		assertTrue(activity.isFinishing());
	}
}
