/*
 * Checks the rules the login screens rely on, each without running a full flow. These are
 * UserMessageCheck's input checks and their toasts, the guest login's refusal without the phone
 * permission, and the first page CocMainActivity picks from the stored terms, login type and
 * logout flag. The remaining tests cover the DbLocalManager table, the page's shared preferences,
 * clearing the kept user and the input text size.
 */
package com.talnora.krui.Fragment.login.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.EditText;

import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;
import com.talnora.krui.Fragment.login.base.check.UserMessageCheck;
import com.talnora.krui.callback.EfunCallbackManager;
import com.talnora.krui.db.DBLocalBean;
import com.talnora.krui.db.DbLocalManager;
import com.talnora.krui.util.EfunViewConstant;
import com.talnora.platform.login.comm.bean.LoginParameters;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The rules the jobs rest on: input checks, the first page's choice, the local table. */
public class RulesTest extends UiTest {

	@Test
	public void inputChecksRefuseWithTheirToasts() {
		// Each refused check leaves its own toast, read as the latest one. The reset before
		// isNewAndOldPwdDifferent shows that a null old password is refused without a toast.
		assertFalse(UserMessageCheck.isUserNameByLoginCheck(app, null));
		assertEquals(string("notify_account"), toast());
		assertFalse(UserMessageCheck.isPasswordByLoginCheck(app, ""));
		assertEquals(string("notify_password"), toast());
		assertTrue(UserMessageCheck.isConfirmPwdCheck(app, "pw1", "pw1"));
		assertFalse(UserMessageCheck.isConfirmPwdCheck(app, "pw1", null));
		assertEquals(string("notify_passwrod_different"), toast());
		ShadowToast.reset();
		assertFalse(UserMessageCheck.isNewAndOldPwdDifferent(app, null, "pw1"));
		assertNull(toast());
		assertTrue(UserMessageCheck.isNewAndOldPwdDifferent(app, "pw1", "pw2"));
		for (String bad : Arrays.asList("", null, "@mail.com", "mail.com", "me@mail.net", "me@.com")) {
			assertFalse(bad, UserMessageCheck.isEmailCheck(app, bad));
		}
		assertTrue(UserMessageCheck.isEmailCheck(app, " me@m.com "));
		assertTrue(UserMessageCheck.isNetWorkCheck(app));
		// With the active network removed, isNetWorkCheck fails with the wifi_error toast.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(UserMessageCheck.isNetWorkCheck(app));
		assertEquals(string("wifi_error"), toast());
	}

	@Test
	public void guestLoginWithoutThePhonePermissionSaysWhy() {
		shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
		termsRead();
		CocMainActivity activity = openLogin(false);
		click(icons().get(3));
		// Request code 20 is answered as denied; the toast explains, and no guest dialog opens.
		activity.onRequestPermissionsResult(20, new String[]{Manifest.permission.READ_PHONE_STATE},
				new int[]{PackageManager.PERMISSION_DENIED});
		assertTrue(toast().startsWith("게스트 로그인 진행 불가. 전화 걸기"));
		assertNull(ShadowDialog.getLatestDialog());
	}

	private void lastLogin(String type, boolean loggedOut) {
		// The type is encrypted the same way loginType decrypts it in the other tests.
		EfunDatabase.saveSimpleInfo(app, "Efun.db", "LOGIN_TYPE", EfunCipher.encryptEfunData(type));
		EfunDatabase.saveSimpleInfo(app, "Efun.db", "IS_LOGINOUT", loggedOut);
	}

	@Test
	public void firstPageFollowsTermsQuickLoginAndLogout() {
		// Unread terms show CocProxyDialog. After reading, EFUN with logout opens
		// CocLoginFragment, MAC with logout opens CocFirstFragment, and EFUN without logout opens
		// CocLoginFragment too. startView with an empty Bundle brings the terms dialog back.
		assertTrue(openLogin(true).getSupportFragmentManager().getFragments().get(0) instanceof CocProxyDialog);
		termsRead();
		lastLogin("EFUN", true);
		openLogin(true);
		assertTrue(page() instanceof CocLoginFragment);
		lastLogin("MAC", true);
		openLogin(true);
		assertTrue(page() instanceof CocFirstFragment);
		lastLogin("EFUN", false);
		CocMainActivity activity = openLogin(false);
		assertTrue(page() instanceof CocLoginFragment);
		activity.startView(new Bundle());
		idle();
		assertTrue(page() instanceof CocProxyDialog);
	}

	private static DBLocalBean row(String key, String value) {
		DBLocalBean bean = new DBLocalBean();
		bean.setKey(key);
		bean.setValue(value);
		return bean;
	}

	@Test
	public void localTableAddsUpdatesAndDeletesByKey() {
		DbLocalManager table = new DbLocalManager(app);
		assertTrue(table.add(row("k1", "v1")));
		table.update(row("k1", "v2"));
		assertEquals("v2", table.queryByKey("k1").getValue());
		// update on the missing key k9 adds no row. Adding a list of two gives three rows, and
		// delete needs only the key.
		table.update(row("k9", "v9"));
		assertNull(table.queryByKey("k9"));
		assertTrue(table.add(Arrays.asList(row("k2", "a"), row("k3", "b"))));
		assertEquals(3, table.query().size());
		table.delete(row("k1", null));
		assertNull(table.queryByKey("k1"));
		assertEquals(2, table.query().size());

		CocBaseFragment page = new CocBaseFragment();
		page.saveSharedPreferences(app, "efunfbid", "1234");
		assertEquals("1234", page.getSharedPreferences(app, "efunfbid"));
		// An empty string is kept and read back as empty.
		page.saveSharedPreferences(app, "efunfbid", "");
		assertEquals("", page.getSharedPreferences(app, "efunfbid"));
	}

	@Test
	public void aClearedUserIsNotReadBack() {
		LoginParameters user = new LoginParameters();
		user.setUserId(7L);
		user.setSign("s7");
		EfunCallbackManager.setUser(app, user);
		// setUser(null) clears the kept user, so getUser returns null.
		EfunCallbackManager.setUser(app, null);
		assertNull(EfunCallbackManager.getUser(app));
	}

	@Test
	public void inputTextSizeGrowsWhileItFits() {
		// Robolectric's fonts have no height, so every size fits and the size grows to the limit.
		EfunViewConstant.getSreen(app);
		// getSreen runs first; the size returned for 0×0 is at least the default EditText size.
		assertTrue(EfunViewConstant.getTextSize(app, 0, 0) >= new EditText(app).getTextSize());
	}
}
