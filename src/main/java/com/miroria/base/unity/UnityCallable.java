package com.miroria.base.unity;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks the classes and static methods that Unity calls.
 */
@Documented
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface UnityCallable {
}
