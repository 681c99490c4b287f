/*
 * Names an Activity subclass on an annotated type; runtime retention lets code read it through
 * reflection.
 */
package com.dorsario.commonlibrary.annotation;

import android.app.Activity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface BindActivity {

    Class<? extends Activity> activity();

}
