// Stand-in for the XG push service: logs the account it registers.
package sdk.xg;

import android.util.Log;

public class XGHelper {
    private static final String TAG = "XG";

    public static void doSetAccount(String account) {
        Log.i(TAG, "register account " + account);
    }
}
