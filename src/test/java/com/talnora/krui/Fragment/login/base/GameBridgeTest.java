/*
 * Drives the bridge the game script calls, EfunHelper and SdkAPI, and checks the lines logged
 * under the "Lua" tag. Each callback shows up as a "call <id> <reply>" line followed by "release
 * <id>". The log grows across a test, so lua(n) waits for the n-th line, and later checks index
 * past the pairs already received. Login, user-centre and pay replies are checked field by field;
 * calls without a callback id are checked through the other logs.
 */
package com.talnora.krui.Fragment.login.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talnora.os.entrance.EfunPlatform;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.krui.callback.EfunCallbackManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import sdk.SdkAPI;
import sdk.efun.EfunHelper;

/** The calls the game's Lua makes, from the game's activity as the engine starts it. */
public class GameBridgeTest extends UiTest {

	/**
	 * Binds SdkAPI and then EfunHelper to host before each test; the tests below call into them
	 * without starting them again.
	 */
	@Before
	public void startGame() {
		SdkAPI.start(host);
		EfunHelper.onCreate(host);
	}

	/** What Lua has received and released, once it holds count lines. */
	private List<String> lua(int count) {
		// Waits through await until at least count lines exist, then reads the log afresh, so the
		// list can be longer than count.
		await(() -> logs("Lua").size() >= count);
		return logs("Lua");
	}

	@Test
	public void loginGivesLuaTheUserOrTheCancel() {
		register("gamer09", "pw1234", "gamer09@mail.com");
		termsRead();
		EfunHelper.login(8);
		// Back on the login screen cancels: callback 8 gets the reply "2," with nothing after the
		// comma, then its release.
		open(CocMainActivity.class).onBackPressed();
		assertEquals(Arrays.asList("call 8 2,", "release 8"), lua(2));

		EfunHelper.login(7);
		open(CocMainActivity.class);
		// The third icon leads to CocLoginFragment, as the casts show; the typed account is then
		// sent with pressButton.
		click(icons().get(2));
		((CocLoginFragment) page()).userName.setTextView("gamer09");
		((CocLoginFragment) page()).password.setTextView("pw1234");
		pressButton();
		List<String> lua = lua(4);
		LoginParameters user = EfunCallbackManager.getUser(app);
		// A successful login replies "1," followed by the kept user's id, sign and timestamp,
		// joined by commas.
		assertEquals(Arrays.asList("call 7 1," + user.getUserId() + "," + user.getSign() + "," + user.getTimestamp(),
				"release 7"), lua.subList(2, 4));
	}

	@Test
	public void logoutInTheUserCentreGivesLuaAnEmptyReply() {
		register("gamer10", "pw1234", "gamer10@mail.com");
		loginWithAccount("gamer10", "pw1234");
		// The screen opened for callback 9 logs out on the button press, and the reply is empty,
		// so the line is "call 9 " with a trailing space.
		EfunHelper.userCenter("r1", "Knight", "s1", "2", 9);
		open(CocMainActivity.class);
		pressButton();
		assertEquals(Arrays.asList("call 9 ", "release 9"), lua(2));
	}

	@Test
	public void payGivesLuaTheBillingAnswer() {
		// Before setPaid(true) the pay answer is 0. After it, the same call for callback 11
		// answers 1, at index 2 after the first pair.
		EfunHelper.pay("p1", "u1", "c1", "s1", "Server 1", "r1", "10", "Knight", "note", "1200", "Gems", 10);
		assertEquals("call 10 0", lua(2).get(0));
		EfunPlatform.setPaid(true);
		EfunHelper.pay("p2", "u1", "c1", "s1", "Server 1", "r1", "10", "Knight", "note", "1200", "Gems", 11);
		assertEquals("call 11 1", lua(4).get(2));
	}

	@Test
	public void luaGetsEachCloseAndTheOtherCallsReachTheirServices() {
		// permissionDialog answers 1. Each ads dialog is dismissed before its empty reply is
		// awaited, so callbacks 12 and 13 land at indexes 2 and 4.
		EfunHelper.permissionDialog(11);
		assertEquals("call 11 1", lua(2).get(0));
		EfunHelper.adsSystem(12);
		ShadowDialog.getLatestDialog().dismiss();
		assertEquals("call 12 ", lua(4).get(2));
		EfunHelper.adsWallCOC(13);
		ShadowDialog.getLatestDialog().dismiss();
		assertEquals("call 13 ", lua(6).get(4));

		// These calls take no callback id, so the Lua log stays at six lines. Each call is checked
		// by the line it leaves in the EfunPlatform or Glink log instead.
		EfunHelper.adsWallTNK("Offers", "s1", "r1");
		ShadowDialog.getLatestDialog().dismiss();
		EfunHelper.facebookShare("u1", "r1", "Knight", "s1");
		EfunHelper.trackEvent("5", "level5");
		EfunHelper.trackEventPayment("u1", "9.99");
		EfunHelper.cafeHome("r1");
		idle();
		assertEquals(6, logs("Lua").size());
		assertTrue(logs("EfunPlatform").containsAll(Arrays.asList("efunAdsWall title=Offers serverCode=s1 roleId=r1",
				"efunFbShare userId=u1 roleId=r1 roleName=Knight serverCode=s1", "efunAdsOfEvent level=5 eventId=level5",
				"efunAftractEventPayment money=9.99 userId=u1")));
		assertTrue(logs("Glink").get(logs("Glink").size() - 1).startsWith("open home"));
	}

	@Test
	public void analyticsGetsEventsOnlyAfterInitAndPushGetsTheAccount() {
		// A login before initTabDB leaves the TapDB log empty, so the seven lines counted below
		// come only from calls made after init.
		SdkAPI.userLogin("u1", 1, 0, 20, "Knight");
		assertTrue(logs("TapDB").isEmpty());
		SdkAPI.initTabDB(1, "app1", "google", "1.0");
		SdkAPI.userLogin("u1", 1, 0, 20, "Knight");
		SdkAPI.onUserLevelChange(5);
		SdkAPI.onUserServerChange("s2");
		SdkAPI.onChargeRequest("o1", "gems", 1200, "KRW", 100, "google");
		SdkAPI.onChargeSuccess("o1");
		SdkAPI.onChargeFail("o2", "cancel");
		assertEquals(7, logs("TapDB").size());
		// Push registration is checked only for carrying the account id u1 in its first log line.
		SdkAPI.xgRegisterPush("u1");
		assertTrue(logs("XG").get(0).contains("u1"));
	}
}
