/*
 * Stand-in for the Baidu map SDK: a walking route search result. The stand-in MKSearch offers no such search, so none is
 * ever made.
 */
package com.baidu.mapapi.search;

public class MKWalkingRouteResult {
}
