/*
 * Stand-in for the Tencent XG push SDK: a notification click that opened an activity. The
 * stand-in shows no notifications, so none is ever made.
 */
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
