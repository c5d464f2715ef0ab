/*
 * Holds a single isSame flag, which starts false.
 */
package com.peldebex.mobile.platform.details.bean;

public class ChangeCouponBean {

	private boolean isSame;

	public boolean isSame() {
		return isSame;
	}

	public void setSame(boolean isSame) {
		this.isSame = isSame;
	}
}
