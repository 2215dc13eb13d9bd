package com.dalvolor.flux.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public store method that takes the action's HashMap&lt;String, Object&gt; data; the
 * Dispatcher calls it for every action of the given type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BindAction {
    String value();
}
