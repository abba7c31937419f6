/*
 * Stand-in for the Umeng update SDK: the answer to an update check.
 */
package com.umeng.update;

public interface UmengUpdateListener {

	/**
	 * @param status 0 a newer version, 1 none, 2 no Wi-Fi, 3 time out
	 * @param response the newer version, or null
	 */
	void onUpdateReturned(int status, UpdateResponse response);
}
