/*
 * Stand-in for the Baidu map SDK's engine manager: there is no engine to load and no key to check,
 * so init always succeeds and start and destroy do nothing.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	public BMapManager(Context context) {
	}

	public boolean init(String key, MKGeneralListener listener) {
		return true;
	}

	public void start() {
	}

	public void destroy() {
	}
}
