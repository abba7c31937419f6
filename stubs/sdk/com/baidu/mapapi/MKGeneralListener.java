/*
 * Stand-in for the Baidu map SDK: the engine's network and key reports. The stand-in engine needs
 * neither a network nor a key, so it never reports.
 */
package com.baidu.mapapi;

public interface MKGeneralListener {

	void onGetNetworkState(int error);

	void onGetPermissionState(int error);
}
