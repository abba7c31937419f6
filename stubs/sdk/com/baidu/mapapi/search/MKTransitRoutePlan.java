/*
 * Stand-in for the Baidu map SDK: one plan of a transit route search, made of lines.
 */
package com.baidu.mapapi.search;

import java.util.List;

public class MKTransitRoutePlan {

	private final List<MKLine> lines;

	MKTransitRoutePlan(List<MKLine> lines) {
		this.lines = lines;
	}

	public MKLine getLine(int index) {
		return lines.get(index);
	}
}
