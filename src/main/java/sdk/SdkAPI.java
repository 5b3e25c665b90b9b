package sdk;

import android.content.Intent;

import org.cocos2dx.lib.Cocos2dxActivity;

import sdk.tapdb.TapDB;
import sdk.xg.XGHelper;

/**
 * Static facade called from the game side. Only the TapDB and XG calls do work here; every other
 * hook is an empty body.
 */
public class SdkAPI {

    static private Cocos2dxActivity _activity = null;
    static private TapDB           _tapDBHelper = null;

    /// <summary>
    /// Init SdkAPI
    /// </summary>
    static public void start(Cocos2dxActivity activity) {
        // initTabDB hands this activity to TapDB.init, so start must be called before it.
        _activity = activity;
    }

    /// <summary>
    /// Init XingGe
    /// </summary>
    static public void initXingGe() {
    }

    /// <summary>
    /// Init TabDB
    /// </summary>
    static public void initTabDB(int sdkId, String appId, String channel, String gameVer) {
        // Each call builds a new TapDB and replaces the previous one. sdkId is accepted but not
        // used.
        _tapDBHelper = new TapDB();
        _tapDBHelper.init(_activity, appId, channel, gameVer);
    }

    /// <summary>
    /// Init Google
    /// </summary>
    static public void initGoogle(int onSucCallback, int onErrCallback) {
    }

    /// <summary>
    /// Init Facebook
    /// </summary>
    static public void initFacebook() {
    }

    /// <summary>
    /// Init gash
    /// </summary>
    static public void initGash() {
    }

    /// <summary>
    /// initAppsFlayer
    /// </summary>
    static public void initAppsFlayer() {
    }

    /// <summary>
    /// Init ASDK
    /// </summary>
    static public void initAsdk() {
    }

    /// <summary>
    /// Application start
    /// </summary>
    static public void onStart() {
    }

    /// <summary>
    /// Application stop
    /// </summary>
    static public void onStop() {
    }

    /// <summary>
    /// Application destroy
    /// </summary>
    static public void onDestroy() {
    }

    /// <summary>
    /// Application resume
    /// </summary>
    static public void onResume() {
        // Every TapDB forward is guarded like this. Events sent before initTabDB are dropped, not
        // queued.
        if (_tapDBHelper != null)
            _tapDBHelper.onResume();
    }

    /// <summary>
    /// Application pause
    /// </summary>
    static public void onPause() {
        if (_tapDBHelper != null)
            _tapDBHelper.onPause();
    }

    /// <summary>
    /// Application restart
    /// </summary>
    static public void onRestart() {
    }

    /// <summary>
    /// Application onNewIntent
    /// </summary>
    static public void onNewIntent(Intent intent) {
    }

    static public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /// <summary>
    /// Account register
    /// </summary>
    static public void xgRegisterPush(final String account) {
        // Not guarded by any init state. The account goes straight to XGHelper.
        XGHelper.doSetAccount(account);
    }

    /// <summary>
    /// On user login
    /// </summary>
    /// <param name="userId">User identifier.</param>
    /// <param name="userType">User type.</param>
    /// <param name="userSex">Sex.</param>
    /// <param name="userAge">Age.</param>
    /// <param name="userName">User name.</param>
    static public void userLogin(String userId, int userType, int userSex, int userAge, String userName) {
        if (_tapDBHelper != null)
            _tapDBHelper.userLogin(userId, userType, userSex, userAge, userName);
    }

    /// <summary>
    /// User level change
    /// <param name="newLv">New level.</param>
    /// </summary>
    static public void onUserLevelChange(int newLv) {
        if (_tapDBHelper != null)
            _tapDBHelper.onUserLevelChange(newLv);
    }

    /// <summary>
    /// User server change
    /// </summary>
    /// <param name="newServer">New server identifier.</param>
    static public void onUserServerChange(String newServer) {
        if (_tapDBHelper != null)
            _tapDBHelper.onUserServerChange(newServer);
    }

    /// <summary>
    /// Charge onChargeRequest
    /// </summary>
    static public void onChargeRequest(String orderId, String product, final int  amount,
                                       String currType, final int virtualAmount, String payment) {
        // amount and virtualAmount are forwarded as ints, unchanged.
        if (_tapDBHelper != null)
            _tapDBHelper.onChargeRequest(orderId, product, amount, currType, virtualAmount, payment);
    }

    /// <summary>
    /// Charge onChargeSuccess
    /// </summary>
    static public void onChargeSuccess(String orderId) {
        if (_tapDBHelper != null)
            _tapDBHelper.onChargeSuccess(orderId);
    }

    /// <summary>
    /// Charge onChargeFail
    /// </summary>
    static public void onChargeFail(String orderId, String reason) {
        if (_tapDBHelper != null)
            _tapDBHelper.onChargeFail(orderId, reason);
    }
}
