/*
 * Declares a get and set method pair for each of eight product fields, which implementing classes
 * must supply to read and write those values.
 */
package io.realm;

public interface ProductRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    /**
     * name is the only reference-typed field here, so it alone can hold null; every other accessor
     * uses a primitive int or boolean.
     */
    public String realmGet$name();
    public void realmSet$name(String value);
    public int realmGet$price();
    public void realmSet$price(int value);
    public int realmGet$price_discount();
    public void realmSet$price_discount(int value);
    public int realmGet$type();
    public void realmSet$type(int value);
    public int realmGet$maxCount();
    public void realmSet$maxCount(int value);
    public boolean realmGet$isWarehouse();
    public void realmSet$isWarehouse(boolean value);
    public int realmGet$promotion_plan_id();
    public void realmSet$promotion_plan_id(int value);
}
