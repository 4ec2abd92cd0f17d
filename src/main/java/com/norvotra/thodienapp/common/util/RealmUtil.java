/*
 * Copies Product objects into and out of the default Realm database. saveListProducts upserts a
 * list in one transaction, and getListProduct returns every stored Product as detached copies.
 * Each call opens its own Realm instance and closes it in finally.
 */
package com.norvotra.thodienapp.common.util;

import com.norvotra.thodienapp.common.model.Product;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

public class RealmUtil {
    /*
    * Update Realm by new Objects
    * */
    public static void saveListProducts(final ArrayList<Product> products) {
        Realm defaultRealm = null;
        try {
            defaultRealm = Realm.getDefaultInstance();
            defaultRealm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    for (Product product : products) {
                        if (product != null) {
                            // Each non-null product is copied through the Product copy
                            // constructor, then inserted or updated by primary key; null entries
                            // are skipped.
                            Product saveData = new Product(product);
                            realm.copyToRealmOrUpdate(saveData);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // A failure inside executeTransaction cancels the transaction, so none of the list is
            // stored. The error is printed, not rethrown.
            e.printStackTrace();
        } finally {
            if (defaultRealm != null) {
                defaultRealm.close();
            }
        }
    }

    public static ArrayList<Product> getListProduct() {
        ArrayList<Product> products = null;
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            RealmResults<Product> datas = realm.where(Product.class).findAll();
            // copyFromRealm detaches the results so they stay usable after close. The method
            // returns null on failure and an empty list when no products exist.
            products = new ArrayList<>(realm.copyFromRealm(datas));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return products;
    }
}
