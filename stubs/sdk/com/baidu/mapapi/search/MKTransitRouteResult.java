/*
 * Stand-in for the Baidu map SDK: the result of a transit route search, its plans and start.
 */
package com.baidu.mapapi.search;

import java.util.List;

public class MKTransitRouteResult {

	private final MKPlanNode start;
	private final List<MKTransitRoutePlan> plans;

	MKTransitRouteResult(MKPlanNode start, List<MKTransitRoutePlan> plans) {
		this.start = start;
		this.plans = plans;
	}

	public MKTransitRoutePlan getPlan(int index) {
		return plans.get(index);
	}

	public MKPlanNode getStart() {
		return start;
	}
}
