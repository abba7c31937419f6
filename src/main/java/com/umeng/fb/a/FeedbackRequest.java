/*
 * Wraps a JSON object: the parent constructor receives it and the field keeps it for getJson.
 */
package com.umeng.fb.a;

import com.umeng.common.net.m_2;

import org.json.JSONObject;

public class FeedbackRequest extends m_2 {
	private JSONObject json;
	
	public FeedbackRequest(JSONObject json) {
		super(json);
		this.json = json;
	}
	
	public JSONObject getJson() {
		return json;
	}
}
