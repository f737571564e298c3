/*
 * Tags a field with an optional name and class, kept at runtime; an empty name and Object.class
 * are the defaults.
 */
package com.soldato.game.framework.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldType {
	String name() default "";

	Class<?> type() default Object.class;
}
