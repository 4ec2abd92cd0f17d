/*
 * Stand-in for Realm's @PrimaryKey (the real Realm needs native Android code that no JVM loads):
 * marks the field that keys the in-memory store of io.realm.Realm.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
