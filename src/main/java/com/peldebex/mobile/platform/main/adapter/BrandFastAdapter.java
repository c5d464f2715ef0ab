/*
 * Declares an empty class with no fields or methods.
 */
package com.peldebex.mobile.platform.main.adapter;

public class BrandFastAdapter  {
}
