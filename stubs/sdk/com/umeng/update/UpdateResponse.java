/*
 * Stand-in for the Umeng update SDK: the description of a newer release, its version code.
 */
package com.umeng.update;

public class UpdateResponse {

	public final int versionCode;

	UpdateResponse(int versionCode) {
		this.versionCode = versionCode;
	}
}
