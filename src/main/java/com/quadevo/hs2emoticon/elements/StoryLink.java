/*
 * getLink returns a fresh StoryLink and ignores its context. openKakaoLink then percent-encodes
 * each value through encode with the caller's charset and starts the finished link as one intent.
 */
package com.quadevo.hs2emoticon.elements;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Builds a KakaoStory posting link and hands it to KakaoStory with an ACTION_VIEW intent.
 */
public class StoryLink {
	private static final String STORY_LINK_URI = "storylink://posting";
	private static final String API_VERSION = "1.0";

	public static StoryLink getLink(Context context) {
		return new StoryLink();
	}

	/**
	 * Every value goes into the link's query, encoded with the given encoding; urlInfo is sent as
	 * one JSON object.
	 */
	public void openKakaoLink(Activity activity, String post, String appId, String appVer,
			String appName, String encoding, Map<String, Object> urlInfo) {
		// API_VERSION goes in unencoded. Every other value must be non-null, because URLEncoder
		// rejects null. With UTF-8, a post of "a b" becomes "a+b".
		String link = STORY_LINK_URI
				+ "?post=" + encode(post, encoding)
				+ "&appid=" + encode(appId, encoding)
				+ "&appver=" + encode(appVer, encoding)
				+ "&apiver=" + API_VERSION
				+ "&appname=" + encode(appName, encoding)
				+ "&urlinfo=" + encode(new JSONObject(urlInfo).toString(), encoding);
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
	}

	private static String encode(String value, String encoding) {
		try {
			return URLEncoder.encode(value, encoding);
		} catch (UnsupportedEncodingException e) {
			// An unknown charset name becomes an unchecked IllegalArgumentException, so callers
			// need no throws clause.
			throw new IllegalArgumentException(e);
		}
	}
}
