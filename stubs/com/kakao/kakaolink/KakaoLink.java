// Stand-in for the Kakao share service: hands the built message to the system as a share intent.
package com.kakao.kakaolink;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class KakaoLink {
    static final String TAG = "KakaoLink";

    private KakaoLink() {
    }

    public static KakaoLink getKakaoLink(Context context) {
        Log.i(TAG, "getKakaoLink context=" + context);
        return new KakaoLink();
    }

    public KakaoTalkLinkMessageBuilder createKakaoTalkLinkMessageBuilder() {
        return new KakaoTalkLinkMessageBuilder();
    }

    public void sendMessage(KakaoTalkLinkMessageBuilder builder, Context context) {
        String message = builder.build();
        // Sends a generic plain-text share intent, where the Kakao SDK hands the message to
        // KakaoTalk itself.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, message);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Log.i(TAG, "sendMessage " + message);
        context.startActivity(intent);
    }
}
