// Stands in for com.flyingpigeon.library.annotations.thread.MainThread (not served here): marks a
// published method as one to run on the main thread.
package com.flyingpigeon.library.annotations.thread;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MainThread {
}
