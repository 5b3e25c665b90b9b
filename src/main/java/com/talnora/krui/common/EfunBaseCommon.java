package com.talnora.krui.common;

import com.talnora.krui.Fragment.login.base.CocBaseFragment;
import com.talnora.krui.callback.EfunBindCallback;

/**
 * The account service the login pages call. EfunManager.init creates the subclass named by the
 * efunCommonClass setting.
 */
public abstract class EfunBaseCommon {

	public abstract void efunLogin(CocBaseFragment fragment, String userName, String password,
			String advertisersName, String partnerName);

	public abstract void efunThirdLogin(CocBaseFragment fragment, String thirdPlatId, String advertisersName,
			String partnerName, String platform, String thirdPlate);

	/**
	 * bindCallback runs when the service asks the user to bind an account first.
	 */
	public abstract void efunThirdLogin(CocBaseFragment fragment, String thirdPlatId, String advertisersName,
			String partnerName, String platform, String thirdPlate, EfunBindCallback bindCallback);

	/**
	 * Binds the third-party user to a new account from the login UI, then logs in with it.
	 */
	public abstract void efunThirdBindLoginIn(CocBaseFragment fragment, String thirdPlatId, String userName,
			String password, String email, String advertisersName, String partnerName, String platform,
			String thirdPlate);

	/**
	 * Binds the third-party user already logged in (from the user centre) to a new account.
	 */
	public abstract void efunThirdBindLoginOut(CocBaseFragment fragment, String thirdPlatId, String userName,
			String password, String email, String advertisersName, String partnerName, String platform,
			String thirdPlate);

	public abstract void efunRegister(CocBaseFragment fragment, String userName, String password, String email,
			String advertisersName, String partnerName, String platform);

	public abstract void efunForgetPwd(CocBaseFragment fragment, String userName, String email);

	public abstract void efunChangePwd(CocBaseFragment fragment, String userName, String oldPassword,
			String newPassword);
}
