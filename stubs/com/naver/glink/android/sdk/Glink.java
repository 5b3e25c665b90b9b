// Stand-in for the Naver Glink community service: keeps its settings and logs each page it would open.
package com.naver.glink.android.sdk;

import android.app.Activity;
import android.util.Log;

public class Glink {
    private static final String TAG = "Glink";

    private static String clientId;
    private static String clientSecret;
    private static int cafeId;
    private static String gameUserId;
    private static boolean useVideoRecord;
    private static OnRecordFinishListener recordFinishListener;
    private static OnWidgetScreenshotClickListener screenshotClickListener;

    public interface OnRecordFinishListener {
        void onRecordFinished(String uri);
    }

    public interface OnWidgetScreenshotClickListener {
        void onScreenshotClick();
    }

    public static void init(Activity activity, String clientId, String clientSecret, int cafeId) {
        Glink.clientId = clientId;
        Glink.clientSecret = clientSecret;
        Glink.cafeId = cafeId;
        Log.i(TAG, "init clientId=" + clientId + " cafeId=" + cafeId);
    }

    public static void syncGameUserId(Activity activity, String gameUserId) {
        Glink.gameUserId = gameUserId;
        Log.i(TAG, "syncGameUserId " + gameUserId);
    }

    public static void setUseVideoRecord(Activity activity, boolean useVideoRecord) {
        Glink.useVideoRecord = useVideoRecord;
        Log.i(TAG, "setUseVideoRecord " + useVideoRecord);
    }

    /**
     * Listeners are only kept and never called in this stub; the Naver SDK calls them when a
     * recording ends or the screenshot button is tapped.
     */
    public static void setOnRecordFinishListener(OnRecordFinishListener listener) {
        recordFinishListener = listener;
    }

    public static void setOnWidgetScreenshotClickListener(OnWidgetScreenshotClickListener listener) {
        screenshotClickListener = listener;
    }

    public static void startHome(Activity activity) {
        open("home");
    }

    public static void startWrite(Activity activity) {
        open("write");
    }

    public static void startVideoWrite(Activity activity, String uri) {
        open("videoWrite uri=" + uri);
    }

    /**
     * Opens nothing and only logs the page with the kept settings; the Naver SDK shows its cafe
     * screen instead.
     */
    private static void open(String page) {
        Log.i(TAG, "open " + page + " clientId=" + clientId + " cafeId=" + cafeId + " gameUserId=" + gameUserId);
    }
}
