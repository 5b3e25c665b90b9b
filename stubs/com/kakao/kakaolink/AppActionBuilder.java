// Stand-in for the Kakao app action builder: joins the action infos into one String.
package com.kakao.kakaolink;

import java.util.ArrayList;
import java.util.List;

public class AppActionBuilder {
    private final List<String> actionInfos = new ArrayList<>();

    public AppActionBuilder addActionInfo(String actionInfo) {
        actionInfos.add(actionInfo);
        return this;
    }

    public String build() {
        return "actions" + actionInfos;
    }
}
