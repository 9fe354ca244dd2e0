/*
 * Wraps the parsed backend reply and reads its fields by key as text, each getter naming one key.
 */
package com.valmelia.bean;

import org.json.JSONObject;

/**
 * 后台接口返回的结果（vnResult、vsResultmsg 与 vsOutDataN），返回中没有的字段为 null
 */
public class UpdateInfo {

	private final JSONObject json;

	public UpdateInfo(JSONObject json) {
		this.json = json;
	}

	private String get(String key) {
		// isNull is true both for a missing key and for JSON null, and both give null; any other
		// value, a number included, comes back as text, e.g. 5 gives "5".
		return json.isNull(key) ? null : json.optString(key);
	}

	public String getVnResult() {
		return get("vnResult");
	}

	public String getVsResultmsg() {
		return get("vsResultmsg");
	}

	public String getVsOutData0() {
		return get("vsOutData0");
	}

	public String getVsOutData1() {
		return get("vsOutData1");
	}

	public String getVsOutData2() {
		return get("vsOutData2");
	}

	public String getVsOutData3() {
		return get("vsOutData3");
	}

	public String getVsOutData7() {
		return get("vsOutData7");
	}

	public String getVsOutData8() {
		return get("vsOutData8");
	}

	public String getVsOutData9() {
		return get("vsOutData9");
	}

	public String getVsOutData10() {
		return get("vsOutData10");
	}

	public String getVsOutData12() {
		return get("vsOutData12");
	}

	public String getVsOutData15() {
		return get("vsOutData15");
	}
}
