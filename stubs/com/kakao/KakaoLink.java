// Stand-in for the Kakao link SDK's KakaoLink, written for this project from its call sites
// (not the vendor's code). sendMessage hands the built kakaolink:// URI to KakaoTalk with an
// ACTION_VIEW intent.
package com.kakao;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class KakaoLink {
    private static final String TAG = "KakaoLink";
    private final String appPackage;

    private KakaoLink(String appPackage) {
        this.appPackage = appPackage;
    }

    public static KakaoLink getKakaoLink(Context context) throws KakaoParameterException {
        if (context == null) {
            throw new KakaoParameterException("context is missing");
        }
        return new KakaoLink(context.getPackageName());
    }

    public KakaoTalkLinkMessageBuilder createKakaoTalkLinkMessageBuilder() {
        return new KakaoTalkLinkMessageBuilder(appPackage);
    }

    /** Opens the link from build() in KakaoTalk; logs a warning when KakaoTalk is not installed. */
    public void sendMessage(String linkMessage, Context context) throws KakaoParameterException {
        if (linkMessage == null || linkMessage.isEmpty()) {
            throw new KakaoParameterException("link message is missing");
        }
        if (context == null) {
            throw new KakaoParameterException("context is missing");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkMessage));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "KakaoTalk is not installed: " + linkMessage);
        }
    }
}
