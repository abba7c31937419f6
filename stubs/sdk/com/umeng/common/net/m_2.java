/*
 * Stand-in for the Umeng common SDK's obfuscated request class com.umeng.common.net.m_2, the
 * superclass of com.umeng.fb.a.FeedbackRequest: a request built from a JSON body. The subclass
 * keeps the JSON itself, so nothing here reads it.
 */
package com.umeng.common.net;

import org.json.JSONObject;

public class m_2 {

	public m_2(JSONObject json) {
	}
}
