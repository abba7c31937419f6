/*
 * Stand-in for the Baidu map SDK: one line (leg) of a transit route plan.
 */
package com.baidu.mapapi.search;

public class MKLine {

	private final int distance;

	MKLine(int distance) {
		this.distance = distance;
	}

	/** The line's length in metres. */
	public int getDistance() {
		return distance;
	}
}
