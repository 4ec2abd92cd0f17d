/*
 * Defines a product that is both stored by Realm (keyed on id) and parsed by Gson. The
 * Realm-ignored quantity and image exist only in memory. maxCount is a high-water mark of quantity
 * and only ever rises through setQuantity or getQuantity. It falls only when setMaxCount is called
 * directly. ProductExtra is a separate id-and-quantity pair.
 */
package com.norvotra.thodienapp.common.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

public class Product extends RealmObject {
    /**
     * Realm primary key, so two stored products cannot share an id.
     */
    @PrimaryKey
    @SerializedName("id")
    int id;

    @SerializedName("name")
    String name;

    @Ignore
    @SerializedName("quantity")
    int quantity;

    @SerializedName("price")
    int price;

    @SerializedName("type")
    int type;

    @SerializedName("promotion_plan_id")
    int promotion_plan_id;

    @SerializedName("price_discount")
    int price_discount;

    @Ignore
    @SerializedName("image")
    Image image;

    private boolean isWarehouse;

    /**
     * Largest quantity seen so far. Example: maxCount 2, then setQuantity(5) raises it to 5, and a
     * later setQuantity(3) leaves it at 5.
     */
    private int maxCount;

    public Product() {
    }

    /**
     * Wraps the image string in an Image. maxCount stays 0 until setQuantity or getQuantity is
     * first called.
     */
    public Product(int id, String name, int quantity, int price, String image) {
        this.id = id;
        this.name = name;
        this.quantity = quantity;
        this.price = price;
        this.image = new Image(image);
    }

    /**
     * Copies only id, name, type, price and the two promotion fields. quantity, image, isWarehouse
     * and maxCount keep their defaults.
     */
    public Product(Product product) {
        this.id = product.getId();
        this.name = product.getName();
        this.type = product.getType();
        this.price = product.getPrice();
        this.promotion_plan_id = product.getPromotion_plan_id();
        this.price_discount = product.getPrice_discount();
    }

    public boolean isWarehouse() {
        return isWarehouse;
    }

    public void setWarehouse(boolean warehouse) {
        isWarehouse = warehouse;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
        if (this.maxCount < quantity)
            maxCount = quantity;
    }

    public int getPromotion_plan_id() {
        return promotion_plan_id;
    }

    public int getPrice_discount() {
        return price_discount;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    /**
     * The getter also raises maxCount. Gson sets quantity by reflection without calling
     * setQuantity, so after parsing, maxCount only catches up on the first read.
     */
    public int getQuantity() {
        if (maxCount < quantity)
            maxCount = quantity;
        return quantity;
    }

    public int getPrice() {
        return price;
    }

    public Image getImage() {
        return image;
    }

    /**
     * A minimal id and quantity pair, built by hand and serialized under the keys id and quantity.
     */
    public static class ProductExtra {
        @SerializedName("id")
        private int id;

        @SerializedName("quantity")
        private int quantity;

        public ProductExtra(int id, int quantity) {
            this.id = id;
            this.quantity = quantity;
        }

        public int getId() {
            return id;
        }

        public int getQuantity() {
            return quantity;
        }
    }
}
