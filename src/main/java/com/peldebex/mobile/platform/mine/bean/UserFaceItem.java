/*
 * Holds the face value returned by the profile update requests in MineRequest.
 */
package com.peldebex.mobile.platform.mine.bean;

public class UserFaceItem {
	private String face;

	public String getFace() {
		return face;
	}
}
