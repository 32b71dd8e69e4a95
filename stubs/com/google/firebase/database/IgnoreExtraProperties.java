/* Stand-in for the Realtime Database's IgnoreExtraProperties annotation
   (com.google.firebase.database): stored properties a class lacks are ignored (as the stand-in's
   mapping always does). */
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IgnoreExtraProperties {
}
