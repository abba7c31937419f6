/*
 * Stand-in for the Baidu map SDK: something laid over a MapView. The stand-in map draws nothing,
 * so an overlay only takes its place in MapView.getOverlays().
 */
package com.baidu.mapapi.map;

public abstract class Overlay {
}
