/*
 * Declares a serializable type with no fields or methods of its own.
 */
package com.peldebex.mobile.platform.main.bean;

import java.io.Serializable;

public class NewColorfulItem implements Serializable{

}
