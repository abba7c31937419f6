/*
 * Stand-in for the Baidu map SDK: the result of a reverse geocoding search.
 */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKAddrInfo {

	public String strAddr;
	public GeoPoint geoPt;
}
