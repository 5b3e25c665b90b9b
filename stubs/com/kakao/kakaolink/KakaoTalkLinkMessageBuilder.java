// Stand-in for the Kakao share message builder: collects text, image and app button as Strings.
package com.kakao.kakaolink;

import android.util.Log;

public class KakaoTalkLinkMessageBuilder {
    private String text;
    private String imageUrl;
    private String buttonTitle;

    KakaoTalkLinkMessageBuilder() {
    }

    public KakaoTalkLinkMessageBuilder addText(String text) {
        this.text = text;
        Log.i(KakaoLink.TAG, "addText " + text);
        return this;
    }

    public KakaoTalkLinkMessageBuilder addImage(String url, int width, int height) {
        this.imageUrl = url;
        Log.i(KakaoLink.TAG, "addImage " + url + " " + width + "x" + height);
        return this;
    }

    public KakaoTalkLinkMessageBuilder addAppButton(String title, String appAction) {
        this.buttonTitle = title;
        Log.i(KakaoLink.TAG, "addAppButton " + title + " " + appAction);
        return this;
    }

    // The message as shared: the text, then the image address and the button title when given.
    String build() {
        StringBuilder sb = new StringBuilder(text == null ? "" : text);
        if (imageUrl != null)
            sb.append('\n').append(imageUrl);
        if (buttonTitle != null)
            sb.append('\n').append(buttonTitle);
        return sb.toString();
    }
}
