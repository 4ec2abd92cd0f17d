/*
 * Stand-in for Realm (the real library needs native Android code that no JVM loads): an
 * in-memory store of RealmObjects keyed by their @PrimaryKey field. Writes run in transactions:
 * a transaction that throws leaves the store as it was. Fields marked @Ignore are not stored.
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Realm {

    private static Map<Class<?>, Map<Object, RealmObject>> store;

    private Map<Class<?>, Map<Object, RealmObject>> working;

    public interface Transaction {
        void execute(Realm realm);
    }

    /**
     * The context is ignored here, unlike Realm, which uses it to find its files on the device.
     */
    public static void init(Context context) {
        if (store == null) {
            store = new HashMap<>();
        }
    }

    public static Realm getDefaultInstance() {
        if (store == null) {
            throw new IllegalStateException("Call Realm.init(Context) first");
        }
        return new Realm();
    }

    public void executeTransaction(Transaction transaction) {
        synchronized (Realm.class) {
            working = new HashMap<>();
            for (Map.Entry<Class<?>, Map<Object, RealmObject>> table : store.entrySet()) {
                working.put(table.getKey(), new LinkedHashMap<>(table.getValue()));
            }
            try {
                transaction.execute(this);
                store = working;
            } finally {
                working = null;
            }
        }
    }

    /**
     * Returns a detached copy, not the managed object Realm gives, so later changes to the
     * returned object are not stored.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        if (working == null) {
            throw new IllegalStateException("Writes need a transaction");
        }
        E copy = copyOf(object);
        Map<Object, RealmObject> table = working.get(object.getClass());
        if (table == null) {
            table = new LinkedHashMap<>();
            working.put(object.getClass(), table);
        }
        table.put(primaryKey(object), copy);
        return copy;
    }

    public <E extends RealmObject> Query<E> where(Class<E> clazz) {
        return new Query<>(clazz);
    }

    public <E extends RealmObject> java.util.List<E> copyFromRealm(Iterable<E> objects) {
        java.util.List<E> copies = new java.util.ArrayList<>();
        for (E object : objects) {
            copies.add(copyOf(object));
        }
        return copies;
    }

    /**
     * Does nothing here, unlike Realm, where the instance is closed and no longer usable.
     */
    public void close() {
    }

    public class Query<E extends RealmObject> {
        private final Class<E> clazz;

        Query(Class<E> clazz) {
            this.clazz = clazz;
        }

        @SuppressWarnings("unchecked")
        public RealmResults<E> findAll() {
            java.util.List<E> found = new java.util.ArrayList<>();
            synchronized (Realm.class) {
                Map<Object, RealmObject> table = store.get(clazz);
                if (table != null) {
                    for (RealmObject object : table.values()) {
                        found.add(copyOf((E) object));
                    }
                }
            }
            return new RealmResults<>(found);
        }
    }

    private static Object primaryKey(RealmObject object) {
        for (Field field : fields(object.getClass())) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                try {
                    return field.get(object);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException(object.getClass() + " has no @PrimaryKey");
    }

    @SuppressWarnings("unchecked")
    private static <E extends RealmObject> E copyOf(E object) {
        try {
            java.lang.reflect.Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            for (Field field : fields(object.getClass())) {
                if (!field.isAnnotationPresent(Ignore.class)) {
                    field.set(copy, field.get(object));
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static java.util.List<Field> fields(Class<?> clazz) {
        java.util.List<Field> result = new java.util.ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    result.add(field);
                }
            }
        }
        return result;
    }
}
