/*
 * Exercises the user centre end to end, on top of UiTest's per-test setup of a fresh local server,
 * device and game activity. Each test first registers and logs in an account, or logs in as a
 * guest. It then asks for the user centre as the game does, with role7, Knight, server s1 and 3,
 * and works the CocSettingFragment that CocMainActivity shows. The tests check the member info
 * shown, what logout stores and keeps in Efun.db, binding a guest to a new account, and the
 * customer-service web page with its image upload.
 */
package com.talnora.krui.Fragment.login.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;

import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;
import com.talnora.krui.callback.EfunCallbackManager;
import com.talnora.krui.db.DbLocalManager;
import com.talnora.krui.inter.EfunManager;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.EfunLogoutListener;

import org.junit.Test;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.Arrays;

public class UserCentreTest extends UiTest {
	/**
	 * Counts afterLogout calls from the listener that openCentre passes. JUnit makes a new
	 * instance for each test, so the count starts at zero every time.
	 */
	private int logouts = 0;

	/**
	 * The cast to CocSettingFragment makes a test fail at once if the centre comes up on any other
	 * page.
	 */
	private CocSettingFragment openCentre() {
		EfunManager.init(host).efunUserCenter(host, new EfunLogoutListener() {
			@Override
			public void afterLogout() {
				logouts++;
			}
		}, "role7", "Knight", "s1", "3");
		open(CocMainActivity.class);
		return (CocSettingFragment) page();
	}

	@Test
	public void centreShowsTheMemberInfoOrToastsItsFailure() {
		// The account has to exist on the server before loginWithAccount can sign in with it.
		register("gamer05", "pw1234", "gamer05@mail.com");
		loginWithAccount("gamer05", "pw1234");
		final CocSettingFragment centre = openCentre();
		// The centre's fields fill in after background work, so the test waits for them instead of
		// reading them at once.
		await(() -> "gamer05".equals(centre.loginId.getTextView()));
		assertEquals("정식 회원", centre.loginType.getTextView());
		assertEquals("gamer05@mail.com", centre.loginEmail.getTextView());

		// While CocMainActivity is already open, the second centre request is delivered by hand
		// through onNewIntent. The page it shows must carry the server code s1 from that call.
		CocMainActivity login = openLogin(false);
		EfunManager.init(host).efunUserCenter(host, null, "role7", "Knight", "s1", "3");
		login.onNewIntent(shadowOf(app).getNextStartedActivity());
		idle();
		assertEquals("s1", page().getArguments().getString("serverCode"));

		// After the stored user's sign is replaced, the member-info request is expected to fail
		// and show the failure toast.
		EfunCallbackManager.getUser(app).setSign("forged");
		openCentre();
		await(() -> "정보 가져오기 실패".equals(toast()));
	}

	@Test
	public void logoutTellsTheGameAndTheNextLoginWaitsForTheUser() {
		register("gamer06", "pw1234", "gamer06@mail.com");
		loginWithAccount("gamer06", "pw1234");
		openCentre();
		// Kept before the press, because logout finishes this activity.
		Activity centre = page().getActivity();
		pressButton();
		assertEquals(1, logouts);
		// Logout empties LOGIN_TYPE and sets IS_LOGINOUT, but the local record keyed by the Base64
		// of efunfbid is kept.
		assertEquals("", EfunCipher.decryptEfunData(stored("LOGIN_TYPE")));
		assertTrue(EfunDatabase.getSimpleBoolean(app, "Efun.db", "IS_LOGINOUT"));
		assertNotNull(new DbLocalManager(app).queryByKey(Base64.encodeToString("efunfbid".getBytes(), Base64.DEFAULT)));
		assertTrue(centre.isFinishing());

		// Even with quick login allowed, a login after logout stops on the first page, so the
		// count stays at the single login made earlier.
		openLogin(true);
		assertTrue(page() instanceof CocFirstFragment);
		idle();
		assertEquals(1, logins.size());
	}

	@Test
	public void guestBindsToANewAccountFromTheCentre() {
		loginAsGuest();
		final CocSettingFragment centre = openCentre();
		await(() -> "Guest".equals(centre.loginType.getTextView()));
		assertEquals("정식회원이 아닙니다.", centre.loginId.getTextView());
		// The centre's first clickable view is the bind entry. For a guest, it opens the register
		// page in macBind mode.
		click(clickables(centre.view).get(0));
		CocRegsiterFragment bind = (CocRegsiterFragment) page();
		assertEquals("macBind", bind.type);
		fillRegister(bind, "gamer07");
		pressButton();
		await(() -> "계정 연동이 완료되었습니다.".equals(toast()));
		assertEquals("EFUN", EfunCipher.decryptEfunData(stored("LOGIN_TYPE")));

		final CocSettingFragment bound = openCentre();
		await(() -> "gamer07".equals(bound.loginId.getTextView()));
		// For an account that is already bound, the same entry keeps the centre in place.
		click(clickables(bound.view).get(0));
		assertSame(bound, page());
	}

	@Test
	public void bindBeforeTheFacebookIdArrivesAsksToLogInAgain() {
		loginAsGuest();
		// Marks the guest session as Facebook while no Facebook id has been stored, so the bind
		// has no id to match.
		EfunDatabase.saveSimpleInfo(app, "Efun.db", "LOGIN_TYPE", EfunCipher.encryptEfunData("FACEBOOK"));
		final CocSettingFragment centre = openCentre();
		await(() -> "Facebook".equals(centre.loginType.getTextView()));
		click(clickables(centre.view).get(0));
		fillRegister((CocRegsiterFragment) page(), "gamer09");
		pressButton();
		// No await is needed here: the refusal toast is already shown after the press has idled
		// the main looper.
		assertEquals("계정매칭 실패, 다시 로그인하세요.", toast());
	}

	@Test
	public void customerServiceUploadsAnImageThePageAsksFor() throws Exception {
		register("gamer08", "pw1234", "gamer08@mail.com");
		LoginParameters user = loginWithAccount("gamer08", "pw1234");
		CocSettingFragment centre = openCentre();
		final View service = clickables(centre.view).get(1);
		// The click is repeated inside await until some activity has been started, so a first
		// click that starts nothing is retried.
		await(() -> {
			service.performClick();
			return shadowOf(app).peekNextStartedActivity() != null;
		});
		CocWebViewActivity page = open(CocWebViewActivity.class);
		String url = shadowOf(page.wv).getLastLoadedUrl();
		assertTrue(url, url.startsWith(BASE + "service.html?"));
		assertTrue(url, url.contains("roleId=role7") && url.contains("userId=" + user.getUserId()));

		// onJsAlert is called directly, with a null result; the page must show the message in an
		// AlertDialog.
		page.webChromeClient.onJsAlert(page.wv, url, "hello", null);
		assertEquals("hello", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// The object the page exposes to JavaScript as ESDK is looked up and called by reflection.
		// setAccessible lets the call through even when its class is not public.
		Object esdk = shadowOf(page.wv).getJavascriptInterface("ESDK");
		Method getSdkImage = esdk.getClass().getMethod("getSdkImage", String.class);
		getSdkImage.setAccessible(true);
		getSdkImage.invoke(esdk, "{'key':'imageInfo','callback':'onImage'}");
		Intent pick = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		// First answers the pick with an image whose DATA column is null, so the page has to
		// survive a result without a file path.
		Uri cloud = Uri.parse("content://cloud.test/images/8");
		RoboCursor noPath = new RoboCursor();
		noPath.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
		noPath.setResults(new Object[][]{{null}});
		shadowOf(page.getContentResolver()).setCursor(cloud, noPath);
		page.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(cloud));

		// A tiny file that starts with the PNG signature bytes stands as the picked image.
		File image = new File(app.getCacheDir(), "shot.png");
		FileOutputStream out = new FileOutputStream(image);
		out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
		out.close();
		Uri uri = Uri.parse("content://gallery.test/images/7");
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
		cursor.setResults(new Object[][]{{image.getPath()}});
		shadowOf(page.getContentResolver()).setCursor(uri, cursor);
		// receiveResult answers the pick intent itself, so the activity gets the result under the
		// request code it used.
		shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		final CocWebViewActivity shown = page;
		// The upload finishes when the page loads a javascript: URL that calls onImage, the
		// callback named in the request, with the server's address for shot.png.
		await(() -> shadowOf(shown.wv).getLastLoadedUrl().startsWith("javascript:"));
		assertEquals("javascript:onImage({'imageUrl':'" + BASE + "img/shot.png'})", shadowOf(page.wv).getLastLoadedUrl());
	}
}
