/*
 * Empty class with no fields or methods.
 */
package com.peldebex.mobile.platform.main.bean;

public class Item {
}
