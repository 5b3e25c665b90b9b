// Stand-in for the Kakao app action info builder: describes one platform's action as a String.
package com.kakao.kakaolink;

public class AppActionInfoBuilder {
    private final String os;
    private String executeParam = "";
    private String marketParam = "";

    private AppActionInfoBuilder(String os) {
        this.os = os;
    }

    public static AppActionInfoBuilder createAndroidActionInfoBuilder() {
        return new AppActionInfoBuilder("android");
    }

    public static AppActionInfoBuilder createiOSActionInfoBuilder() {
        return new AppActionInfoBuilder("ios");
    }

    public AppActionInfoBuilder setExecuteParam(String executeParam) {
        this.executeParam = executeParam;
        return this;
    }

    public AppActionInfoBuilder setMarketParam(String marketParam) {
        this.marketParam = marketParam;
        return this;
    }

    /**
     * Gives a plain String here, whereas the Kakao SDK's builder gives an action info object.
     */
    public String build() {
        return os + "(execute=" + executeParam + ",market=" + marketParam + ")";
    }
}
