/*
 * Marks fields with an optional string value retained at runtime, so reflection can read it; the
 * value defaults to an empty string.
 */
package com.peldebex.mobile.platform.utils;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Element {
	String value() default "";
}
