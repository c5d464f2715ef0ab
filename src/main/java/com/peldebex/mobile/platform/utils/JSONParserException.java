/*
 * Checked wrapper for the reflection failures raised while JsonUtils builds beans.
 */
package com.peldebex.mobile.platform.utils;

/** JSON 解析成 JavaBean 失败 */
public class JSONParserException extends Exception {
	private static final long serialVersionUID = 1L;

	public JSONParserException(Throwable cause) {
		super(cause);
	}
}
