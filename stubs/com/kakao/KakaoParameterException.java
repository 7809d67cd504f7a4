// Stand-in for the Kakao link SDK's KakaoParameterException, written for this project from its
// call sites (not the vendor's code): a missing or empty link parameter.
package com.kakao;

public class KakaoParameterException extends Exception {
    private static final long serialVersionUID = 1L;

    public KakaoParameterException(String message) {
        super(message);
    }
}
