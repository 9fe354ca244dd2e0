/*
 * Parses a reply into an UpdateInfo; text that is not a JSON object throws JSONException.
 */
package com.valmelia.parse;

import org.json.JSONException;
import org.json.JSONObject;

import com.valmelia.bean.UpdateInfo;

/**
 * 解析后台接口返回的 JSON
 */
public class MyParse {

	public static UpdateInfo Parser_version(String result) throws JSONException {
		return new UpdateInfo(new JSONObject(result));
	}
}
