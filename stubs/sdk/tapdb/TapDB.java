// Stand-in for the TapDB analytics service: logs each event with its arguments.
package sdk.tapdb;

import android.app.Activity;
import android.util.Log;

public class TapDB {
    private static final String TAG = "TapDB";

    public void init(Activity activity, String appId, String channel, String gameVer) {
        Log.i(TAG, "init activity=" + activity + " appId=" + appId + " channel=" + channel + " gameVer=" + gameVer);
    }

    public void onResume() {
        Log.i(TAG, "onResume");
    }

    public void onPause() {
        Log.i(TAG, "onPause");
    }

    public void userLogin(String userId, int userType, int userSex, int userAge, String userName) {
        Log.i(TAG, "userLogin userId=" + userId + " userType=" + userType + " userSex=" + userSex
                + " userAge=" + userAge + " userName=" + userName);
    }

    public void onUserLevelChange(int newLv) {
        Log.i(TAG, "onUserLevelChange level=" + newLv);
    }

    public void onUserServerChange(String newServer) {
        Log.i(TAG, "onUserServerChange server=" + newServer);
    }

    public void onChargeRequest(String orderId, String product, int amount, String currType, int virtualAmount, String payment) {
        Log.i(TAG, "onChargeRequest orderId=" + orderId + " product=" + product + " amount=" + amount
                + " currType=" + currType + " virtualAmount=" + virtualAmount + " payment=" + payment);
    }

    public void onChargeSuccess(String orderId) {
        Log.i(TAG, "onChargeSuccess orderId=" + orderId);
    }

    public void onChargeFail(String orderId, String reason) {
        Log.i(TAG, "onChargeFail orderId=" + orderId + " reason=" + reason);
    }
}
