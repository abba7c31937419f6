/*
 * Stand-in for the Baidu location SDK: the listener for nearing a set place. The stand-in never
 * watches for one, so onNotify is never called.
 */
package com.baidu.location;

public class BDNotifyListener {

	public void onNotify(BDLocation location, float distance) {
	}
}
