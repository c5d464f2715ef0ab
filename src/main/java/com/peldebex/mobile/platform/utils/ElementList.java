/*
 * Runtime-retained field marker shaped like Element, with an optional string value available to
 * code that reads fields by reflection.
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
public @interface ElementList {
	String value() default "";
}
