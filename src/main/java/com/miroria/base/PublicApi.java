package com.miroria.base;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks the methods that apps may call.
 */
@Documented
@Target(ElementType.METHOD)
public @interface PublicApi {
}
