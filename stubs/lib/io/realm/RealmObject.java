/*
 * Stand-in for Realm's RealmObject: the base of the classes that io.realm.Realm stores.
 */
package io.realm;

public abstract class RealmObject {
}
