/*
 * Calls EfunManager's remaining entry points on host and checks their effects: started intents,
 * the game-services log, loaded web addresses, and the MainActivity screen that the launcher
 * opens. Each test gets its manager from EfunManager.init(host), and the ads test first logs in as
 * a guest so the wall address carries that user.
 */
package com.talnora.krui.Fragment.login.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Spinner;

import com.coc.kr.kyzhmx.googleone.R;
import com.talnora.krui.inter.EfunManager;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.web.ads.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** EfunManager's other calls, and the test screen the launcher opens. */
public class ManagerTest extends UiTest {

	@Test
	public void hasUserOnceALoginIsKept() {
		// efunHasUser is false before any login and true once loginAsGuest has kept one.
		assertFalse(EfunManager.init(host).efunHasUser(app));
		loginAsGuest();
		assertTrue(EfunManager.init(host).efunHasUser(app));
	}

	@Test
	public void kakaoShareSendsTheBuiltMessage() {
		EfunManager manager = EfunManager.init(host);
		// The share is an ACTION_SEND intent whose text is the three arguments joined by newlines.
		// With an empty second argument only the first is sent, with no newline.
		manager.efunKakaoShareWidthDownload(host, "Join me", "http://img.test/x.png", "Play");
		Intent share = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Join me\nhttp://img.test/x.png\nPlay", share.getStringExtra(Intent.EXTRA_TEXT));
		manager.efunKakaoShareNoDownload(host, "Solo", "");
		assertEquals("Solo", shadowOf(app).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void leaderboardsAndAchievementsReachTheGameServices() {
		EfunManager manager = EfunManager.init(host);
		// Scores of 50 and then 30 leave best=50. Two step unlocks of "steps" give steps=2.
		manager.efunGgSetPaiHangScoreByID(host, "board1", 50);
		manager.efunGgSetPaiHangScoreByID(host, "board1", 30);
		manager.efunGgUnlockChengJiuNoStep(host, "first");
		manager.efunGgUnlockChengJiuYesStep(host, "steps");
		manager.efunGgUnlockChengJiuYesStep(host, "steps");
		manager.efunGgGetPaiHangAll(host);
		manager.efunGgGetPaiHangByID(host, "board1");
		manager.efunGgGetUserChengJiu(host);
		assertTrue(logs("GoogleGameClient").containsAll(java.util.Arrays.asList("leaderboard board1 best=50",
				"achievement first unlocked", "achievement steps steps=2")));
	}

	@Test
	public void phoneBindingOpensOnTheSwitchAddressOrTheFixedOne() {
		EfunManager manager = EfunManager.init(host);
		// The call with host loads phone.html under BASE with serverCode and roleId in the query.
		// The start is awaited because the activity is started later.
		manager.efunStartBindPhoneNumberActivityWebView(host, "s1", "r9");
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		String url = shadowOf(open(CocBindPhoneNumberActivity.class).wv).getLastLoadedUrl();
		assertTrue(url, url.startsWith(BASE + "phone.html?") && url.contains("serverCode=s1") && url.contains("roleId=r9"));

		// The call without a context loads a fixed redirect address; its query carries the encoded
		// phone-bind path and the same two parameters.
		manager.efunStartBindPhoneNumberActivityWebView("s2", "r8");
		url = shadowOf(open(CocBindPhoneNumberActivity.class).wv).getLastLoadedUrl();
		assertTrue(url, url.startsWith("https://www.game-portal.example/redirect_login.html?")
				&& url.contains("%2Fphone-bind-game.html&") && url.contains("serverCode=s2") && url.contains("roleId=r8"));
	}

	@Test
	public void languageChoiceIsKeptAndToasted() {
		MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
		Spinner languages = screen.findViewById(R.style.Efun_Theme_DeviceDefault_Fullscreen_NoTranslucent);
		// Picking the second entry stores "en_US" under EFUN_SDK_LANGUAGE and toasts it. The
		// looper is advanced 100 ms so the selection handler runs first.
		languages.setSelection(1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("en_US", stored("EFUN_SDK_LANGUAGE"));
		assertEquals("你选择的语种是:en_US", toast());
	}

	@Test
	public void adsButtonsOpenTheWallForTheUserAndToastItsClose() {
		LoginParameters user = loginAsGuest();
		MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The wall's WebView loads ads_wall.html with the guest's id, timestamp and sign in that
		// order. Its button closes the wall with a toast.
		click(screen.findViewById(R.style.Efun_Theme_DeviceDefault));
		Dialog wall = ShadowDialog.getLatestDialog();
		String url = shadowOf(find(wall.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(BASE + "ads_wall.html?userId=" + user.getUserId() + "&timestamp="
				+ user.getTimestamp() + "&sign=" + user.getSign()) && url.contains("aa=AAAAAAAAAAAAA"));
		click(find(wall.getWindow().getDecorView(), Button.class));
		assertEquals("广告墙页面关闭", toast());

		// The other button opens a dialog flagged FLAG_FULLSCREEN; its close toast appears after
		// dismiss and idle.
		click(screen.findViewById(R.style.Efun_Theme_DeviceDefault_Fullscreen));
		wall = ShadowDialog.getLatestDialog();
		assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				wall.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		wall.dismiss();
		idle();
		assertEquals("系统公告页面关闭", toast());
	}
}
