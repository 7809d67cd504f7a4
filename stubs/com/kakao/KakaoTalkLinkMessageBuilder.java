// Stand-in for the Kakao link SDK's KakaoTalkLinkMessageBuilder, written for this project from
// its call sites (not the vendor's code). build() returns a kakaolink://send URI whose query holds
// the text, the image and its size, the app button text and the app's package, each URL-encoded
// in UTF-8. Each add replaces the earlier value of its kind, so the builder can be reused.
package com.kakao;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class KakaoTalkLinkMessageBuilder {
    private final String appPackage;
    private String text;
    private String imageUrl;
    private int imageWidth;
    private int imageHeight;
    private String appButtonText;

    KakaoTalkLinkMessageBuilder(String appPackage) {
        this.appPackage = appPackage;
    }

    public KakaoTalkLinkMessageBuilder addText(String text) throws KakaoParameterException {
        this.text = required("text", text);
        return this;
    }

    public KakaoTalkLinkMessageBuilder addImage(String url, int width, int height)
            throws KakaoParameterException {
        String checked = required("image url", url);
        if (width <= 0 || height <= 0) {
            throw new KakaoParameterException("image size must be positive: " + width + "x" + height);
        }
        imageUrl = checked;
        imageWidth = width;
        imageHeight = height;
        return this;
    }

    public KakaoTalkLinkMessageBuilder addAppButton(String text) throws KakaoParameterException {
        appButtonText = required("app button text", text);
        return this;
    }

    /** The kakaolink://send URI for what was added; at least one part is needed. */
    public String build() throws KakaoParameterException {
        if (text == null && imageUrl == null && appButtonText == null) {
            throw new KakaoParameterException("nothing was added to the message");
        }
        StringBuilder uri = new StringBuilder("kakaolink://send?");
        if (text != null) {
            param(uri, "text", text);
        }
        if (imageUrl != null) {
            param(uri, "image_url", imageUrl);
            param(uri, "image_width", String.valueOf(imageWidth));
            param(uri, "image_height", String.valueOf(imageHeight));
        }
        if (appButtonText != null) {
            param(uri, "app_button_text", appButtonText);
        }
        param(uri, "app_package", appPackage);
        return uri.toString();
    }

    private static String required(String name, String value) throws KakaoParameterException {
        if (value == null || value.isEmpty()) {
            throw new KakaoParameterException(name + " is missing");
        }
        return value;
    }

    private static void param(StringBuilder uri, String key, String value) {
        if (uri.charAt(uri.length() - 1) != '?') {
            uri.append('&');
        }
        try {
            // URLEncoder writes a space as '+'; %20 reads back the same with every decoder.
            uri.append(key).append('=').append(URLEncoder.encode(value, "UTF-8").replace("+", "%20"));
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
