/*
 * Stand-in for Realm's RealmResults: the objects a query found, as a list.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class RealmResults<E> extends ArrayList<E> {
    RealmResults(Collection<E> found) {
        super(found);
    }
}
