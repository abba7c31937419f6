/*
 * Stand-in for the Baidu map SDK: a point of interest tapped on the map.
 */
package com.baidu.mapapi.map;

public class MapPoi {

	/** The point's name. */
	public String strText;
}
